/*
 * Handles the queue-start message, logged as mt 697. It creates or updates the chat row for the
 * current visitor and company, setting chatStatus 2, the talk id and talkType 2. The parent
 * handler then gets the message in every case. The row is touched only when the company id is
 * positive.
 */
package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import com.landaria.echatsdk.connect.model.receive.MT697WaitStartMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * 访客进入排队状态
 */
public class WaitStartHandler extends ChatMessageHandler2 {

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        Log.i("EChat_CM", "mt = 697 wait ");
        MT697WaitStartMessage msg = GsonUtils.toBean(message.getDataAsMap(), MT697WaitStartMessage.class);
        final long companyId = msg.getCompanyId();
        final String talkId = msg.getTalkId();
        msg.getSendStatus();
        if (companyId > 0) {
            Chat chat = EChatCore.getInstance().getChatDao().findByVisitor(EChatCore.getInstance().getVisitorId2(), companyId);
            // This one flag decides both how a new row is set up and whether insert or update is
            // called, so the two places stay consistent.
            boolean isEmpty = chat == null;

            if (isEmpty) {
                chat = new Chat();
                chat.setCreateTime(System.currentTimeMillis());
                chat.updateTm();

                chat.setVisitorId(EChatCore.getInstance().getVisitorId2());
                chat.setCompanyId(companyId);
            } else {
                chat.updateTm();
            }

            chat.setChatStatus(2);
            chat.setTalkId(talkId);
            chat.setTalkType(2);

            if (isEmpty) {
                EChatCore.getInstance().getChatDao().insert(chat);
            } else {
                EChatCore.getInstance().getChatDao().update(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 697 update chat status");
        }
        // The parent handler runs even when the company id was not positive and no row was
        // written.
        super.onMessage(channel, message);
    }


}
