package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordanix.welfare.Servers;

/**
 * Tests only: rows put straight into the stand-in server's data, for a test that needs fresh ones
 * (the server keeps its state between tests), and rows read back.
 */
public final class TestRows {

    private static WelfareServer server() {
        try {
            return Servers.welfare();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new cart row of the user; its id. */
    public static String cartRow(String userId, String goodsId, int quantity, boolean checked) {
        JsonObject row = new JsonObject();
        row.addProperty("id", server().newId("cart"));
        row.addProperty("userId", userId);
        row.addProperty("goodsId", goodsId);
        row.addProperty("quantity", quantity);
        row.addProperty("catalogMemo", "标准");
        row.addProperty("checked", checked);
        server().table("cart").add(row);
        return row.get("id").getAsString();
    }

    /** Ends the user's sessions on the server, as an expiry does: its calls are then refused as not signed in. */
    public static void endSessions(String userId) {
        server().tickets.values().removeIf(userId::equals);
    }

    /** A new online coupon of the user, unused; its id. */
    public static String onlineCoupon(String userId, int limitAmount, int discountAmount) {
        JsonObject row = server().find("onlineCoupons", "id", "oc1").deepCopy();
        row.addProperty("id", server().newId("oc"));
        row.addProperty("userId", userId);
        row.addProperty("onlineCouponName", "满" + limitAmount + "减" + discountAmount);
        row.addProperty("limitAmount", limitAmount);
        row.addProperty("discountAmount", discountAmount);
        row.addProperty("used", false);
        server().table("onlineCoupons").add(row);
        return row.get("id").getAsString();
    }

    /** A new exchange card of the user that redeems the goods, unused; its id. */
    public static String card(String userId, String goodsId) {
        JsonObject row = server().find("coupons", "id", "cp1").deepCopy();
        row.addProperty("id", server().newId("cp"));
        row.addProperty("cardNo", row.get("id").getAsString());
        row.addProperty("userId", userId);
        JsonArray goods = new JsonArray();
        goods.add(goodsId);
        row.add("goodsIds", goods);
        row.addProperty("isUsed", false);
        server().table("coupons").add(row);
        return row.get("id").getAsString();
    }

    /** The row of the table with that id, or null. */
    public static JsonObject row(String table, String id) {
        return server().find(table, table.equals("users") ? "userId" : "id", id);
    }

    public static boolean rowChecked(String cartRowId) {
        return row("cart", cartRowId).get("checked").getAsBoolean();
    }

    public static int count(String table) {
        return server().table(table).size();
    }

    public static JsonObject last(String table) {
        JsonArray rows = server().table(table);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** A new address of the user, not default; its id. */
    public static String address(String userId, String street) {
        JsonObject row = server().find("addresses", "id", "addr1").deepCopy();
        row.addProperty("id", server().newId("addr"));
        row.addProperty("userId", userId);
        row.addProperty("address", street);
        row.addProperty("isDefault", false);
        server().table("addresses").add(row);
        return row.get("id").getAsString();
    }

    public static void remove(String table, String id) {
        server().table(table).remove(row(table, id));
    }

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
