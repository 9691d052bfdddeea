/*
 * Does the same upsert as ChatStatusMessageListener2 but with talk type 5. It finds or creates the
 * Chat row for the current visitor and the message's companyId, sets chat status 2 and the
 * message's talkId, writes the row back, then hands the message to the parent handler.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class ChatStatusResetListener extends ChatMessageHandler2 {

    @Override
    public void onMessage(ClientSessionChannel from, Message message) {
        long companyId = toLong(getDataValue(message, "companyId"));
        String talkId = toStringSafe(getDataValue(message, "talkId"));

        // A companyId of zero or less skips the store write, but the message still goes to
        // super.onMessage.
        if (companyId > 0) {
            Chat chat = EChatCore.getInstance().getChatDao().findByVisitor(EChatCore.getInstance().getVisitorId2(), companyId);
            boolean offline = chat == null;
            if (offline) {
                chat = new Chat();
                chat.setCreateTime( System.currentTimeMillis());
                chat.updateTm();
                chat.setVisitorId(EChatCore.getInstance().getVisitorId2());
                chat.setCompanyId(companyId);
            } else {
                chat.updateTm();
            }

            chat.setChatStatus(2);
            chat.setTalkId(talkId);
            chat.setTalkType(5);

            // The write follows the lookup: insert only when findByVisitor returned null,
            // otherwise update the row it returned.
            if (offline) {
                 EChatCore.getInstance().getChatDao().insert(chat);
            } else {
                 EChatCore.getInstance().getChatDao().update(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 687 update chat status");

        }

        super.onMessage(from, message);
    }
}
