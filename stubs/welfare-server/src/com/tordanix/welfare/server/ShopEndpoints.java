/*
 * Stand-in server (see WelfareServer): paying at a shop with a pay code, and phone top-up, both in points.
 *
 * The shop's till is outside the app; it charges a code the user shows with
 *   POST /api/Till/ChargePayCode   form fields shopId, code, amount (points)
 * which lowers the user's points and answers the new order (ShopOrderBean's shape). A code is valid for
 * 60 seconds and once (the app asks for a new one every 29 seconds).
 *
 * "shops": ShopBean rows plus id and catalogName. "shopOrders": ShopOrderBean rows {id, name, catalogName,
 * price, createTime, status 1 paid / -1 refunding / -2 refunded} plus userId, shopId and payCode.
 * "payCodes" (not seeded): {code, userId, expiresAt (ms), used}.
 * "rechargeFaces": RechargeAmountBean rows {amount (yuan), integral (points)}. "recharges":
 * MobileRechargeRecordBean rows {mobile, integral, rechargeAmount, createTime} plus id and userId.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * GeneratePayCode checks the pay password (skipped for card users) and stores an 18-digit code
 * starting "28" in "payCodes", expiring 60 seconds later. Till/ChargePayCode looks that code up
 * and refuses it when it is used, expired or the points fall short; otherwise it marks the code
 * used, takes the points and writes a "shopOrders" row that GetShopOrderDetail later finds by
 * code. Recharge matches the Amount field to a "rechargeFaces" row by its string value and deducts
 * that row's integral. The list routes reverse their rows with newestFirst before paging 20 at a
 * time.
 */
class ShopEndpoints {
    private static final long CODE_LIFE_MS = 60_000;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(WelfareServer s) {
        s.route("UserPayCode/GeneratePayCode", call -> {
            JsonObject user = call.user();
            String password = user.get("payPassword").getAsString();
            if (!user.get("cardUser").getAsBoolean()) {
                if (password.isEmpty()) {
                    throw new WelfareServer.ApiError("请先设置支付密码");
                }
                if (!password.equalsIgnoreCase(call.field("PayPassword"))) {
                    throw new WelfareServer.ApiError(WelfareServer.PAY_PASSWORD_WRONG, "支付密码错误");
                }
            }
            StringBuilder code = new StringBuilder("28");
            while (code.length() < 18) {
                code.append(RANDOM.nextInt(10));
            }
            JsonObject row = new JsonObject();
            row.addProperty("code", code.toString());
            row.add("userId", user.get("userId"));
            row.addProperty("expiresAt", System.currentTimeMillis() + CODE_LIFE_MS);
            row.addProperty("used", false);
            s.table("payCodes").add(row);
            JsonObject bean = new JsonObject();
            bean.addProperty("code", code.toString());
            return bean;
        });

        s.route("Till/ChargePayCode", call -> {
            JsonObject shop = s.find("shops", "id", call.required("shopId", "缺少商户"));
            JsonObject code = s.find("payCodes", "code", call.required("code", "缺少付款码"));
            int amount = call.intField("amount", 0);
            if (shop == null) {
                throw new WelfareServer.ApiError("商户不存在");
            }
            if (amount <= 0) {
                throw new WelfareServer.ApiError("金额不正确");
            }
            if (code == null || code.get("used").getAsBoolean()
                    || code.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
                throw new WelfareServer.ApiError("付款码已失效");
            }
            JsonObject user = s.find("users", "userId", code.get("userId").getAsString());
            if (user.get("intergral").getAsDouble() < amount) {
                throw new WelfareServer.ApiError("积分不足");
            }
            code.addProperty("used", true);
            s.addPoints(user, -amount, "当面付-" + shop.get("name").getAsString());
            JsonObject order = new JsonObject();
            order.addProperty("id", s.newId("SO"));
            order.add("name", shop.get("name"));
            order.add("catalogName", shop.get("catalogName"));
            order.addProperty("price", String.valueOf(amount));
            order.addProperty("createTime", WelfareServer.now());
            order.addProperty("status", 1);
            order.add("userId", user.get("userId"));
            order.add("shopId", shop.get("id"));
            order.add("payCode", code.get("code"));
            s.table("shopOrders").add(order);
            return order;
        });

        s.route("Shop/GetShopOrderDetail", call -> {
            String userId = id(call.user());
            for (JsonObject order : WelfareServer.rows(s.filter("shopOrders", "payCode", call.required("code", "缺少付款码")))) {
                if (order.get("userId").getAsString().equals(userId)) {
                    return order;
                }
            }
            return null;
        });

        s.route("Shop/GetShopOrderList", call -> call.page(newestFirst(s.filter("shopOrders", "userId", id(call.user()))), 20));

        s.route("Shop/GetShopList", call -> {
            call.user();
            return call.page(s.table("shops"), 20);
        });

        s.route("MobileRecharge/GetFaceList", call -> s.table("rechargeFaces"));

        s.route("MobileRecharge/Recharge", call -> {
            JsonObject user = call.user();
            String mobile = call.required("mobile", "请输入充值号码");
            if (!mobile.matches("1\\d{10}")) {
                throw new WelfareServer.ApiError("请输入正确的充值号码");
            }
            JsonObject face = s.find("rechargeFaces", "amount", String.valueOf(call.intField("Amount", 0)));
            if (face == null) {
                throw new WelfareServer.ApiError("请选择充值金额");
            }
            double integral = face.get("integral").getAsDouble();
            if (user.get("intergral").getAsDouble() < integral) {
                throw new WelfareServer.ApiError("积分不足，无法充值");
            }
            s.addPoints(user, -integral, "手机充值-" + mobile);
            JsonObject row = new JsonObject();
            row.addProperty("id", s.newId("mr"));
            row.add("userId", user.get("userId"));
            row.addProperty("mobile", mobile);
            row.add("integral", face.get("integral"));
            row.addProperty("rechargeAmount", face.get("amount").getAsString());
            row.addProperty("createTime", WelfareServer.now());
            s.table("recharges").add(row);
            return null;
        });

        s.route("MobileRecharge/GetRechargeList", call -> call.page(newestFirst(s.filter("recharges", "userId", id(call.user()))), 20));
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static JsonArray newestFirst(JsonArray rows) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(e -> list.add(0, e));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }
}
