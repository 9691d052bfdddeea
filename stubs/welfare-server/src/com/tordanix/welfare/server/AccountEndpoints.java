/*
 * Stand-in server (see WelfareServer): the Me tab's account calls: medals, avatar, login password,
 * account cancelling, points and 福豆 histories, giving points or an online coupon to a colleague,
 * exchange cards, prizes, the app version and file upload.
 *
 * Tables: honors {userId, name, iconImageUrl (a kept file's name)}; prizes (PrizeBean's shape plus
 * userId and goodsId, the goods row the prize redeems); coupons (exchange cards: CouponBean's shape plus
 * userId ("" = not yet exchanged), secret and goodsIds); version (Version/Get's answer).
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

class AccountEndpoints {

    static void register(WelfareServer s) {
        for (JsonObject honor : WelfareServer.rows(s.table("honors"))) {
            s.putFile(honor.get("iconImageUrl").getAsString(), WelfareServer.png(new Color(0xF5A623)));
        }

        s.route("Honor/GetUserShowHonorList", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject honor : WelfareServer.rows(s.filter("honors", "userId", userId(call)))) {
                JsonObject medal = new JsonObject();
                medal.add("name", honor.get("name"));
                medal.addProperty("iconImageUrl", s.fileUrl(honor.get("iconImageUrl").getAsString()));
                out.add(medal);
            }
            return out;
        });

        s.route("User/UploadHeadImage", call -> {
            JsonObject user = call.user();
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(call.required("ImageNameBase64", "请选择图片"));
            } catch (IllegalArgumentException e) {
                throw new WelfareServer.ApiError("图片格式不正确");
            }
            user.addProperty("headImageUrl", s.putFile(s.newId("head") + ".png", image));
            return null;
        });

        s.route("User/ModifyPassword", call -> {
            JsonObject user = call.user();
            if (!user.get("password").getAsString().equalsIgnoreCase(call.field("OldPassword"))) {
                throw new WelfareServer.ApiError("旧密码错误");
            }
            user.addProperty("password", call.required("NewPassword", "请输入新密码"));
            return null;
        });

        s.route("User/CancelAccount", call -> {
            // the account and its sessions are gone: the next login finds no such user
            String userId = userId(call);
            s.table("users").remove(call.user());
            s.tickets.values().removeIf(userId::equals);
            return null;
        });

        s.route("User/GetUserIntegralLog", call -> call.page(newestFirst(s.filter("integralLogs", "userId", userId(call))), 20));

        s.route("User/GetUserEnergyValueLogList", call -> call.page(newestFirst(s.filter("energyLogs", "userId", userId(call))), 20));

        s.route("User/GiveIntegral", call -> {
            JsonObject giver = call.user();
            JsonObject colleague = s.find("users", "mobile", call.required("Mobile", "请输入您要转入的账户手机号"));
            if (colleague == null || !colleague.get("userName").getAsString().equals(call.field("UserName"))) {
                throw new WelfareServer.ApiError("未找到该用户，请核对手机号与姓名");
            }
            if (colleague == giver) {
                throw new WelfareServer.ApiError("不能转赠给自己");
            }
            String integral = call.required("Integral", "请输入转赠积分值");
            // TransferCouponDialog sends the coupon's id in the same field: an id names no amount
            JsonObject coupon = s.find("onlineCoupons", "id", integral);
            if (coupon != null) {
                if (!coupon.get("userId").getAsString().equals(userId(call)) || used(coupon)) {
                    throw new WelfareServer.ApiError("该优惠券不可转赠");
                }
                coupon.add("userId", colleague.get("userId"));
                return null;
            }
            JsonObject company = s.find("companies", "id", giver.get("companyId").getAsString());
            if (company == null || !company.get("canGiveIntegral").getAsBoolean()) {
                throw new WelfareServer.ApiError("企业未开通积分转赠");
            }
            double amount;
            try {
                amount = Double.parseDouble(integral);
            } catch (NumberFormatException e) {
                throw new WelfareServer.ApiError("请输入正确的积分值");
            }
            if (amount <= 0) {
                throw new WelfareServer.ApiError("请输入正确的积分值");
            }
            if (giver.get("intergral").getAsDouble() < amount) {
                throw new WelfareServer.ApiError("积分不足");
            }
            s.addPoints(giver, -amount, "转赠给" + colleague.get("userName").getAsString());
            s.addPoints(colleague, amount, giver.get("userName").getAsString() + "转赠");
            return null;
        });

        s.route("Coupon/Exchange", call -> {
            JsonObject card = s.find("coupons", "cardNo", call.required("CardNo", "请输入卡号"));
            if (card == null || !card.get("secret").getAsString().equals(call.field("CardSecret"))) {
                throw new WelfareServer.ApiError("卡号或密码错误");
            }
            if (!card.get("userId").getAsString().isEmpty()) {
                throw new WelfareServer.ApiError("该卡已被兑换");
            }
            card.addProperty("userId", userId(call));
            card.addProperty("updateTime", WelfareServer.now());
            call.msg = "兑换成功，可在我的卡券中查看";
            return null;
        });

        s.route("Coupon/GetMyCouponList", call -> call.page(cards(s, userId(call)), 20));

        s.route("User/GetCardList", call -> cards(s, userId(call)));

        s.route("UserOnlineCoupon/GetUserOnlineCouponList", call -> {
            JsonArray mine = new JsonArray();
            for (JsonObject coupon : WelfareServer.rows(s.filter("onlineCoupons", "userId", userId(call)))) {
                if (!used(coupon)) {
                    mine.add(coupon);
                }
            }
            return call.page(mine, 10);
        });

        s.route("User/GetUserLuckLog", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject prize : WelfareServer.rows(newestFirst(s.filter("prizes", "userId", userId(call))))) {
                JsonObject row = prize.deepCopy();
                row.add("goods", s.find("goods", "id", prize.get("goodsId").getAsString()));
                out.add(row);
            }
            return call.page(out, 20);
        });

        s.route("Version/Get", call -> {
            JsonObject latest = s.db.getAsJsonObject("version");
            return latest.get("versionCode").getAsInt() > call.intField("versionCode", 0) ? latest : null;
        });

        s.route("Tools/UploadFile", call -> {
            call.user();
            byte[] file = part(call, "file");
            if (file == null) {
                throw new WelfareServer.ApiError("请选择文件");
            }
            return s.putFile(s.newId("upload"), file);
        });
    }

    private static String userId(WelfareServer.Call call) throws WelfareServer.ApiError {
        return call.user().get("userId").getAsString();
    }

    private static boolean used(JsonObject row) {
        return row.has("used") && row.get("used").getAsBoolean();
    }

    /** The user's exchange cards as CouponBean reads them (no secret). */
    private static JsonArray cards(WelfareServer s, String userId) {
        JsonArray out = new JsonArray();
        for (JsonObject card : WelfareServer.rows(s.filter("coupons", "userId", userId))) {
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"id", "name", "cardNo", "updateTime", "isUsed"}) {
                bean.add(key, card.get(key));
            }
            out.add(bean);
        }
        return out;
    }

    /** Rows by createTime, the newest first. */
    static JsonArray newestFirst(JsonArray rows) {
        List<JsonObject> list = WelfareServer.rows(rows);
        list.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The content of the named part of a multipart/form-data body, or null. */
    private static byte[] part(WelfareServer.Call call, String name) {
        if (call.raw == null || call.type == null || !call.type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + call.type.substring(call.type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the part's bytes come back unchanged
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
