/*
 * Declares the contract for a CometD-based connection manager. It covers handshaking, channel
 * subscription, sending messages either typed by the Model bound T or as raw objects, and an
 * integer websocket status that registered callbacks observe. Every method except getStatus and
 * isKeepConnection returns ConnectManager, so calls can be chained.
 */
package com.landaria.echatsdk.connect;

import com.landaria.echatsdk.connect.model.Model;
import com.landaria.echatsdk.connect.model.send.HandshakeMessage;

import org.cometd.bayeux.client.ClientSessionChannel;

public interface IConnectManager<T extends Model> {

    /**
     * 建立连接
     */
    ConnectManager handShake(HandshakeMessage handshakeMessage);

    /**
     * 更改握手消息
     */
    ConnectManager updateHandshakeMsg(HandshakeMessage handshakeMessage);

    /**
     * Subscribe Channel
     */
    ConnectManager subscribeChannel();

    /**
     * 发送消息
     *
     * @param message  消息体
     * @param listener 回调
     */
    ConnectManager sendMessage(Object message, ClientSessionChannel.MessageListener listener);

    /**
     * 发送消息
     */
    ConnectManager sendMessage(T message, SendCallback callback);

    /**
     * 发送消息
     */
    ConnectManager sendMessage(Object message);

    /**
     * Cometd 状态
     */
    ConnectManager removeWebsocketStatusCallback(WebsocketStatusCallback callback);

    ConnectManager addWebsocketStatusCallback(WebsocketStatusCallback callback);

    /**
     * The status is a plain int, the same type delivered to WebsocketStatusCallback.status and
     * returned by getStatus.
     */
    ConnectManager changeWebsocketStatus(int status);

    int getStatus();

    ConnectManager anonymous2VipReSubscribeChannel(String vipIdAndLevel);

    /**
     * 中断所有的连接
     */
    ConnectManager abort();

    ConnectManager waitToConnect();

    ConnectManager reHandShake();


    ConnectManager cancelRehandshake();

    ConnectManager disconnect();

    ConnectManager setAckCallback(AckCallback callback);

    ConnectManager networkHardwareOn();

    ConnectManager networkHardwareOff();

    boolean isKeepConnection();

    ConnectManager restoreKeepConnection();

    ConnectManager keepConnection();

    ConnectManager unKeepConnection();

    ConnectManager destroy();

    /**
     * Result of sending a typed message: a success flag plus a reason string.
     */
    interface SendCallback {
        void onStatus(boolean status, String reason);
    }

    interface WebsocketStatusCallback {
        void status(int status);
    }

    /**
     * AckCallback and OnHandshakenCallback add no methods. They only narrow CometD's
     * MessageListener to a distinct type for each role.
     */
    interface AckCallback extends ClientSessionChannel.MessageListener {}

    interface OnHandshakenCallback extends ClientSessionChannel.MessageListener {}
}
