/*
 * Captures the fileIdentity value of each incoming channel message into identityKey before handing
 * the message to the parent handler, so getIdentityKey reports the key of the most recent message.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class IdentityMessageHandler extends ChatMessageHandler {

  public String identityKey;

  @Override
  public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
    identityKey = toStringSafe(getMapValue(message.getDataAsMap(), "fileIdentity"));
    if (DebugConfig.isConnectDebug()) {
      LogUtils.iTag("EChat_CM", "mt = 642, identityKey " + identityKey);
    }

    // The key is stored before the parent runs, so anything in the parent's handling that calls
    // getIdentityKey sees this message's key rather than the previous one.
    super.onMessage(clientSessionChannel, message);
  }

  @Override
  public String getIdentityKey() {
    return identityKey;
  }
}
