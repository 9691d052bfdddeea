package com.tordanix.welfare.server;

import com.google.gson.JsonObject;

/** The tests' view of the stand-in's tables, which the server keeps to its package. */
public final class Rows {

    /** The first row of the table whose field equals the value, or null. */
    public static JsonObject find(WelfareServer s, String table, String field, String value) {
        return s.find(table, field, value);
    }

    /** A fresh copy of a seeded order under a new id, so a test changes no other test's rows; it lists first. */
    public static String copyOrder(WelfareServer s, String orderId) {
        JsonObject copy = s.find("orders", "id", orderId).deepCopy();
        String id = s.newId("o");
        copy.addProperty("id", id);
        copy.addProperty("createTime", WelfareServer.now());
        for (int i = 0; i < copy.getAsJsonArray("details").size(); i++) {
            copy.getAsJsonArray("details").get(i).getAsJsonObject().addProperty("id", id + "-" + i);
        }
        s.table("orders").add(copy);
        return id;
    }
}
