/*
 * Logs traffic passing through this handler and forwards it unchanged: the mt of incoming messages
 * only in connect debug mode, and the channel of outgoing messages on every send.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;

public class FinalDataStreamLogger extends ChatMessageHandler2 {

    @Override
    public void onMessage(ClientSessionChannel from, Message message) {
        String mt;
        // Any failure while reading mt, such as data that isn't a map or an mt that isn't a
        // String, leaves mt null, so the message still reaches super.onMessage.
        try {
            mt = (String) message.getDataAsMap().get("mt");
        } catch (Exception e) {
            mt = null;
        }
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", String.format("FinalDataStream mt = %s", mt));
        }
        super.onMessage(from, message);
    }

    @Override
    public void send(ClientSession session, String channel, Message.Mutable message) {
        LogUtils.iTag("EChat_CM", String.format("FinalDataStream et = %s", channel));
        super.send(session, channel, message);
    }

}
