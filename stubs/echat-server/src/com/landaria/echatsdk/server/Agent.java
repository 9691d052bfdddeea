/*
 * Stand-in for the chat service's agent console (part of EChatServer): what a staff member and the
 * service do to a visitor, sent on the visitor's channel as the SDK's handlers read it (mt, bin,
 * companyId ...). bin: 4 keep as a chat record, 8 forward to the chat page, 0x10 counts as unread.
 * Every method takes the visitor's id; the company is EChatServer.COMPANY_ID unless given.
 */
package com.landaria.echatsdk.server;

import com.landaria.echatsdk.server.EChatServer.Visitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Agent {
    public static final int STAFF_ID = 7;
    public static final String STAFF_NAME = "客服小王";

    private final EChatServer server;

    Agent(EChatServer server) {
        this.server = server;
    }

    public Visitor visitor(String visitorId) {
        Visitor visitor = server.visitors.get(visitorId);
        if (visitor == null) {
            throw new IllegalArgumentException("no visitor " + visitorId);
        }
        return visitor;
    }

    /** The member's visitor (made if the member has not come yet). */
    public Visitor member(String uid) {
        return server.member(uid);
    }

    /** The service stops (or again starts) accepting the member's metaData. */
    public void block(String uid, boolean blocked) {
        if (blocked) {
            server.blocked.add(uid);
        } else {
            server.blocked.remove(uid);
        }
    }

    /** What the visitor sent, oldest first. */
    public List<Map<String, Object>> received(String visitorId) {
        return visitor(visitorId).received;
    }

    private Map<String, Object> message(String mt, int bin, long companyId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mt", mt);
        data.put("bin", bin);
        data.put("companyId", companyId);
        data.put("tm", System.currentTimeMillis());
        data.put("mid", server.ids.incrementAndGet());
        return data;
    }

    private String talkId(Visitor visitor, long companyId) {
        return visitor.openChats.computeIfAbsent(companyId, c -> "t" + server.ids.incrementAndGet());
    }

    /** A staff member takes the visitor's chat (604, with the staff's details). */
    public String accept(String visitorId) {
        Visitor visitor = visitor(visitorId);
        Map<String, Object> data = message("604", 12, EChatServer.COMPANY_ID);
        data.put("staffId", STAFF_ID);
        data.put("staffNickName", STAFF_NAME);
        data.put("talkId", talkId(visitor, EChatServer.COMPANY_ID));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("staffHead", "https://" + EChatServer.API_HOST + "/staff/" + STAFF_ID + ".png");
        detail.put("staffInfo", "售后服务");
        detail.put("staffPhone", "4000000007");
        data.put("staffDetailInfo", detail);
        server.send(visitor, data);
        return (String) data.get("talkId");
    }

    /** The staff member's text (bin 28: kept, forwarded, unread). Returns its mid. */
    public long text(String visitorId, String content) {
        Map<String, Object> data = message("601", 28, EChatServer.COMPANY_ID);
        data.put("staffId", String.valueOf(STAFF_ID));
        data.put("content", content);
        server.send(visitor(visitorId), data);
        return (Long) data.get("mid");
    }

    /** The visitor waits in the queue (697). */
    public void queue(String visitorId) {
        Visitor visitor = visitor(visitorId);
        Map<String, Object> data = message("697", 8, EChatServer.COMPANY_ID);
        data.put("talkId", talkId(visitor, EChatServer.COMPANY_ID));
        data.put("sendStatus", 1);
        server.send(visitor, data);
    }

    /** The chat goes to another staff member (677) or back to the queue's next one (687). */
    public void transfer(String visitorId, boolean reset) {
        Visitor visitor = visitor(visitorId);
        Map<String, Object> data = message(reset ? "687" : "677", 8, EChatServer.COMPANY_ID);
        data.put("talkId", talkId(visitor, EChatServer.COMPANY_ID));
        server.send(visitor, data);
    }

    /** The chat's status fields (610). */
    public void status(String visitorId, int status, int canChatNow, int chatStatus) {
        Map<String, Object> data = message("610", 8, EChatServer.COMPANY_ID);
        data.put("status", status);
        data.put("canChatNow", canChatNow);
        data.put("chatStatus", chatStatus);
        server.send(visitor(visitorId), data);
    }

    public void end(String visitorId) {
        end(visitorId, EChatServer.COMPANY_ID);
    }

    /** The chat ends (605). */
    public void end(String visitorId, long companyId) {
        Visitor visitor = visitor(visitorId);
        String talkId = visitor.openChats.remove(companyId);
        Map<String, Object> data = message("605", 8, companyId);
        data.put("talkId", talkId);
        data.put("talkType", 1);
        server.send(visitor, data);
    }

    /** The company's staff (689). */
    public void staffs(String visitorId, String... names) {
        Map<String, Object> data = message("689", 8, EChatServer.COMPANY_ID);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> staff = new LinkedHashMap<>();
            staff.put("staffId", STAFF_ID + i);
            staff.put("staffNickName", names[i]);
            staff.put("staffHead", "https://" + EChatServer.API_HOST + "/staff/" + (STAFF_ID + i) + ".png");
            staff.put("staffInfo", "客服");
            staff.put("staffPhone", "400000000" + i);
            list.add(staff);
        }
        data.put("staffInfoList", list);
        server.send(visitor(visitorId), data);
    }

    /** The company's name and logo changed (649). */
    public void companyUpdate(String visitorId, String name, String logo) {
        Map<String, Object> data = message("649", 2, EChatServer.COMPANY_ID);
        data.put("companyName", name);
        data.put("companyLogo", logo);
        server.send(visitor(visitorId), data);
    }

    /** Clean-up (648, kept and shown): the visitor's earlier 648 records go. */
    public void cleanUp(String visitorId) {
        server.send(visitor(visitorId), message("648", 12, EChatServer.COMPANY_ID));
    }

    /** The visitor's open chats as the server has them (690). */
    public void currentChats(String visitorId) {
        Visitor visitor = visitor(visitorId);
        Map<String, Object> data = message("690", 8, EChatServer.COMPANY_ID);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, String> chat : visitor.openChats.entrySet()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("companyId", chat.getKey());
            info.put("talkId", chat.getValue());
            info.put("talkType", 1);
            list.add(info);
        }
        data.put("currentChatInfoList", list);
        server.send(visitor, data);
    }

    /** The service resets the visitor's connection (10009): 7 and 8 say the SDK's config is illegal. */
    public void reset(String visitorId, int type, String msg) {
        Visitor visitor = visitor(visitorId);
        if (type != 12) {
            visitor.openChats.clear();
        }
        Map<String, Object> data = message("10009", 8, EChatServer.COMPANY_ID);
        data.put("type", type);
        data.put("msg", msg);
        server.send(visitor, data);
    }

    /** The anonymous visitor's chats and messages become the member's (923 on the old channel). */
    public void merge(String oldVisitorId, String newVisitorId) {
        Visitor old = visitor(oldVisitorId);
        Visitor member = visitor(newVisitorId);
        member.openChats.putAll(old.openChats);
        member.received.addAll(old.received);
        member.sent.addAll(old.sent);
        old.openChats.clear();
        server.mergedInto.put(oldVisitorId, newVisitorId);
        Map<String, Object> data = message("923", 8, EChatServer.COMPANY_ID);
        data.put("oldVisitorId", oldVisitorId);
        data.put("newVisitorId", newVisitorId);
        server.send(old, data);
    }

    /** The chat page version handshakes (mt 600) announce, to be taken at once if forced. */
    public void h5Version(String version, boolean force) {
        server.h5Version = version;
        server.h5ForceUpdate = force ? 1 : 0;
    }

    /** A new chat page version, to be taken at once (11002); later handshakes announce it too. */
    public void forceH5Update(String visitorId, String version) {
        h5Version(version, true);
        Map<String, Object> data = message("11002", 8, EChatServer.COMPANY_ID);
        data.put("sdkHtmlVersion", version);
        data.put("forceUpdate", 1);
        server.send(visitor(visitorId), data);
    }
}
