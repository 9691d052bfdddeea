/*
 * Keeps the local message table in step with how outgoing chat messages fare. When a send fails,
 * sendFailed reads the save and resend flags and the company, et and bridgeMsgId values from
 * whatever payload shape arrived. It strips the flag fields from the payload and, for a first
 * attempt, stores the payload as a message row. When the server answers a send, sendStatusCallback
 * finds that row by visitor, company and bridgeMsgId, records the success flag and any server mid,
 * then posts the enriched reply to the web page as a forwardMessageCallback event through
 * UiMessageUtils. Both paths take the visitor id from EChatCore, not from the payload.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;

import com.landaria.echatsdk.connect.model.send.SendMessage;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.HashMap;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.json.JSONObject;

public class ChatMessageSendCallback extends ChatMessageHandler2 {

    @SuppressWarnings("unchecked")
    @Override
    public void sendFailed(Object data) {
        //消息发送失败的本地状态更新
        boolean isSave = true;
        boolean isResend = false;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setVisitorId(EChatCore.getInstance().getVisitorId2());


        try {
            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "data type = " + data.getClass().getSimpleName());
            }
            if (data instanceof SendMessage) {
                if (DebugConfig.connectDebug) {
                    LogUtils.iTag("EChat_CM", "[sendFailed] data is SendMessage to save");
                }
                // A null isSave or isResend throws here and lands in the outer catch. The fields
                // are cleared only after every read, so the JSON fallback still sees the original
                // values.
                isSave = ((SendMessage) data).isSave.intValue() == 1;
                isResend = ((SendMessage) data).isResend.intValue() == 1;
                chatMessage.setCompanyId(toInt(((SendMessage) data).companyId));
                chatMessage.setEt(((SendMessage) data).et);
                // After the values are copied, the bridge fields are nulled on the caller's own
                // object, before the payload is serialized into the stored message data below.
                chatMessage.setBridgeMsgId(((SendMessage) data).bridgeMsgId);
                ((SendMessage) data).bridgeMsgId = null;
                ((SendMessage) data).isSave = null;
                ((SendMessage) data).isResend = null;
            } else if (data instanceof Map) {
                if (DebugConfig.isConnectDebug()) {
                    LogUtils.iTag("EChat_CM", "[sendFailed] data is map to save");
                }
                // Only a flag that converts to exactly 1 turns it on. Any other value, such as 0
                // or 2, counts as off, so an isSave of 2 skips saving.
                isSave = toInt(getMapValue((Map<String, Object>) data, "isSave")) == 1;
                isResend = toInt(getMapValue((Map<String, Object>) data, "isResend")) == 1;
                chatMessage.setCompanyId(toInt(getMapValue((Map<String, Object>) data, "companyId")));
                chatMessage.setBridgeMsgId(toStringSafe(getMapValue((Map<String, Object>) data, "bridgeMsgId")));
                chatMessage.setEt(toStringSafe(getMapValue((Map<String, Object>) data, "et")));
                // Removal has its own try, so a map that refuses removal, such as an unmodifiable
                // one, still keeps the values already copied and goes on to be saved.
                try {
                    ((Map<String, Object>) data).remove("bridgeMsgId");
                    ((Map<String, Object>) data).remove("isResend");
                    ((Map<String, Object>) data).remove("isSave");
                } catch (Exception e) {
                    LogUtils.eTag("EChat_CM", e);
                }
            }
        } catch (Exception e) {
            // This fallback runs on any failure above. The payload is serialized with Gson and
            // read back as a JSONObject, so fields are found by name whatever the object's class.
            JSONObject jsonObject = JsonUtils.fromJson(GsonUtils.toJson(data));
            isSave = toInt(JsonUtils.getInt(jsonObject, "isSave")) == 1;
            isResend = toInt(JsonUtils.getInt(jsonObject, "isResend")) == 1;
            chatMessage.setCompanyId(JsonUtils.getInt(jsonObject, "companyId"));
            chatMessage.setBridgeMsgId(JsonUtils.getString(jsonObject, "bridgeMsgId"));
            chatMessage.setEt(JsonUtils.getString(jsonObject, "et"));

            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "[sendFailed] use to json get companyId");
            }

        }


        // A payload that opts out of saving produces no row, whether or not it is a resend.
        if (!isSave) {
            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "[sendFailed]  This message decided not to save in db");
            }
            return;
        }

        // Resends write nothing here, so only a first failed attempt reaches the table.
        if (!isResend) {
            // The row takes the visitor's latest stored mid and time, which places it beside the
            // newest message. With no stored time it falls back to the current clock.
            final int mid = EChatCore.getInstance()
                    .getMessageDao()
                    .getLastMidByVisitor(chatMessage.getVisitorId());

            final Long createTime = EChatCore.getInstance()
                    .getMessageDao()
                    .getLastTimeByVisitor(chatMessage.getVisitorId());


            // The payload, minus any removed flag fields, is round-tripped through JSON into a
            // String-to-Object map that becomes the message data.
            chatMessage.setData((Map<String, Object>) GsonUtils.fromJson(
            GsonUtils.toJson(data),
                    GsonUtils.getMapType(
                            String.class,
                            Object.class
                    )
            ));
            chatMessage.setIsForward(1);
            chatMessage.setMid(mid);
            chatMessage.setShow(1);
            chatMessage.setCreateTime(createTime != null ? createTime : System.currentTimeMillis());

            EChatCore.getInstance()
                    .getMessageDao()
                    .updateMessage(chatMessage);

            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "[sendFailed] This message save in db is successful");
            }
        }

    }


    @Override
    public void sendStatusCallback(String bridgeMsgId, Long companyId, Message.Mutable callback) {
        //更新状态  visitorId 是 客户端存储，无需前台传递
        int success = callback.isSuccessful() ? 1 : 0;
        // Without a bridgeMsgId and a non-zero companyId no row can be matched, so the method
        // returns before anything is posted to the page.
        if (TextUtils.isEmpty(bridgeMsgId) || companyId == null || companyId == 0) {
            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "Send callback no to change status, bridgeMsgId/companyId == null");
            }
            return;
        }



        final String visitorId = EChatCore.getInstance().getVisitorId2();
        //通过visitorID companyId bridgeMsgId 确定一条消息
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", String.format("Send Callback: companyId %d, visitorId: %s, bridgeMsgId: %s", companyId, visitorId,  bridgeMsgId));
        }
        final ChatMessage temp = EChatCore.getInstance()
                .getMessageDao()
                .getMessageByBridgeMsgId(visitorId, companyId, bridgeMsgId);

        if (DebugConfig.connectDebug) {
            LogUtils.iTag("EChat_CM", "Send callback: query message:" + GsonUtils.toJson(temp));
        }

        if (temp != null) {
            //这条消息要传给h5
            temp.setIsForward(1);
            temp.setSendStatus(success);

            // An absent mid, or a mid of 0, leaves the row's mid as it was. For example, a reply
            // mid of 57 replaces it.
            if (callback.containsKey("mid")) {
                final int mid = toInt(callback.get("mid"));
                if (mid != 0) {
                    //同时更新mid
                    temp.setMid(mid);
                }
            }

            temp.updateTm();
            EChatCore.getInstance()
                    .getMessageDao()
                    .updateMessage(temp);

            // echatId is added only when a row was found. Otherwise the page reply carries
            // bridgeMsgId and companyId without it.
            callback.put("bridgeMsgId", bridgeMsgId);
            callback.put("echatId", temp.getEchatId());
        } else {
            if (DebugConfig.connectDebug) {
                LogUtils.wTag("EChat_CM", "Not found sent message data in db");
            }
        }


        if (DebugConfig.connectDebug) {
            LogUtils.iTag("EChat_CM", "Send callback: ready tell h5: " + GsonUtils.toJson(callback));
        }

        // These puts run whether or not a row was found. companyId goes out as a string, so 42
        // becomes "42".
        callback.put("bridgeMsgId", bridgeMsgId);
        callback.put("companyId", String.valueOf(companyId));
        // The reply is wrapped as functionName plus value and posted as a JSON string under
        // HANDLE_SEND_MESSAGE_CALLBACK for a UI-side listener.
        final HashMap<String, Object> datas = new HashMap<>();
        datas.put("functionName", "forwardMessageCallback");
        datas.put("value", callback);
        if (DebugConfig.connectDebug) {
            LogUtils.iTag("EChat_CM", "Send callback: tell h5 ->" + GsonUtils.toJson(datas));
        }
        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_SEND_MESSAGE_CALLBACK,
                GsonUtils.toJson(datas)
        );
    }
}
