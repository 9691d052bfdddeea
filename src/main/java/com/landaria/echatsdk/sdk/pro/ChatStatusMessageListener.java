/*
 * Keeps the local chat record for the current visitor in step with status pushes received on a
 * CometD channel. onMessage reads companyId, status, canChatNow and chatStatus from the message
 * data and looks up the visitor's chat for that company through the chat DAO. It creates the chat
 * if none exists, copies the three values onto it, then inserts or updates it before handing the
 * message to the parent handler.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class ChatStatusMessageListener extends ChatMessageHandler2 {
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        long companyId = toLong(getDataValue(message,"companyId"));
        // A companyId of zero or less skips the store entirely, but the message still reaches
        // super.onMessage below.
        if (companyId>0){
            int status = toInt(getDataValue(message,"status"));
            int canChatNow = toInt(getDataValue(message,"canChatNow"));
            int chatStatus = toInt(getDataValue(message,"chatStatus"));


            boolean needUpdate;
            Chat chat = EChatCore.getInstance().getChatDao().findByVisitor(EChatCore.getInstance().getVisitorId2(),companyId);
            // A missing row decides both branches below: a new Chat is built now, and later it is
            // inserted instead of updated.
            needUpdate = chat == null;

            if (needUpdate){
                chat = new Chat();
                chat.setCreateTime(System.currentTimeMillis());
                chat.updateTm();
                chat.setVisitorId(EChatCore.getInstance().getVisitorId2());
                chat.setCompanyId(companyId);
            }else {
                chat.updateTm();
            }

            chat.setChatStatus(chatStatus);
            chat.setStatus(status);
            chat.setCanChatNow(canChatNow);

            if (needUpdate){
                EChatCore.getInstance().getChatDao().insert(chat);
            }else {
                EChatCore.getInstance().getChatDao().update(chat);
            }

            LogUtils.iTag("EChat_CM","mt = 610 update chat status");

        }
        super.onMessage(channel, message);
    }
}
