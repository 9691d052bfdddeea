package com.landaria.echatsdk.connect;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * One message type of the chat connection. ConnectManager hands each received message to the
 * stream of its mt, and each outgoing message to the stream of its et before publishing it.
 */
public interface IDataStream extends ClientSessionChannel.MessageListener {

    /**
     * A received message, from its channel.
     */
    @Override
    void onMessage(ClientSessionChannel channel, Message message);

    /**
     * The received message's data.
     */
    void onMessage(ClientSessionChannel channel, Map<String, Object> data);

    String getIdentityKey();

    /**
     * Before publishing: et is the message type; the stream may keep the message and take off
     * the fields the server must not get.
     */
    void send(ClientSession session, String et, Message.Mutable message);

    /**
     * The message could not be published (no connection).
     */
    void sendFailed(Object data);

    /**
     * The server's reply to a published message, for the bridge message id and company it
     * carried.
     */
    void sendStatusCallback(String bridgeMsgId, Long companyId, Message.Mutable reply);
}
