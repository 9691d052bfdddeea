package com.landaria.echatsdk.connect;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.landaria.echatsdk.connect.model.Model;
import com.landaria.echatsdk.connect.model.send.HandshakeMessage;
import com.landaria.echatsdk.connect.model.send.SendMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.data.DataStreamFactory;

import org.cometd.bayeux.Channel;
import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.client.BayeuxClient;
import org.cometd.client.transport.LongPollingTransport;
import org.cometd.common.HashMapMessage;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.util.ajax.JSON;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.util.thread.ScheduledExecutorScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The chat connection: a CometD (Bayeux) client, BayeuxClient, with the long-polling transport
 * over Jetty's HttpClient. Received messages go to the stream of their mt and sent ones through
 * the stream of their et (DataStreamFactory).
 * <p>
 * What it expects of the server (nothing else in the SDK names it):
 * <ul>
 * <li>endpoint: url + "/cometd", url being the host the core keeps (e.g. https://e.landaria.com);</li>
 * <li>handshake: the HandshakeMessage's fields go as the handshake's ext;</li>
 * <li>{@value #SERVICE_CHANNEL}: right after every handshake the server delivers the mt 600
 * message (visitor ids, company settings) to this session on this channel, which the client
 * listens to without subscribing; other messages for this session only may come the same way;</li>
 * <li>{@value #VISITOR_CHANNEL_PREFIX}&lt;visitorId&gt;: subscribed once mt 600 has been handled
 * (subscribeChannel); it carries the visitor's messages (mt, bin, companyId ...). After mt 923
 * the new visitor's channel replaces it (anonymous2VipReSubscribeChannel);</li>
 * <li>{@value #SEND_CHANNEL}: where outgoing messages (et, companyId ...) are published; the
 * reply says successful and carries the message's mid at its top level.</li>
 * </ul>
 * Status (getStatus, and what the status callbacks get): 0 closed, 1 handshaking, 2 handshaken,
 * 3 failed (server unreachable or refused; CometD retries while the connection is kept),
 * 4 connected with the visitor's channel subscribed.
 */
public class ConnectManager implements IConnectManager<Model> {

    public static final String TAG = "EChat_CM";

    public static final String COMETD_PATH = "/cometd";
    public static final String SERVICE_CHANNEL = "/service/echat";
    public static final String VISITOR_CHANNEL_PREFIX = "/echat/visitor/";
    public static final String SEND_CHANNEL = "/service/echat/send";

    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_HANDSHAKING = 1;
    public static final int STATUS_HANDSHAKEN = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_CONNECTED = 4;

    private static final ConnectManager INSTANCE = new ConnectManager();

    public static ConnectManager getInstance() {
        return INSTANCE;
    }

    private final DataStreamFactory dataStreamFactory = new DataStreamFactory();
    private final Set<WebsocketStatusCallback> statusCallbacks = new CopyOnWriteArraySet<>();

    private String url;
    private String resUrl;
    private boolean debug;
    // CometD's own defaults: 1 s more per failed retry, at most 30 s.
    private long backoffIncrement = 1000;
    private long maxBackoff = 30000;

    private HttpClient httpClient;
    private ScheduledExecutorService scheduler;
    private volatile BayeuxClient client;
    private volatile HandshakeMessage handshakeMessage;
    private String subscribedChannel;
    private volatile int status = STATUS_CLOSED;
    private volatile boolean keep;
    private volatile boolean networkOn = true;
    private volatile AckCallback ackCallback;

    private ConnectManager() {
    }

    /**
     * The host the connection goes to (scheme and host, no path).
     */
    public ConnectManager url(String url) {
        this.url = url;
        return this;
    }

    /**
     * The host of the chat page's resources.
     */
    public ConnectManager resUrl(String resUrl) {
        this.resUrl = resUrl;
        return this;
    }

    /**
     * Logs every message that goes in or out.
     */
    public ConnectManager setDebugIllegal(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Retries after a failure back off further (2 s more per retry, at most 60 s), so that
     * clients that lost the server do not all come back at once.
     */
    public ConnectManager initDDoSAction() {
        backoffIncrement = 2000;
        maxBackoff = 60000;
        return this;
    }

    /**
     * Starts the HTTP client the connection runs on; it is kept until destroy.
     */
    public synchronized ConnectManager init() {
        if (httpClient != null) {
            return this;
        }
        try {
            QueuedThreadPool threadPool = new QueuedThreadPool();
            threadPool.setName("EChat-cometd");
            threadPool.setDaemon(true);
            HttpClient http = new HttpClient(new SslContextFactory.Client());
            http.setExecutor(threadPool);
            http.setScheduler(new ScheduledExecutorScheduler("EChat-cometd-scheduler", true));
            http.start();
            httpClient = http;
            scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "EChat-bayeux");
                thread.setDaemon(true);
                return thread;
            });
        } catch (Exception e) {
            Log.e(TAG, "connection client could not start", e);
        }
        return this;
    }

    @Override
    public synchronized ConnectManager handShake(HandshakeMessage handshakeMessage) {
        this.handshakeMessage = handshakeMessage;
        connect();
        return this;
    }

    @Override
    public synchronized ConnectManager updateHandshakeMsg(HandshakeMessage handshakeMessage) {
        this.handshakeMessage = handshakeMessage;
        return this;
    }

    /**
     * A new client handshakes with the stored handshake message; the one before is dropped.
     */
    private void connect() {
        if (handshakeMessage == null) {
            Log.w(TAG, "no handshake message, not connecting");
            return;
        }
        if (!networkOn) {
            Log.i(TAG, "network is off, connecting when it is back");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no server url, not connecting");
            changeWebsocketStatus(STATUS_FAILED);
            return;
        }
        init();
        if (httpClient == null) {
            changeWebsocketStatus(STATUS_FAILED);
            return;
        }
        closeClient();
        final BayeuxClient bayeuxClient = new BayeuxClient(url + COMETD_PATH, scheduler,
                new LongPollingTransport(new HashMap<String, Object>(), httpClient));
        bayeuxClient.setBackOffStrategy(new BayeuxClient.BackOffStrategy.Linear(backoffIncrement, maxBackoff));
        bayeuxClient.getChannel(Channel.META_HANDSHAKE).addListener(new ClientSessionChannel.MessageListener() {
            @Override
            public void onMessage(ClientSessionChannel channel, Message message) {
                onHandshakeReply(bayeuxClient, message);
            }
        });
        bayeuxClient.getChannel(Channel.META_CONNECT).addListener(new ClientSessionChannel.MessageListener() {
            @Override
            public void onMessage(ClientSessionChannel channel, Message message) {
                onConnectReply(bayeuxClient, message);
            }
        });
        bayeuxClient.getChannel(SERVICE_CHANNEL).addListener(receiver);
        // CometD's own re-handshakes (after the server lost the session) carry the stored handshake
        // message as it is then, not as it was at the first handshake
        bayeuxClient.addExtension(new ClientSession.Extension() {
            @Override
            public boolean sendMeta(ClientSession session, Message.Mutable message) {
                if (Channel.META_HANDSHAKE.equals(message.getChannel()) && handshakeMessage != null) {
                    message.getExt(true).putAll(toMap(handshakeMessage));
                }
                return true;
            }
        });
        client = bayeuxClient;
        changeWebsocketStatus(STATUS_HANDSHAKING);
        Map<String, Object> template = new HashMap<>();
        template.put(Message.EXT_FIELD, toMap(handshakeMessage));
        bayeuxClient.handshake(template);
    }

    private void onHandshakeReply(BayeuxClient bayeuxClient, Message message) {
        if (bayeuxClient != client) {
            return;
        }
        if (message.isSuccessful()) {
            if (debug) {
                Log.i(TAG, "handshake successful: " + bayeuxClient.getId());
            }
            changeWebsocketStatus(STATUS_HANDSHAKEN);
        } else {
            Log.w(TAG, "handshake failed: " + failureOf(message));
            changeWebsocketStatus(STATUS_FAILED);
            // Without a kept connection CometD is not left retrying.
            if (!keep) {
                bayeuxClient.abort();
            }
        }
    }

    private void onConnectReply(BayeuxClient bayeuxClient, Message message) {
        if (bayeuxClient != client) {
            return;
        }
        if (!message.isSuccessful()) {
            if (status == STATUS_CONNECTED || status == STATUS_HANDSHAKEN) {
                Log.w(TAG, "connection lost: " + failureOf(message));
                changeWebsocketStatus(STATUS_FAILED);
            }
        } else if (status == STATUS_FAILED && subscribedChannel != null) {
            changeWebsocketStatus(STATUS_CONNECTED);
        }
    }

    private final ClientSessionChannel.MessageListener receiver = new ClientSessionChannel.MessageListener() {
        @Override
        public void onMessage(ClientSessionChannel channel, Message message) {
            Map<String, Object> data = message.getDataAsMap();
            Object mt = data == null ? null : data.get("mt");
            if (debug) {
                Log.i(TAG, "received on " + channel.getId() + ": " + message.getJSON());
            }
            try {
                dataStreamFactory.getReceiveStream(mt == null ? null : String.valueOf(mt))
                        .onMessage(channel, message);
            } catch (Exception e) {
                Log.e(TAG, "message mt = " + mt + " failed", e);
            }
        }
    };

    @Override
    public synchronized ConnectManager subscribeChannel() {
        subscribe(EChatCore.getInstance().getVisitorId2());
        return this;
    }

    @Override
    public synchronized ConnectManager anonymous2VipReSubscribeChannel(String vipIdAndLevel) {
        subscribe(vipIdAndLevel);
        return this;
    }

    private void subscribe(String visitorId) {
        final BayeuxClient bayeuxClient = client;
        if (bayeuxClient == null || TextUtils.isEmpty(visitorId)) {
            Log.w(TAG, "nothing to subscribe: no connection or no visitor");
            return;
        }
        if (subscribedChannel != null) {
            bayeuxClient.getChannel(subscribedChannel).unsubscribe(receiver);
        }
        subscribedChannel = VISITOR_CHANNEL_PREFIX + visitorId;
        final String channelName = subscribedChannel;
        bayeuxClient.getChannel(subscribedChannel).subscribe(receiver, new ClientSession.MessageListener() {
            @Override
            public void onMessage(Message reply) {
                if (bayeuxClient != client) {
                    return;
                }
                if (reply.isSuccessful()) {
                    changeWebsocketStatus(STATUS_CONNECTED);
                } else {
                    Log.w(TAG, "subscribe failed: " + failureOf(reply));
                    synchronized (ConnectManager.this) {
                        if (channelName.equals(subscribedChannel)) {
                            subscribedChannel = null;
                        }
                    }
                    changeWebsocketStatus(STATUS_FAILED);
                }
            }
        });
    }

    @Override
    public ConnectManager sendMessage(Object message, ClientSessionChannel.MessageListener listener) {
        publish(message, listener, null);
        return this;
    }

    @Override
    public ConnectManager sendMessage(Model message, SendCallback callback) {
        publish(message, null, callback);
        return this;
    }

    @Override
    public ConnectManager sendMessage(Object message) {
        publish(message, null, null);
        return this;
    }

    /**
     * The stream of the message's et keeps it (unless it says otherwise) and takes off the local
     * fields; the reply then updates the kept message. Without a connection the message is kept
     * as failed.
     */
    @SuppressWarnings("unchecked")
    private void publish(Object data, final ClientSessionChannel.MessageListener listener, final SendCallback callback) {
        String et;
        final String bridgeMsgId;
        Object companyId;
        if (data instanceof SendMessage) {
            et = ((SendMessage) data).et;
            bridgeMsgId = ((SendMessage) data).bridgeMsgId;
            companyId = ((SendMessage) data).companyId;
        } else if (data instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) data;
            et = map.get("et") == null ? null : String.valueOf(map.get("et"));
            bridgeMsgId = map.get("bridgeMsgId") == null ? null : String.valueOf(map.get("bridgeMsgId"));
            companyId = map.get("companyId");
        } else {
            et = null;
            bridgeMsgId = null;
            companyId = null;
        }
        final Long company = toLong(companyId);

        final BayeuxClient bayeuxClient = client;
        if (bayeuxClient == null || status != STATUS_CONNECTED) {
            Log.w(TAG, "not connected, et = " + et + " not sent");
            dataStreamFactory.getSendCallback().sendFailed(data);
            if (callback != null) {
                callback.onStatus(false, "The connection is disconnect");
            }
            return;
        }

        HashMapMessage message = new HashMapMessage();
        message.setChannel(SEND_CHANNEL);
        message.setData(data);
        try {
            dataStreamFactory.getSendStream(et).send(bayeuxClient, et, message);
        } catch (Exception e) {
            Log.e(TAG, "et = " + et + " not kept", e);
        }
        Map<String, Object> payload = toMap(message.getData());
        if (debug) {
            Log.i(TAG, "send et = " + et + ": " + JSON.toString(payload));
        }
        final ClientSessionChannel channel = bayeuxClient.getChannel(SEND_CHANNEL);
        channel.publish(payload, new ClientSession.MessageListener() {
            @Override
            public void onMessage(Message reply) {
                if (!reply.isSuccessful()) {
                    Log.w(TAG, "send failed: " + failureOf(reply));
                }
                try {
                    dataStreamFactory.getSendCallback().sendStatusCallback(bridgeMsgId, company, new HashMapMessage(reply));
                } catch (Exception e) {
                    Log.e(TAG, "send reply failed", e);
                }
                AckCallback ack = ackCallback;
                if (ack != null) {
                    ack.onMessage(channel, reply);
                }
                if (listener != null) {
                    listener.onMessage(channel, reply);
                }
                if (callback != null) {
                    callback.onStatus(reply.isSuccessful(), reply.isSuccessful() ? "successful" : failureOf(reply));
                }
            }
        });
    }

    @Override
    public ConnectManager removeWebsocketStatusCallback(WebsocketStatusCallback callback) {
        statusCallbacks.remove(callback);
        return this;
    }

    @Override
    public ConnectManager addWebsocketStatusCallback(WebsocketStatusCallback callback) {
        statusCallbacks.add(callback);
        return this;
    }

    @Override
    public ConnectManager changeWebsocketStatus(int status) {
        this.status = status;
        if (debug) {
            Log.i(TAG, "status " + status);
        }
        for (WebsocketStatusCallback callback : statusCallbacks) {
            try {
                callback.status(status);
            } catch (Exception e) {
                Log.e(TAG, "status callback failed", e);
            }
        }
        return this;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public synchronized ConnectManager abort() {
        closeClient();
        changeWebsocketStatus(STATUS_CLOSED);
        return this;
    }

    /**
     * Connects with the stored handshake now, or, while the network is off, once
     * restoreKeepConnection runs.
     */
    @Override
    public synchronized ConnectManager waitToConnect() {
        connect();
        return this;
    }

    @Override
    public synchronized ConnectManager reHandShake() {
        connect();
        return this;
    }

    /**
     * Stops CometD's retries of a connection that is not up.
     */
    @Override
    public synchronized ConnectManager cancelRehandshake() {
        if (client != null && status != STATUS_CONNECTED) {
            closeClient();
            changeWebsocketStatus(STATUS_CLOSED);
        }
        return this;
    }

    @Override
    public synchronized ConnectManager disconnect() {
        BayeuxClient bayeuxClient = client;
        client = null;
        subscribedChannel = null;
        if (bayeuxClient != null) {
            bayeuxClient.disconnect();
        }
        changeWebsocketStatus(STATUS_CLOSED);
        return this;
    }

    @Override
    public ConnectManager setAckCallback(AckCallback callback) {
        this.ackCallback = callback;
        return this;
    }

    @Override
    public ConnectManager networkHardwareOn() {
        networkOn = true;
        return this;
    }

    @Override
    public synchronized ConnectManager networkHardwareOff() {
        networkOn = false;
        if (client != null) {
            closeClient();
            changeWebsocketStatus(STATUS_CLOSED);
        }
        return this;
    }

    @Override
    public boolean isKeepConnection() {
        return keep;
    }

    /**
     * Connects again when the connection is kept, the network is on and it is not up.
     */
    @Override
    public synchronized ConnectManager restoreKeepConnection() {
        if (keep && networkOn && status != STATUS_HANDSHAKING && status != STATUS_HANDSHAKEN
                && status != STATUS_CONNECTED) {
            connect();
        }
        return this;
    }

    @Override
    public ConnectManager keepConnection() {
        keep = true;
        return this;
    }

    @Override
    public ConnectManager unKeepConnection() {
        keep = false;
        return this;
    }

    /**
     * Closes the connection and stops the HTTP client; the connection is no longer kept. init
     * starts again.
     */
    @Override
    public synchronized ConnectManager destroy() {
        keep = false;
        closeClient();
        if (httpClient != null) {
            try {
                httpClient.stop();
            } catch (Exception e) {
                Log.e(TAG, "connection client could not stop", e);
            }
            httpClient = null;
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        changeWebsocketStatus(STATUS_CLOSED);
        return this;
    }

    private void closeClient() {
        BayeuxClient bayeuxClient = client;
        client = null;
        subscribedChannel = null;
        if (bayeuxClient != null) {
            bayeuxClient.abort();
        }
    }

    /**
     * Fields without a value are left out.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(Object data) {
        return (Map<String, Object>) JSON.parse(new Gson().toJson(data));
    }

    private static Long toLong(Object value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static String failureOf(Message message) {
        Object error = message.get(Message.ERROR_FIELD);
        if (error != null) {
            return String.valueOf(error);
        }
        Object failure = message.get("failure");
        if (failure instanceof Map && ((Map<?, ?>) failure).get("exception") != null) {
            return String.valueOf(((Map<?, ?>) failure).get("exception"));
        }
        return String.valueOf(failure);
    }
}
