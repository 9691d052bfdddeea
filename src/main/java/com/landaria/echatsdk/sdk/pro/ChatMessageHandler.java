/*
 * Connects chat messages to other parts of the SDK. sendUploadSuccess wraps a message as a named
 * function call, turns it into JSON and posts it on the UI message bus. toLocalMsg turns a stored
 * message's data into the matching local media message type. updateLastContent writes a preview
 * text and a fresh time onto the current visitor's chat for a company and saves it.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.FileLocalMsg;
import com.landaria.echatsdk.model.local.ImageLocalMsg;
import com.landaria.echatsdk.model.local.LocalMsg;
import com.landaria.echatsdk.model.local.VideoLocalMsg;
import com.landaria.echatsdk.model.local.VoiceLocalMsg;

import java.util.HashMap;

public abstract class ChatMessageHandler extends ChatMessageHandler2 {
    public void sendUploadSuccess(ChatMessage chatMsg) {
        String tempJsonStr;
        HashMap<String, Object> tempMap;
        tempMap = new HashMap<>();
        // The receiver gets a JSON object with a functionName of uploadSuccess and the whole
        // message, serialized by Gson, under value.
        tempMap.put("functionName", "uploadSuccess");
        tempMap.put("value", chatMsg);
        tempJsonStr = GsonUtils.toJson(tempMap);

        // Only the log depends on the debug flag; the message is sent either way.
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", StringFormatter.format("mt = 86x, 转发H5数据：", tempJsonStr));
        }

        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_UPLOAD_SERVICE_MESSAGE, tempJsonStr);
    }

    public static LocalMsg toLocalMsg(ChatMessage chatMessage) {
        if(chatMessage == null) {
            return null;
        }

        LocalMsg tempMsg = null;

        String tempMt;
        // A non-empty et wins over mt, so et "642" with mt "161" yields FileLocalMsg, while an
        // empty or null et falls back to mt.
        if(TextUtils.isEmpty(chatMessage.getEt())) {
            tempMt = chatMessage.getMt();
        } else {
            tempMt = chatMessage.getEt();
        }

        // The data is serialized and parsed again so Gson maps its fields onto the chosen
        // subclass; a code outside the five handled leaves the result null.
        if("161".equals(tempMt)) {
            //图片
            tempMsg = GsonUtils.fromJson(GsonUtils.toJson(chatMessage.getData()), ImageLocalMsg.class);
        } else if("162".equals(tempMt)) {
            //视频
            tempMsg = GsonUtils.fromJson(GsonUtils.toJson(chatMessage.getData()), VideoLocalMsg.class);
        } else if("163".equals(tempMt)) {
            //语音
            tempMsg = GsonUtils.fromJson(GsonUtils.toJson(chatMessage.getData()), VoiceLocalMsg.class);
        } else if("642".equals(tempMt)) {
            tempMsg = GsonUtils.fromJson(GsonUtils.toJson(chatMessage.getData()), FileLocalMsg.class);
        } else if("164".equals(tempMt)) {
            tempMsg = GsonUtils.fromJson(GsonUtils.toJson(chatMessage.getData()), FileLocalMsg.class);
        }

        return tempMsg;
    }

    public void updateLastContent(Long companyId, String content) {

        // TextUtils.isEmpty covers both null and empty text, so neither one changes the chat.
        if(TextUtils.isEmpty(content)) {
            return;
        }
        if(DebugConfig.isConnectDebug())
        Log.i("EChat_CM", "update last content to chat: " + content);

        Chat chat = EChatCore.getInstance().getChatDao().findByVisitor(EChatCore.getInstance().getVisitorId2(), companyId.longValue());
        chat.setLastMessage(content);
        // The updated chat, with its new time, is saved back through insert.
        chat.updateTm();
        EChatCore.getInstance().getChatDao().insert(chat);
    }

}
