/*
 * Stand-in for the app's server (the real one is not available here): a small working replacement
 * on the JDK's HttpServer and Gson. It keeps its data in memory, loaded from seed.json, and does
 * the real work of each endpoint on that data.
 *
 * Addressing: http://<host>:<port>/api/<Controller>/<Action>, routed case-insensitively; files the server
 * keeps (uploads, documents) are served at http://<host>:<port>/files/<name>.
 * Requests: GET query fields, POST form fields, or a POST JSON body (its top-level fields are read
 * as fields too; a missing, empty or "null" field counts as absent). Field names are matched
 * case-insensitively. The ticket that User/Login returns is sent back as
 * "Authorization: Bearer <ticket>".
 *
 * Response envelope (HTTP 200 always), which the app's ResultCallback reads:
 *   {"code": 200, "msg": "...", "data": <payload or null>, "total": <int>}
 *   code 200 success; 300 pay password wrong; 401 not signed in; 400 any other refusal.
 *
 * SMS codes are made at random and written to the server's log (the sign-in service is not
 * rebuilt). Start on its own: java ... com.tordanix.welfare.server.WelfareServer [port]
 */
package com.tordanix.welfare.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class WelfareServer {
    public static final int OK = 200;
    public static final int PAY_PASSWORD_WRONG = 300;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_SIGNED_IN = 401;

    /** A refusal: the envelope's code and message. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiError(String msg) {
            this(BAD_REQUEST, msg);
        }
    }

    /** One request as the endpoints see it. */
    public class Call {
        final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        JsonElement body = JsonNull.INSTANCE;
        String ticket;
        int total;
        /** The envelope's msg on success (shown by some screens). */
        String msg = "";
        /** A multipart body as sent, and its Content-Type. */
        byte[] raw;
        String type;

        /** The field, or null when it is missing, empty or "null". */
        public String field(String name) {
            String v = fields.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        public String required(String name, String msg) throws ApiError {
            String v = field(name);
            if (v == null) {
                throw new ApiError(msg);
            }
            return v;
        }

        public int intField(String name, int def) {
            String v = field(name);
            try {
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user of the ticket. */
        public JsonObject user() throws ApiError {
            String userId = ticket == null ? null : tickets.get(ticket);
            JsonObject user = userId == null ? null : find("users", "userId", userId);
            if (user == null) {
                throw new ApiError(NOT_SIGNED_IN, "请先登录");
            }
            return user;
        }

        /** Page `page` (1-based) of `rows` items; past the end an empty list. */
        public JsonArray page(JsonArray all, int defaultRows) {
            int page = Math.max(1, intField("page", 1));
            int rows = Math.max(1, intField("rows", defaultRows));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
                out.add(all.get(i));
            }
            total = all.size();
            return out;
        }
    }

    public interface Endpoint {
        Object handle(Call call) throws ApiError;
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject db;
    final Map<String, String> tickets = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);

    public WelfareServer(int port) throws IOException {
        try (InputStream in = WelfareServer.class.getResourceAsStream("/welfare-seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/api/", this::serve);
        http.createContext("/files/", this::serveFile);
        UserEndpoints.register(this);
        GoodsEndpoints.register(this);
        CartEndpoints.register(this);
        OrderEndpoints.register(this);
        AccountEndpoints.register(this);
        InfoEndpoints.register(this);
        SignEndpoints.register(this);
        ShopEndpoints.register(this);
        PlaceOrderEndpoints.register(this);
        AddressEndpoints.register(this);
    }

    public static WelfareServer start(int port) throws IOException {
        WelfareServer server = new WelfareServer(port);
        server.http.start();
        server.log("welfare server listening on " + server.url());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app's HttpApiBase takes, ending in "/api/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** Keeps a file (an uploaded image, a PDF ...) and gives the URL it is served at. */
    String putFile(String name, byte[] content) {
        files.put(name, content);
        return fileUrl(name);
    }

    /** A small PNG of one colour: the placeholder art of the files the server keeps (goods, medals, images). */
    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The URL of a file kept by putFile. */
    String fileUrl(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + name;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] content = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        exchange.sendResponseHeaders(content == null ? 404 : 200, content == null ? -1 : content.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (content != null) {
                os.write(content);
            }
        }
    }

    public List<String> log() {
        return log;
    }

    void log(String line) {
        log.add(line);
        System.out.println("[welfare-server] " + line);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    String newCode() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
    }

    /** A new row id: the prefix and a number unique in this server. */
    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** This moment as the app shows times, "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** Changes the user's points ("intergral") and writes the change to integralLogs, as IntegralBean reads it. */
    void addPoints(JsonObject user, double delta, String memo) {
        user.addProperty("intergral", user.get("intergral").getAsDouble() + delta);
        table("integralLogs").add(logRow(user, "integral", delta, memo));
    }

    /** Changes the user's 福豆 ("energyValue") and writes the change to energyLogs, as PowerBean reads it. */
    void addEnergy(JsonObject user, int delta, String memo) {
        user.addProperty("energyValue", user.get("energyValue").getAsInt() + delta);
        table("energyLogs").add(logRow(user, "energyValue", delta, memo));
    }

    private JsonObject logRow(JsonObject user, String field, Number delta, String memo) {
        JsonObject row = new JsonObject();
        row.addProperty("id", newId("log"));
        row.add("userId", user.get("userId"));
        row.addProperty(field, delta);
        row.addProperty("memo", memo);
        row.addProperty("createTime", now());
        return row;
    }

    String newTicket(String userId) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, userId);
        return ticket;
    }

    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals the value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of the table whose field equals the value. */
    JsonArray filter(String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject envelope = new JsonObject();
        try {
            Call call = new Call();
            readFields(exchange.getRequestURI().getRawQuery(), call.fields);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                call.ticket = auth.substring("Bearer ".length()).trim();
            }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                readFields(body, call.fields);
            } else if (type != null && type.startsWith("multipart/")) {
                call.raw = raw;
                call.type = type;
            } else if (!body.isEmpty()) {
                call.body = JsonParser.parseString(body);
                if (call.body.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : call.body.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            call.fields.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
            Endpoint endpoint = routes.get(path.toLowerCase(Locale.ROOT));
            if (endpoint == null) {
                log("no endpoint: " + path);
                throw new ApiError(404, "接口不存在: " + path);
            }
            Object data = endpoint.handle(call);
            envelope.addProperty("code", OK);
            envelope.addProperty("msg", call.msg);
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            envelope.addProperty("total", call.total);
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            log("error on " + path + ": " + e);
            envelope.addProperty("code", 500);
            envelope.addProperty("msg", "服务器错误");
            envelope.add("data", JsonNull.INSTANCE);
        }
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void readFields(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8004);
    }

    static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }
}
