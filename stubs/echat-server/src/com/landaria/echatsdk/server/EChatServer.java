/*
 * Stand-in for the chat SDK's server (the real one is not available here): a small working
 * replacement, started in-process by the tests and the start command. It keeps its state in memory
 * (visitors, their chats and messages) and does the real work of each call on that state.
 *
 * One HTTPS listener (self-signed certificate, port 443) answers for all three hosts the SDK
 * derives from its server URL https://echat.test: echat.test (CometD), echatapi.test (the API) and
 * echatsdkh5.test (the chat page). The JVM resolves them through its jdk.net.hosts.file, which
 * start() writes with the loopback address it listens on; the JVM trusts the certificate through
 * javax.net.ssl.trustStore (the pom's surefire configuration sets both; stubs/echat-server/cert.sh
 * makes the key store and the trust store at build time).
 *
 * CometD (cometd-java-server 4.0.9, long-polling, at /cometd), as connect/ConnectManager's comment
 * fixes it:
 *   handshake: ext = the SDK's HandshakeMessage (appId, appSecret, encryptVId, metaData ...); a wrong
 *     appId or appSecret is denied. The visitor is the member of a valid metaData, else the
 *     visitor of encryptVId, else a new anonymous one.
 *   /service/echat: right after each handshake the session gets mt 600 (visitor ids, company
 *     settings, visitorType 1 for a member, the chat page version).
 *   /echat/visitor/<visitorId>: only the session's own visitor may subscribe; the agent's messages
 *     (mt, bin, companyId ...) go there.
 *   /service/echat/send: the SDK publishes (et, companyId ...); the reply is successful with the
 *     message's mid at its top level.
 *
 * API (https://echatapi.test; GET query or POST form fields, /pushVisitorEvent/1.1 a JSON body),
 * every reply in the SDK's Result envelope:
 *   {"successful": true|false, "errorCode": 0|code, "errorMsg": "...", "result": ...}
 *   errorCode 101 wrong appId/appSecret, 114 metaData not valid, 404 unknown visitor or path.
 *   /chatapi/sdkValidate, sdkguctf, sdkbavr, sdkLogin/1.0, sdkLogout/1.0, sdkcmsc, upvmd,
 *   /pushVisitorEvent/1.1, /stm/1.1, and the upload target sdkguctf grants (EChatApi).
 *
 * metaData: "payload.signature" as utils/EChatUtils.create2MetaData makes it, the signature checked
 * with ENCODING_KEY; the member's id is the payload's data.uid.
 *
 * The agent's side (the operator console of the real service) is Agent: tests call it.
 */
package com.landaria.echatsdk.server;

import com.google.gson.Gson;

import org.cometd.bayeux.Promise;
import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.LocalSession;
import org.cometd.bayeux.server.ServerChannel;
import org.cometd.bayeux.server.ServerMessage;
import org.cometd.bayeux.server.ServerSession;
import org.cometd.server.CometDServlet;
import org.cometd.server.DefaultSecurityPolicy;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.MultipartConfigElement;

public class EChatServer {
    public static final String HOST = "echat.test";
    public static final String API_HOST = "echatapi.test";
    public static final String H5_HOST = "echatsdkh5.test";
    public static final int PORT = 443;

    public static final String SERVICE_CHANNEL = "/service/echat";
    public static final String VISITOR_CHANNEL_PREFIX = "/echat/visitor/";
    public static final String SEND_CHANNEL = "/service/echat/send";

    /** The app's credentials (utils/EChatCase) and the company they belong to. */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final long COMPANY_ID = 20001;
    public static final String COMPANY_NAME = "福利商城客服";
    /** What uploads may be (mt 600 announces it). */
    public static final int MAX_FILE_SIZE = 5 * 1024 * 1024;
    public static final String FILE_TYPES = "jpg,jpeg,png,gif,mp4,mp3,amr,aac,m4a,pdf,doc,docx,xls,xlsx,txt,zip";
    /** The key metaData is signed with (the app's, ui/mine/MineFragment). */
    public static final String ENCODING_KEY = "ECHAT_ENCODING_KEY_PLACEHOLDER";

    /** A visitor: anonymous (uid null) or a member; what it sent and what it was sent. */
    public static class Visitor {
        public final String visitorId;
        public final String encryptVid;
        public volatile String uid;
        public volatile String metaData;
        public volatile String pushInfo;
        /** companyId -> the chat's talkId while a chat is open. */
        public final Map<Long, String> openChats = new ConcurrentHashMap<>();
        /** What the visitor sent: publishes (et ...), texts (/stm) and visitor events (/pushVisitorEvent). */
        public final List<Map<String, Object>> received = new CopyOnWriteArrayList<>();
        /** What the server sent the visitor (mt ...). */
        public final List<Map<String, Object>> sent = new CopyOnWriteArrayList<>();

        Visitor(String visitorId, String encryptVid) {
            this.visitorId = visitorId;
            this.encryptVid = encryptVid;
        }
    }

