/*
 * Handles the page's getChatMessage bridge call by parsing paging parameters and starting a
 * ForwardHistoryTask on the IO pool. The history does not come back as this call's return value.
 * It reaches the page later through the task's callJSFunction.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UiMessageUtils;

import org.json.JSONObject;

/**
 * 获取聊天消息并转发给 H5
 */
public class GetChatMessageHandler extends BaseJsBridge {

    public static final String GET_CHAT_MESSAGE_NAME = "getChatMessage";

    public GetChatMessageHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String params) {
        if(DebugConfig.isDebugFlag()){
            LogUtils.iTag("EChat_JSBridge", StringFormatter.format("[JSBridge] GetChatMessage: ", params));
        }

        // Empty params return without sending the false signal, so no true signal is expected
        // either.
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        JSONObject jsonObject = JsonUtils.fromJson(params);
        // Missing keys fall back to the org.json defaults: an empty visitorId, companyId 0 and mid
        // 0. selectCount defaults to 20 messages.
        final String visitorId = jsonObject.optString("visitorId");
        final Long companyId = jsonObject.optLong("companyId");
        final int mid = jsonObject.optInt("mid");
        final int selectCount = jsonObject.optInt("selectCount", 20);

        // Sends false before the task starts; the task sends true when it succeeds, fails or is
        // cancelled.
        UiMessageUtils
                .getInstance()
                .send(EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, false);

        ForwardHistoryTask task = new ForwardHistoryTask(
                GetChatMessageHandler.this,
                mid,
                visitorId,
                companyId,
                selectCount
        );
        // The task is submitted with priority 10, the top of the range ThreadUtils accepts.
        ThreadUtils.executeByIo(task, 10);
        return null;
    }

    @Override
    public int getType() {
        return 128;
    }

}
