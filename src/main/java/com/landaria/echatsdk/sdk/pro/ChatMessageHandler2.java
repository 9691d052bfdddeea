package com.landaria.echatsdk.sdk.pro;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.connect.model.send.SendMessage;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.model.SDKMessage;
import com.blankj.utilcode.util.ActivityUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.VibrateUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;
import com.landaria.echatsdk.datalib.entity.Staff;
import com.landaria.echatsdk.ui.box.MessageBoxActivity;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.landaria.echatsdk.utils.EChatMsgSubManager;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;
import com.landaria.echatsdk.utils.pub.notification.EChatNotificationManager;
import com.landaria.echatsdk.utils.pub.notification.EChatPushData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.json.JSONObject;

/**
 * Base for chat channel handling. The "bin" field is a bit set: 1 silent, 2 config, 4 save, 8
 * forward, 0x10 affects unread, 0x20 must forward.
 */
public abstract class ChatMessageHandler2 extends BaseDataStream {

    public static final byte TYPE_SERVICE = 0;
    public static final byte TYPE_SILENT = 1;
    public static final byte TYPE_CONFIG = 2;
    public static final byte TYPE_CHAT = 3;
    public static final byte TYPE_ALERT = 4;

    @Override
    public void onMessage(ClientSessionChannel channel, Map<String, Object> data) {
        if (data == null) {
            return;
        }
        handleMessage(data);
    }