    final Gson gson = new Gson();
    final Map<String, Visitor> visitors = new ConcurrentHashMap<>();
    final AtomicLong ids = new AtomicLong(1000);
    final List<String> log = new CopyOnWriteArrayList<>();
    /** Upload grants (sdkguctf): token -> visitorId; and the files uploaded, by name. */
    final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Members whose metaData the service no longer accepts (Agent.block). */
    final java.util.Set<String> blocked = ConcurrentHashMap.newKeySet();
    /** An anonymous visitor's id -> the member's it was merged into (923). */
    final Map<String, String> mergedInto = new ConcurrentHashMap<>();
    private final Agent agent = new Agent(this);
    private final String address;
    private final String keyStore;

    volatile String h5Version = "1.0.6.8";
    volatile int h5ForceUpdate;

    private Server jetty;
    private BayeuxServer bayeux;
    private LocalSession console;

    private EChatServer(String address, String keyStore) {
        this.address = address;
        this.keyStore = keyStore;
    }

    /**
     * Listens on port 443 of a free loopback address and points the chat hosts at it in the
     * JVM's hosts file (jdk.net.hosts.file), so that test runs side by side do not collide.
     */
    public static EChatServer start() throws Exception {
        String keyStore = System.getProperty("echat.server.keystore", "target/echat-server.p12");
        Random random = new Random();
        Exception last = null;
        for (int i = 0; i < 20; i++) {
            String address = i == 0 && System.getProperty("jdk.net.hosts.file") == null
                    ? "127.0.0.1" : "127.44." + random.nextInt(250) + "." + (1 + random.nextInt(250));
            EChatServer server = new EChatServer(address, keyStore);
            try {
                server.listen();
            } catch (Exception e) {
                last = e;
                continue;
            }
            String hosts = System.getProperty("jdk.net.hosts.file");
            if (hosts != null) {
                StringBuilder lines = new StringBuilder(address + " " + HOST + " " + API_HOST + " " + H5_HOST + "\n");
                File file = new File(hosts);
                for (String line : file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>()) {
                    if (!line.contains(HOST)) {
                        lines.append(line).append('\n');
                    }
                }
                Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
            }
            return server;
        }
        throw last;
    }

    public String url() {
        return "https://" + HOST;
    }

    public Agent agent() {
        return agent;
    }

    public List<String> log() {
        return log;
    }

    /** Kept, and printed as the app's stand-in prints its log. */
    void log(String line) {
        log.add(line);
        System.out.println("[echat-server] " + line);
    }

    /** Stops listening; the state is kept for start again (a server restart). */
    public synchronized void stop() throws Exception {
        if (jetty != null) {
            jetty.stop();
            jetty = null;
            bayeux = null;
            console = null;
        }
    }

    /** Listens again on the same address, with the state it had: the sessions are gone. */
    public synchronized void restart() throws Exception {
        stop();
        listen();
    }

    public boolean isRunning() {
        return jetty != null;
    }

    private synchronized void listen() throws Exception {
        Server server = new Server();
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setKeyStorePath(keyStore);
        ssl.setKeyStorePassword("changeit");
        ssl.setKeyStoreType("PKCS12");
        HttpConfiguration config = new HttpConfiguration();
        config.addCustomizer(new SecureRequestCustomizer(false));
        ServerConnector connector = new ServerConnector(server,
                new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(config));
        connector.setHost(address);
        connector.setPort(PORT);
        server.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        ServletHolder cometd = new ServletHolder(CometDServlet.class);
        cometd.setInitOrder(1);
        context.addServlet(cometd, "/cometd/*");
        ServletHolder api = new ServletHolder(new EChatApi(this));
        api.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
        context.addServlet(api, "/*");
        server.setHandler(context);
        try {
            server.start();
        } catch (Exception e) {
            server.stop();
            throw e;
        }
        jetty = server;
        bayeux = (BayeuxServer) context.getServletContext().getAttribute(BayeuxServer.ATTRIBUTE);
        bayeux.setSecurityPolicy(new Policy());
        bayeux.addListener(new BayeuxServer.SessionListener() {
            @Override
            public void sessionAdded(ServerSession session, ServerMessage message) {
                handshaken(session, message);
            }

            @Override
            public void sessionRemoved(ServerSession session, boolean timedout) {
            }
        });
        bayeux.createChannelIfAbsent(SEND_CHANNEL).getReference().addListener(new ServerChannel.MessageListener() {
            @Override
            public boolean onMessage(ServerSession from, ServerChannel channel, ServerMessage.Mutable message) {
                published(from, message);
                return true;
            }
        });
        console = bayeux.newLocalSession("agent");
        console.handshake();
        log("listening on " + address + ":" + PORT);
    }

    /** Handshakes: the app's credentials, and the visitor's own channel only. */
    private class Policy extends DefaultSecurityPolicy {
        @Override
        public boolean canHandshake(BayeuxServer server, ServerSession session, ServerMessage message) {
            if (session.isLocalSession()) {
                return true;
            }
            Map<String, Object> ext = message.getExt();
            boolean ok = ext != null && credentialsValid(str(ext.get("appId")), str(ext.get("appSecret")));
            if (!ok) {
                log("handshake denied: wrong appId or appSecret");
            }
            return ok;
        }

