/*
 * Handles chat-status pushes by upserting the current visitor's Chat row for the message's
 * company. The row is reset to status 0 and stores the pushed talk id and talk type. Fields are
 * read one at a time with the parent's conversion helpers, and then the parent handler runs.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class ChatStatusMessageHandler extends ChatMessageHandler2 {
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // The parent's toLong, toInt and toStringSafe helpers convert the raw data values. A
        // missing or non-positive companyId skips the store update.
        long companyId = toLong(getDataValue(message, "companyId"));
        int talkType = toInt(getDataValue(message, "talkType"));
        final String talkId = toStringSafe(getDataValue(message, "talkId"));
        if (companyId > 0) {
            Chat chat = EChatCore.getInstance().getChatDao().findByVisitor(EChatCore.getInstance().getVisitorId2(), companyId);
            boolean needInsert = chat == null;
            if (needInsert) {
                chat = new Chat();
                chat.setCreateTime(System.currentTimeMillis());
                chat.updateTm();
                chat.setVisitorId(EChatCore.getInstance().getVisitorId2());
                chat.setCompanyId(companyId);
            } else {
                chat.updateTm();
            }

            // Status 0 is written whether the row is new or existing. This is unlike the
            // chat-start handler, which writes 2.
            chat.setChatStatus(0);
            chat.setTalkId(talkId);
            chat.setTalkType(talkType);

            if (needInsert) {
                EChatCore.getInstance().getChatDao().insert(chat);
            } else {
                EChatCore.getInstance().getChatDao().update(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 605 update chat status");
        }

        // The parent handler runs after the store write, just as in the chat-start handler.
        super.onMessage(channel, message);
    }
}
