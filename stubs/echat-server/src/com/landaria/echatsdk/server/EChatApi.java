/*
 * Stand-in for the chat server's HTTPS API (part of EChatServer, whose top comment gives the
 * envelope and addressing): each path does its work on the server's visitors. It also takes the
 * uploads sdkguctf grants, serves the files it keeps at /files/<name>, and answers the chat page
 * host with a plain page, for the WebView that loads it.
 */
package com.landaria.echatsdk.server;

import com.landaria.echatsdk.server.EChatServer.Visitor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

class EChatApi extends HttpServlet {
    static final String UPLOAD_PATH = "/chatapi/upload";

    private final EChatServer server;

    EChatApi(EChatServer server) {
        this.server = server;
    }

    /** A refusal: the envelope's errorCode and errorMsg. */
    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException {
        String path = req.getRequestURI();
        if (path.startsWith("/files/") && server.files.containsKey(path.substring(7))) {
            resp.getOutputStream().write(server.files.get(path.substring(7)));
            return;
        }
        if (!path.startsWith("/chatapi/") && !path.startsWith("/pushVisitorEvent/") && !path.startsWith("/stm/")) {
            resp.setContentType("text/html; charset=utf-8");
            resp.getOutputStream().write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客服</title></head>"
                    + "<body>chat page stand-in " + server.h5Version + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object result = UPLOAD_PATH.equals(path) ? upload(req) : answer(path, req);
            envelope.put("successful", true);
            envelope.put("errorCode", 0);
            envelope.put("errorMsg", "");
            envelope.put("result", result);
        } catch (Refusal refusal) {
            envelope.put("successful", false);
            envelope.put("errorCode", refusal.code);
            envelope.put("errorMsg", refusal.getMessage());
            envelope.put("result", null);
            if (UPLOAD_PATH.equals(path)) {
                resp.setStatus(refusal.code);
            }
        }
        server.log(req.getMethod() + " " + path + " -> " + server.gson.toJson(envelope));
        resp.setContentType("application/json; charset=utf-8");
        resp.getOutputStream().write(server.gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String path, HttpServletRequest req) throws Refusal, IOException {
        if (!server.credentialsValid(req.getParameter("appId"), req.getParameter("appSecret"))) {
            throw new Refusal(101, "appId or appSecret is wrong");
        }
        switch (path) {
            case "/chatapi/sdkValidate": {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("companyId", EChatServer.COMPANY_ID);
                config.put("versionType", 2);
                config.put("h5Version", server.h5Version);
                return config;
            }
            case "/chatapi/sdkguctf": {
                Visitor visitor = visitor(req);
                String uploadToken = "u" + server.ids.incrementAndGet();
                server.uploadTokens.put(uploadToken, visitor.visitorId);
                Map<String, Object> upload = new LinkedHashMap<>();
                upload.put("uploadUrl", "https://" + EChatServer.API_HOST + UPLOAD_PATH);
                upload.put("uploadToken", uploadToken);
                upload.put("fileType", req.getParameter("fileType"));
                upload.put("maxFileSize", EChatServer.MAX_FILE_SIZE);
                return upload;
            }
            case "/chatapi/sdkbavr":
                return anonymousToMember(req);
            case "/chatapi/sdkLogin/1.0": {
                Visitor visitor = visitor(req);
                visitor.pushInfo = req.getParameter("pushInfo");
                return null;
            }
            case "/chatapi/sdkLogout/1.0": {
                visitor(req).pushInfo = null;
                return null;
            }
            case "/chatapi/sdkcmsc": {
                Visitor visitor = visitor(req);
                for (Long companyId : visitor.openChats.keySet()) {
                    server.agent().end(visitor.visitorId, companyId);
                }
                return null;
            }
            case "/chatapi/upvmd": {
                String uid = server.memberOf(req.getParameter("metaData"));
                if (uid == null) {
                    throw new Refusal(114, "metaData is not valid");
                }
                server.member(uid).metaData = req.getParameter("metaData");
                return null;
            }
            case "/stm/1.1": {
                Map<String, Object> text = new LinkedHashMap<>();
                text.put("content", req.getParameter("content"));
                return received(visitor(req), "stm", req, text);
            }
            case "/pushVisitorEvent/1.1": {
                @SuppressWarnings("unchecked")
                Map<String, Object> visEvt = server.gson.fromJson(req.getReader(), Map.class);
                return received(visitor(req), "visEvt", req, visEvt == null ? new LinkedHashMap<>() : visEvt);
            }
            default:
                throw new Refusal(404, "no such path " + path);
        }
    }

    /**
     * The upload target sdkguctf names (multipart: uploadToken, file, fileIdentity, companyId, et
     * 161 image / 162 video / 163 voice / 164 file, fileName). A file within the size and types
     * mt 600 announces is kept under /files/ and confirmed on the visitor's channel: 865 for an
     * image, 866 for the others. A refusal answers with an HTTP error.
     */
    private Object upload(HttpServletRequest req) throws Refusal, IOException, ServletException {
        String visitorId = server.uploadTokens.remove(String.valueOf(req.getParameter("uploadToken")));
        if (visitorId == null) {
            throw new Refusal(403, "no such upload");
        }
        Part file = req.getPart("file");
        String fileName = req.getParameter("fileName");
        String type = fileName == null || !fileName.contains(".") ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        if (file == null || file.getSize() > EChatServer.MAX_FILE_SIZE) {
            throw new Refusal(413, "the file is too large");
        }
        if (!("," + EChatServer.FILE_TYPES + ",").contains("," + type + ",")) {
            throw new Refusal(415, "files of type " + type + " are not taken");
        }
        String name = server.ids.incrementAndGet() + "." + type;
        byte[] bytes = new byte[(int) file.getSize()];
        try (java.io.InputStream in = file.getInputStream()) {
            new java.io.DataInputStream(in).readFully(bytes);
        }
        server.files.put(name, bytes);
        String url = "https://" + EChatServer.API_HOST + "/files/" + name;
        String et = req.getParameter("et");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mt", "161".equals(et) ? "865" : "866");
        data.put("bin", 12);
        data.put("companyId", Long.valueOf(req.getParameter("companyId")));
        data.put("fileIdentity", req.getParameter("fileIdentity"));
        data.put("fileName", fileName);
        data.put("mid", server.ids.incrementAndGet());
        data.put("tm", System.currentTimeMillis());
        if ("161".equals(et)) {
            for (String size : new String[]{"small", "big", "source"}) {
                data.put(size + "Img", url);
                data.put(size + "Lenth", (long) bytes.length);
            }
        } else {
            data.put("fileType", "163".equals(et) ? 1 : "162".equals(et) ? 2 : 0);
            data.put("fileSize", (long) bytes.length);
            data.put("fileUrl", url);
            data.put("videoThumbUrl", "162".equals(et) ? url : null);
        }
        Visitor visitor = server.visitors.get(visitorId);
        visitor.received.add(data);
        server.send(visitor, data);
        return url;
    }

    private Object received(Visitor visitor, String kind, HttpServletRequest req, Map<String, Object> data) {
        Map<String, Object> message = new LinkedHashMap<>(data);
        message.put("et", kind);
        message.put("companyId", req.getParameter("companyId"));
        message.put("mid", server.ids.incrementAndGet());
        visitor.received.add(message);
        return message.get("mid");
    }

    /** The member of metaData, or the visitor of encryptVId. */
    private Visitor visitor(HttpServletRequest req) throws Refusal {
        String metaData = req.getParameter("metaData");
        if (metaData != null && !metaData.isEmpty()) {
            String uid = server.memberOf(metaData);
            if (uid == null) {
                throw new Refusal(114, "metaData is not valid");
            }
            return server.member(uid);
        }
        Visitor visitor = server.byEncryptVid(req.getParameter("encryptVId"));
        if (visitor == null) {
            throw new Refusal(404, "no such visitor");
        }
        return visitor;
    }

    /**
     * The anonymous visitor becomes the member; if the member has a visitor of its own already,
     * the anonymous one is merged into it (mt 923).
     */
    private Object anonymousToMember(HttpServletRequest req) throws Refusal {
        String uid = server.memberOf(req.getParameter("metaData"));
        if (uid == null) {
            throw new Refusal(114, "metaData is not valid");
        }
        Visitor anonymous = server.byEncryptVid(req.getParameter("encryptVId"));
        if (anonymous == null) {
            throw new Refusal(404, "no such visitor");
        }
        synchronized (server) {
            for (Visitor visitor : server.visitors.values()) {
                if (uid.equals(visitor.uid) && visitor != anonymous) {
                    server.agent().merge(anonymous.visitorId, visitor.visitorId);
                    return visitor.visitorId;
                }
            }
            anonymous.uid = uid;
            anonymous.metaData = req.getParameter("metaData");
        }
        return anonymous.visitorId;
    }
}