        @Override
        public boolean canSubscribe(BayeuxServer server, ServerSession session, ServerChannel channel, ServerMessage message) {
            if (session.isLocalSession()) {
                return true;
            }
            String own = str(session.getAttribute("visitorId"));
            String merged = own == null ? null : mergedInto.get(own);
            if (merged != null && channel.getId().equals(VISITOR_CHANNEL_PREFIX + merged)) {
                session.setAttribute("visitorId", merged);
                return true;
            }
            return channel.getId().equals(VISITOR_CHANNEL_PREFIX + own);
        }
    }

    boolean credentialsValid(String appId, String appSecret) {
        return APP_ID.equals(appId) && APP_SECRET.equals(appSecret);
    }

    private void handshaken(ServerSession session, ServerMessage message) {
        if (session.isLocalSession()) {
            return;
        }
        Map<String, Object> ext = message.getExt();
        String metaData = str(ext.get("metaData"));
        String uid = memberOf(metaData);
        Visitor visitor = uid != null ? member(uid) : null;
        if (visitor == null) {
            visitor = byEncryptVid(str(ext.get("encryptVId")));
        }
        if (visitor == null) {
            visitor = newVisitor();
        }
        if (uid != null) {
            visitor.metaData = metaData;
        }
        session.setAttribute("visitorId", visitor.visitorId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mt", "600");
        data.put("visitorId", visitor.visitorId);
        data.put("encryptVID", visitor.encryptVid);
        data.put("companyId", COMPANY_ID);
        data.put("platformId", COMPANY_ID);
        data.put("companyVersionType", 2);
        data.put("apiServerDomain", API_HOST);
        data.put("uploadFileSize", MAX_FILE_SIZE);
        data.put("uploadFileType", FILE_TYPES);
        data.put("visitorType", uid != null && visitor.uid != null ? 1 : 0);
        data.put("sdkHtmlUpdateInterval", 0);
        data.put("sdkHtmlForceUpdate", h5ForceUpdate);
        data.put("sdkHtmlVersion", h5Version);
        log("handshake " + visitor.visitorId + (uid != null ? " member " + uid : ""));
        session.deliver(console, SERVICE_CHANNEL, data, Promise.noop());
    }

    private void published(ServerSession from, ServerMessage.Mutable message) {
        Visitor visitor = visitors.get(str(from.getAttribute("visitorId")));
        long mid = ids.incrementAndGet();
        Map<String, Object> data = new LinkedHashMap<>(message.getDataAsMap());
        data.put("mid", mid);
        if (visitor != null) {
            visitor.received.add(data);
        }
        log("received from " + (visitor == null ? null : visitor.visitorId) + ": " + gson.toJson(data));
        message.getAssociated().put("mid", mid);
    }

    /** Sends data (mt ...) to the visitor's channel and keeps it among what the visitor was sent. */
    synchronized void send(Visitor visitor, Map<String, Object> data) {
        visitor.sent.add(data);
        log("sent to " + visitor.visitorId + ": " + gson.toJson(data));
        if (bayeux != null) {
            bayeux.createChannelIfAbsent(VISITOR_CHANNEL_PREFIX + visitor.visitorId).getReference()
                    .publish(console, data, Promise.noop());
        }
    }

    Visitor newVisitor() {
        long id = ids.incrementAndGet();
        Visitor visitor = new Visitor("v" + id, "ev" + Long.toHexString(id * 7919L) + "x" + id);
        visitors.put(visitor.visitorId, visitor);
        return visitor;
    }

    /** The member's visitor, made when the member first comes. */
    synchronized Visitor member(String uid) {
        for (Visitor visitor : visitors.values()) {
            if (uid.equals(visitor.uid)) {
                return visitor;
            }
        }
        Visitor visitor = newVisitor();
        visitor.uid = uid;
        return visitor;
    }

    Visitor byEncryptVid(String encryptVid) {
        for (Visitor visitor : visitors.values()) {
            if (visitor.encryptVid.equals(encryptVid)) {
                return visitor;
            }
        }
        return null;
    }

    /** The member of a metaData the service accepts, else null. */
    String memberOf(String metaData) {
        String uid = uidOf(metaData);
        return uid == null || blocked.contains(uid) ? null : uid;
    }

    /** The member's id in a metaData whose signature is right, else null. */
    static String uidOf(String metaData) {
        if (metaData == null || !metaData.contains(".")) {
            return null;
        }
        String payload = metaData.substring(0, metaData.lastIndexOf('.'));
        String signature = metaData.substring(metaData.lastIndexOf('.') + 1);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ENCODING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            if (!hex.toString().equals(signature)) {
                return null;
            }
            Map<?, ?> content = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(payload),
                    StandardCharsets.UTF_8), Map.class);
            Object data = content.get("data");
            Object uid = data instanceof Map ? ((Map<?, ?>) data).get("uid") : null;
            return uid == null ? null : String.valueOf(uid);
        } catch (Exception e) {
            return null;
        }
    }

    static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
