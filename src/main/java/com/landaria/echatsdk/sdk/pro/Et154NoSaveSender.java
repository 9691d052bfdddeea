/*
 * Send hook for et 154 messages that does nothing beyond an optional debug log; it neither saves
 * the message nor calls the parent send.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;

public class Et154NoSaveSender extends ChatMessageHandler2 {

    @Override
    public void send(ClientSession clientSession, String et, Message.Mutable message) {
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "et = " + 154 + " not to save");
        }
    }
}