    /**
     * Config is checked before all other bits, so bin 6 (config plus save) is stored only as a
     * config message and never as chat. Only bin 0 is dropped outright.
     */
    public final void handleMessage(Map<String, Object> data) {
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "onMessage: data -> " + GsonUtils.toJson(data));
        }

        Object binObj = getMapValue(data, "bin");
        if (null == binObj) {
            return;
        }
        int bin = toInt(binObj);

        Chat chat = null;
        String msgType, message, staffNickName, subject;
        Long messageTime;
        Integer companyId = toInt(getMapValue(data, "companyId"));

        // A bin of exactly 0 is a service message. Nothing is stored, forwarded or broadcast for
        // it.
        if (bin == 0) {
            if (DebugConfig.debugEnabled) {
                LogUtils.iTag("EChat_CM", "bin == 0, service message no to save and forward");
            }
            return;
        } else if ((bin & TYPE_CONFIG) > 0) {
            msgType = toStringSafe(getMapValue(data, "mt"));
            LogUtils.iTag("EChat_CM",
                    String.format("Config Message: %s Save to Db ->%s",
                            msgType, GsonUtils.toJson(data)));

            // Config rows are keyed by visitor, company and type. Without a company id or type
            // there is no key, so the message is dropped.
            if (companyId == 0 || TextUtils.isEmpty(msgType)) {
                return;
            }

            List<ConfigMessage> list = EChatCore.getInstance().getConfigDao()
                    .queryByVisitorAndMt(EChatCore.getInstance().getVisitorId2(), companyId, msgType);
            // Keeps at most one row per visitor, company and type. The first match is overwritten
            // and any extra matches are deleted.
            if (list.size() > 0) {
                ConfigMessage configMessage = list.get(0);
                configMessage.setData(data);
                configMessage.setIsForward(0);
                configMessage.updateTm();
                EChatCore.getInstance().getConfigDao().update(configMessage);

                if (list.size() > 1) {
                    for (int i = 1; i < list.size(); i++) {
                        EChatCore.getInstance().getConfigDao().delete(list.get(i));
                    }
                }
            } else {
                ConfigMessage configMessage = new ConfigMessage(
                        EChatCore.getInstance().getVisitorId2(), companyId, data, msgType);
                configMessage.setIsForward(0);
                configMessage.updateTm();
                EChatCore.getInstance().getConfigDao().insertAsync(configMessage);
            }

            return;
        }

        // Example: bin 0x1C (28) means save, forward and unread. It is not silent and not config.
        boolean forward = (bin & 8) > 0;
        boolean mustForward = (bin & 0x20) > 0;
        boolean save = (bin & 4) > 0;                            // 保存并作为聊天记录
        boolean silent = (bin & TYPE_SILENT) > 0;
        boolean unRead = (bin & 0x10) > 0;                       // 影响 未读消息数

        msgType = toStringSafe(getMapValue(data, "mt"));

        staffNickName = toStringSafe(getMapValue(data, "staffId"));

        messageTime = toLong(getMapValue(data, "tm"));
        // A missing or non-positive "tm" falls back to a local clock value for the last-message
        // and notification time.
        if (messageTime == null || messageTime <= 0) {
            messageTime = SystemClock.elapsedRealtime();
        }

        Integer interval = null;
        Integer msgType1 = null;
        String subject1 = null;
        String message1 = null;
        if (save || forward || (bin & TYPE_CONFIG) > 0) {
            Staff staff = EChatCore.getInstance().getStaffsRepo().findStaff(companyId.longValue(), staffNickName);
            // The staff name is added to a copy, so the map stored with the message keeps only the
            // received fields.
            Map<String, Object> mapData = new HashMap<>(data);
            if (staff != null && !TextUtils.isEmpty(staff.getStaffNickName())) {
                mapData.put("staffNickName", staff.getStaffNickName());
            } else {
                mapData.put("staffNickName", Utils.getApp().getString(R.string.echat_staff));
            }
            // If parsing fails, subject, text, interval and type stay null. The message is still
            // saved or forwarded with no text.
            try {
                I18nRulesUtils.Result result = I18nRulesUtils.getInstance(Utils.getApp())
                        .parse(Collections.unmodifiableMap(mapData));
                subject1 = result.first;
                message1 = result.second;
                interval = result.third;
                msgType1 = result.fourth;
            } catch (Exception exception) {
                LogUtils.eTag("EChat_CM", "解析失败", exception);
            }
        }
        subject = subject1;
        message = message1;

        Long msgTime = toLong(getMapValue(data, "tm"));
        if (msgTime == 0) {
            msgTime = TimeUtils.getNowMills();
        }
        ChatMessage visitorMessage;

        // Saved messages go to the database whether or not they are forwarded. The stored forward
        // flag is the inverse of the forward bit.
        if (save) {
            LogUtils.iTag("EChat_CM", String.format("Chats Message: %s Save to Db ->%s, isForward:%d", msgType, GsonUtils.toJson(data), forward ? 0 : 1));
            visitorMessage = new ChatMessage();
            visitorMessage.setVisitorId(EChatCore.getInstance().getVisitorId2());
            visitorMessage.setCompanyId(companyId);
            visitorMessage.setData(data);
            visitorMessage.setMid(toInt(getMapValue(data, "mid")));
            visitorMessage.setMt(msgType);
            visitorMessage.setIsForward(forward ? 0 : 1);
            visitorMessage.setShow(1);
            if (!TextUtils.isEmpty(getIdentityKey())) {
                visitorMessage.setIdentityKey(getIdentityKey());
            }
            visitorMessage.setCreateTime(msgTime);
            visitorMessage.updateTm();

            EChatCore.getInstance().getMessageDao().updateMessage(visitorMessage);
            // Saving a message brings the chat back into the message box (hide 0) before the
            // unread handling below.
            EChatCore.getInstance().getChatDao().updateHide(visitorMessage.getVisitorId(), visitorMessage.getCompanyId(), 0);

        } else if (forward && isChatPageVisible()) {
            visitorMessage = new ChatMessage();
            visitorMessage.setVisitorId(EChatCore.getInstance().getVisitorId2());
            visitorMessage.setCompanyId(companyId);
            visitorMessage.setData(data);
            visitorMessage.setMid(toInt(getMapValue(data, "mid")));
            visitorMessage.setMt(msgType);
            visitorMessage.setIsForward(0);
            visitorMessage.setShow(1);
            if (!TextUtils.isEmpty(getIdentityKey())) {
                visitorMessage.setIdentityKey(getIdentityKey());
            }
            visitorMessage.setCreateTime(msgTime);

            int handleType;
            if (mustForward) {
                handleType = EChatConstants.HANDLE_CHAT_MESSAGE_MUST_FORWARD;
            } else {
                handleType = EChatConstants.HANDLE_CHAT_MESSAGE_ONLY_FORWARD;
            }
            UiMessageUtils.getInstance().send(handleType, visitorMessage);

        } else {
            if (DebugConfig.debugEnabled) {
                Log.i("EChat_CM", "chat message not to do");
            }
            return;

        }

        // 推送消息

        if (companyId <= 0) {
            if (DebugConfig.debugEnabled) {
                Log.e("EChat_CM", "??? 对话消息又没有了companyId gao shen me");
            }
            return;
        }

        chat = EChatCore.getInstance().getChatDao().findByVisitor(visitorMessage.getVisitorId(), visitorMessage.getCompanyId());
        //如果是持久化消息
        if (save) {

            boolean shownInBox = isMessageBoxOnTop();
            boolean shownInChat = isChatPageVisible();

            // Only messages that are both forwarded and unread-affecting change unread counts or
            // can notify. Other saved messages only update the chat's last message.
            if (unRead && forward) {
                int unread;
                // Unread is counted and broadcast when the chat page is hidden or shows a
                // different company. Otherwise the message counts as read.
                if (!shownInChat || EChatCore.getInstance().getCurrentCompanyId() != toLong(getMapValue(data, "companyId")).longValue()) {
                    EChatCore.getInstance().getChatDao().updateLastMessage(visitorMessage.getVisitorId(), visitorMessage.getCompanyId(), 1, message, messageTime);

                    unread = EChatCore.getInstance().getChatDao().getChatUnreadCount(visitorMessage.getVisitorId(), visitorMessage.getCompanyId());

                    Intent intent = new Intent("com.landaria.echatsdk.action.SDK_UNREAD_CHANGE");
                    intent.putExtra("extra_unread_change", unread);
                    intent.putExtra("extra_companyid", companyId);
                    intent.putExtra("extra_unread_time", messageTime);
                    // The unread broadcast is limited to the host app's own package.
                    intent.setPackage(EChatCore.getInstance().getApp().getPackageName());
                    EChatCore.getInstance().getApp().sendBroadcast(intent);
                } else {
                    EChatCore.getInstance().getChatDao().updateLastMessage(visitorMessage.getVisitorId(), visitorMessage.getCompanyId(), 0, message, messageTime);
                    unread = 0;
                }

                //若chatActivity或者消息列表页不在前台，则弹出通知栏
                if (!shownInBox && !shownInChat) {
                    if (!silent) {


                        // If the unread count came out as 0, it is recounted from the database
                        // before being shown.
                        int unreadCount = unread == 0
                                ? EChatCore.getInstance().getChatDao().getChatUnreadCount(visitorMessage.getVisitorId(), visitorMessage.getCompanyId())
                                : unread;
                        // When the host has turned off the default notification, it gets a
                        // package-local new-message broadcast instead.
                        if (EChatCore.getInstance().isDisableDefaultNotification()) {
                            if (DebugConfig.debugEnabled) {
                                LogUtils.iTag("EChat_CM", "[DEBUG]告知开发者 有了新消息 ");
                            }
                            Intent intent = new Intent("com.landaria.echatsdk.action.SDK_LOCAL_MSG_NEW_MSG");
                            intent.setPackage(EChatCore.getInstance().getApp().getPackageName());
                            SDKMessage sdkMessage = new SDKMessage();
                            sdkMessage.setTitle(subject);
                            sdkMessage.setContent(message);
                            sdkMessage.setCompanyId(companyId);
                            sdkMessage.setCompanyName(chat.getTitle());
                            sdkMessage.setInterval(interval);
                            sdkMessage.setMsgType(msgType1);
                            sdkMessage.setTimestamp(messageTime);
                            intent.putExtra("extra_new_message", sdkMessage);
                            EChatCore.getInstance().getApp().sendBroadcast(intent);
                        } else {
                            if (DebugConfig.debugEnabled) {
                                LogUtils.iTag("EChat_CM", "[DEBUG]有了新消息 使用默认推送");
                            }
                            EChatPushData pushData = new EChatPushData(subject, message,
                                    chat.getTitle(), companyId, messageTime, "", unreadCount);
                            EChatNotificationManager.getInstance(companyId).setPushData(pushData).show();
                        }


                    }
                } else if (EChatCore.getInstance().isInitialized()
                        && (shownInBox || EChatCore.getInstance().getCurrentCompanyId() != toLong(getMapValue(data, "companyId")).longValue())) {
                    try {
                        VibrateUtils.vibrate(200L);
                    } catch (Exception exception) {
                    }
                }
            } else {

                //更新LastMessage
                chat.setLastMessage(message);
                chat.setUpdateTime(messageTime);
                EChatCore.getInstance().getChatDao().insert(chat);
            }
        }

        //把消息以广播形式发给订阅了的sdk
        try {
            SDKMessage sdkMessage = new SDKMessage();
            sdkMessage.setTitle(subject);
            sdkMessage.setContent(message);
            sdkMessage.setCompanyId(companyId);

            if (chat != null) {
                sdkMessage.setCompanyName(chat.getTitle());
            }
            sdkMessage.setInterval(-1);
            sdkMessage.setMsgType(msgType1);
            sdkMessage.setTimestamp(messageTime);
            EChatMsgSubManager.sendBroadcastSubscribeMsg(EChatCore.getInstance().getApp(), sdkMessage);

        } catch (Exception e) {
            if (DebugConfig.debugEnabled) {
                LogUtils.eTag("EChat_CM", "stop forwartd sub message", e);
            }
        }
    }

    /**
     * True only when the topmost activity is the message box.
     */
    public final boolean isMessageBoxOnTop() {
        return ActivityUtils.getTopActivity() instanceof MessageBoxActivity;
    }

    /**
     * 判断当前ChatActivity是否可见
     *
     * @return 可见行
     */
    public boolean isChatPageVisible() {
        // Both the top activity and the core's chat-activity flag must agree.
        return ActivityUtils.getTopActivity() instanceof ChatActivity && EChatCore.getInstance().hasChatActivityFlag();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void send(ClientSession session, String url, Message.Mutable message) {

        if (!TextUtils.isEmpty(url)
                ) {

            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "Default to Save Send message", GsonUtils.toJson(message));
            }

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setVisitorId(EChatCore.getInstance().getVisitorId2());

            Object obj = message.getData();
            // Payloads that are neither SendMessage nor Map keep the default: saved, not a resend.
            boolean isSave = true;
            boolean isResend = false;

            // Unboxing a null isSave or isResend throws here. The JSON fallback below then rereads
            // every field from the serialized payload.
            try {
                if (DebugConfig.debugEnabled) {
                    LogUtils.iTag("EChat_CM", "data type = " + obj.getClass().getSimpleName());
                }

                if (obj instanceof SendMessage) {
                    if (DebugConfig.debugEnabled) {
                        LogUtils.iTag("EChat_CM", "data is SendMessage to save");
                    }
                    isSave = (((SendMessage) obj).isSave.intValue() == 1);
                    isResend = (((SendMessage) obj).isResend.intValue() == 1);

                    chatMessage.setCompanyId(toInt(((SendMessage) obj).companyId));
                    chatMessage.setBridgeMsgId(((SendMessage) obj).bridgeMsgId);

                    ((SendMessage) obj).bridgeMsgId = null;
                    ((SendMessage) obj).isSave = null;
                    ((SendMessage) obj).isResend = null;

                } else if (obj instanceof Map) {
                    if (DebugConfig.debugEnabled) {
                        LogUtils.iTag("EChat_CM", "data is map to save");
                    }
                    isSave = (toInt(getMapValue((Map<String, Object>) obj, "isSave")) == 1);
                    isResend = (toInt(getMapValue((Map<String, Object>) obj, "isResend")) == 1);

                    chatMessage.setCompanyId(toInt(getMapValue((Map<String, Object>) obj, "companyId")));
                    chatMessage.setBridgeMsgId(toStringSafe(getMapValue((Map<String, Object>) obj, "bridgeMsgId")));

                    try {
                        ((Map<String, Object>) obj).remove("bridgeMsgId");
                        ((Map<String, Object>) obj).remove("isResend");
                        ((Map<String, Object>) obj).remove("isSave");

                    } catch (Exception e) {
                        LogUtils.eTag("EChat_CM", e);
                    }
                }
            } catch (Exception exception) {
                JSONObject jsonObject = JsonUtils.fromJson(GsonUtils.toJson(obj));
                isSave = (toInt(JsonUtils.getInt(jsonObject, "isSave")) == 1);
                isResend = (toInt(JsonUtils.getInt(jsonObject, "isResend")) == 1);

                chatMessage.setCompanyId(JsonUtils.getInt(jsonObject, "companyId"));
                chatMessage.setBridgeMsgId(JsonUtils.getString(jsonObject, "bridgeMsgId"));
                LogUtils.iTag("EChat_CM", "use to json get companyId");

            }

            if (!isSave) {
                if (DebugConfig.debugEnabled) {
                    LogUtils.iTag("EChat_CM", "This message decided not to save in db");
                }
                return;
            }
            // A resend was already stored the first time, so it is not saved again.
            if (!isResend) {
                // The mid is the visitor's highest stored mid. With stored mids up to 5, the new
                // one gets mid 5.
                int mid = EChatCore.getInstance().getMessageDao().getLastMidByVisitor(chatMessage.getVisitorId());
                Long createTime = EChatCore.getInstance().getMessageDao().getLastTimeByVisitor(chatMessage.getVisitorId());

                // The data is stored as a JSON round-trip copy: a plain map, even when the payload
                // was a SendMessage.
                Map<String, Object> m = GsonUtils.fromJson(GsonUtils.toJson(obj), GsonUtils.getMapType(String.class, Object.class));

                chatMessage.setData(m);
                chatMessage.setMid(mid);
                chatMessage.setCreateTime(createTime != null ? createTime : TimeUtils.getNowMills());
                chatMessage.setEt(url);
                chatMessage.setIsForward(1);
                chatMessage.setShow(1);

                EChatCore.getInstance().getMessageDao().updateMessage(chatMessage);
                if (DebugConfig.debugEnabled) {
                    LogUtils.iTag("EChat_CM", "This message save in db is successful");
                }
            }

        }
    }
}
