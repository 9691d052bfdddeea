package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.model.receive.MT690ChatStatusMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.ArrayList;
import java.util.List;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * Applies an mt 690 chat-status push to the current visitor's local chats. Chats in the list get
 * status 2; with an empty or null list, every stored chat goes back to 0.
 */
public class ChatStatusMessageHandler2 extends BaseMessageHandler {

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "mt = 690 handle ChatStatus", GsonUtils.toJson(message));
        }
        final MT690ChatStatusMessage msg = GsonUtils.toBean(message.getDataAsMap(), MT690ChatStatusMessage.class);
        final String visitorId = EChatCore.getInstance().getVisitorId2();
        final ArrayList<Long> aliveCompanyIds = new ArrayList<>();
        //没有开启的聊天时重置所有聊天状态
        if (msg.getCurrentChatInfoList() == null || msg.getCurrentChatInfoList().size() == 0) {
            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "mt = 690 handle ChatStatus: No Chat opened and reset chat status");
            }
            final List<Chat> list = EChatCore.getInstance().getChatDao().findAllByVisitor(EChatCore.getInstance().getVisitorId2());
            // The company ids of reset chats also go into aliveCompanyIds, which in this branch is
            // only logged.
            for (Chat chat : list) {
                aliveCompanyIds.add(chat.getCompanyId());
                chat.setChatStatus(0);
                EChatCore.getInstance().getChatDao().update(chat);
            }
            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "mt = 690 after foreach list:", list);
            }
        }
        //将开启的聊天实例化
        if (msg.getCurrentChatInfoList() != null && msg.getCurrentChatInfoList().size() > 0) {
            for (MT690ChatStatusMessage.ChatInfo chatInfo : msg.getCurrentChatInfoList()) {
                final Chat chat;
                final boolean isNew;
                // Chats are keyed by visitor plus company. With no row, a new chat is built with
                // visitor and company set; otherwise only its time stamp is refreshed.
                final Chat tmpChat = EChatCore.getInstance().getChatDao().findByVisitor(visitorId, chatInfo.getCompanyId());
                if (tmpChat == null) {
                    isNew = true;
                } else {
                    isNew = false;
                }
                if (isNew) {
                    chat = new Chat();
                    chat.setCreateTime(System.currentTimeMillis());
                    chat.updateTm();
                    chat.setVisitorId(EChatCore.getInstance().getVisitorId2());
                    chat.setCompanyId(chatInfo.getCompanyId());
                } else {
                    chat = tmpChat;
                    chat.updateTm();
                }
                // Status, talkId and talkType are overwritten for new and existing chats alike,
                // before the single insert or update below.
                chat.setChatStatus(2);
                chat.setTalkId(chatInfo.getTalkId());
                chat.setTalkType(chatInfo.getTalkType());

                if (isNew) {
                    EChatCore.getInstance().getChatDao().insert(chat);
                } else {
                    EChatCore.getInstance().getChatDao().update(chat);
                }

                aliveCompanyIds.add(chatInfo.getCompanyId());
                // Runs once per chat, so each call gets the ids handled so far. Only the last call
                // carries every company in the message.
                EChatCore.getInstance().getChatDao().updateCompanyIds(visitorId, aliveCompanyIds);
            }
        }

        if (DebugConfig.connectDebug) {
            LogUtils.iTag("EChat_CM", "mt = 690 handle all alive chat", aliveCompanyIds);
        }

        super.onMessage(clientSessionChannel, message);
    }


}
