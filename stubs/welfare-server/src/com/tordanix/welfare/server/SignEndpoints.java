/*
 * Stand-in server (see WelfareServer): daily sign-in, its ranking, 福豆 goods and the wish wall.
 *
 * "signRule": the rule text (HTML) and "rewards", the 福豆 of the 1st, 2nd ... day of a streak (the last one
 * holds for longer streaks). "signRecords": one row per user and day signed {userId, date "yyyy-MM-dd",
 * integral}. The day strip is the week around today; a day's id is "sign-yyyyMMdd", and only today's can
 * be signed, once.
 * "exchangeGoods": PowerGoodBean.GoodDetailBean rows plus "universal" (listed in universalList, else in list)
 * and "limitAmount" (the order amount the coupon needs); exchanging one spends its 福豆 and adds an
 * OnlineCouponBean row to "onlineCoupons", valid for 30 days.
 * "wishingWall": {isOpen, rule}; "wishes": {id, userId, userName, content, isAnonymous, createTime}, listed
 * oldest first.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class SignEndpoints {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_ID = DateTimeFormatter.ofPattern("'sign-'yyyyMMdd");

    static void register(WelfareServer s) {
        s.route("Sign/GetSignRule", call -> {
            JsonObject user = call.user();
            LocalDate today = LocalDate.now();
            int streak = streak(s, user, today);
            // today's reward counts from the streak as it stands after today is signed
            int before = signed(s, user, today) == null ? streak : streak - 1;
            JsonArray list = new JsonArray();
            for (int i = -3; i <= 3; i++) {
                LocalDate day = today.plusDays(i);
                JsonObject record = signed(s, user, day);
                JsonObject bean = new JsonObject();
                bean.addProperty("id", day.format(DAY_ID));
                bean.addProperty("signDate", day.format(DAY) + " 00:00:00");
                bean.addProperty("integral", record != null ? record.get("integral").getAsInt()
                        : reward(s, i < 0 ? 1 : before + 1 + i));
                bean.addProperty("isSigned", record != null);
                bean.addProperty("canSign", i == 0 && record == null);
                list.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("rule", s.db.getAsJsonObject("signRule").get("rule"));
            data.addProperty("signDays", streak);
            data.addProperty("totalSignDays", s.filter("signRecords", "userId", id(user)).size());
            return data;
        });

        s.route("sign/signIn", call -> {
            JsonObject user = call.user();
            LocalDate today = LocalDate.now();
            if (!today.format(DAY_ID).equals(call.field("signRuleId"))) {
                throw new WelfareServer.ApiError("只能签到今天");
            }
            if (signed(s, user, today) != null) {
                throw new WelfareServer.ApiError("今天已经签到过了，明天再来吧");
            }
            int reward = reward(s, streak(s, user, today) + 1);
            JsonObject record = new JsonObject();
            record.add("userId", user.get("userId"));
            record.addProperty("date", today.format(DAY));
            record.addProperty("integral", reward);
            s.table("signRecords").add(record);
            s.addEnergy(user, reward, "签到奖励");
            return null;
        });

        // no screen calls it: what a sign-in success popup shows (days in a row, today's 福豆, no expiry)
        s.route("sign/signDay", call -> {
            JsonObject user = call.user();
            JsonObject record = signed(s, user, LocalDate.now());
            JsonObject data = new JsonObject();
            data.addProperty("number", streak(s, user, LocalDate.now()));
            data.addProperty("rewardAmount", record == null ? 0 : record.get("integral").getAsInt());
            data.addProperty("expireTime", "");
            return data;
        });

        s.route("Sign/GetSignRankingList", call -> {
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject user : WelfareServer.rows(s.table("users"))) {
                int num = s.filter("signRecords", "userId", id(user)).size();
                if (num > 0) {
                    JsonObject bean = new JsonObject();
                    bean.add("mobile", user.get("mobile"));
                    bean.addProperty("num", num);
                    ranked.add(bean);
                }
            }
            ranked.sort((a, b) -> b.get("num").getAsInt() - a.get("num").getAsInt());
            JsonArray out = new JsonArray();
            ranked.forEach(out::add);
            return out;
        });

        s.route("ExchangeGoods/GetExchangeGoodsListNew", call -> {
            JsonArray list = new JsonArray();
            JsonArray universal = new JsonArray();
            for (JsonObject goods : WelfareServer.rows(s.table("exchangeGoods"))) {
                (goods.get("universal").getAsBoolean() ? universal : list).add(goods);
            }
            JsonObject data = new JsonObject();
            data.add("list", call.page(list, 20));
            data.add("universalList", call.page(universal, 20));
            return data;
        });

        s.route("ExchangeGoods/ExchangeNew", call -> {
            JsonObject user = call.user();
            JsonObject goods = s.find("exchangeGoods", "id", call.required("exchangeGoodsId", "请选择兑换商品"));
            if (goods == null) {
                throw new WelfareServer.ApiError("兑换商品不存在");
            }
            int price = goods.get("energyValue").getAsInt();
            if (goods.get("qty").getAsInt() <= 0) {
                throw new WelfareServer.ApiError("该商品已兑完");
            }
            if (user.get("energyValue").getAsInt() < price) {
                throw new WelfareServer.ApiError("福豆不足");
            }
            s.addEnergy(user, -price, "兑换" + goods.get("goodsName").getAsString());
            goods.addProperty("qty", goods.get("qty").getAsInt() - 1);
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", s.newId("oc"));
            coupon.add("onlineCouponName", goods.get("onlineCouponName"));
            coupon.add("onlineCouponRuleName", goods.get("onlineCouponUseRuleName"));
            coupon.add("onlineCouponActivityName", goods.get("onlineCouponActivityName"));
            coupon.add("memo", goods.get("memo"));
            coupon.add("discountAmount", goods.get("discountAmount"));
            coupon.addProperty("beginTime", WelfareServer.now());
            coupon.addProperty("endTime", LocalDate.now().plusDays(30).format(DAY) + " 23:59:59");
            coupon.addProperty("checked", false);
            coupon.add("userId", user.get("userId"));
            coupon.add("limitAmount", goods.get("limitAmount"));
            coupon.addProperty("used", false);
            s.table("onlineCoupons").add(coupon);
            return null;
        });

        s.route("WishingWall/IsOpen", call -> s.db.get("wishingWall"));

        s.route("WishingWall/GetWishingWallList", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject wish : WelfareServer.rows(s.table("wishes"))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("userName", wish.get("isAnonymous").getAsBoolean() ? "匿名用户"
                        : wish.get("userName").getAsString());
                bean.add("content", wish.get("content"));
                out.add(bean);
            }
            return call.page(out, 20);
        });

        s.route("WishingWall/SendWishingWall", call -> {
            JsonObject user = call.user();
            if (!s.db.getAsJsonObject("wishingWall").get("isOpen").getAsBoolean()) {
                throw new WelfareServer.ApiError("许愿墙暂未开放");
            }
            String content = call.required("Content", "请输入愿望");
            JsonObject wish = new JsonObject();
            wish.addProperty("id", s.newId("w"));
            wish.add("userId", user.get("userId"));
            wish.add("userName", user.get("userName"));
            wish.addProperty("content", content);
            wish.addProperty("isAnonymous", "true".equalsIgnoreCase(call.field("IsAnonymous")));
            wish.addProperty("createTime", WelfareServer.now());
            s.table("wishes").add(wish);
            return null;
        });
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    /** The user's record of the day, or null when the day is not signed. */
    private static JsonObject signed(WelfareServer s, JsonObject user, LocalDate day) {
        for (JsonObject record : WelfareServer.rows(s.filter("signRecords", "userId", id(user)))) {
            if (record.get("date").getAsString().equals(day.format(DAY))) {
                return record;
            }
        }
        return null;
    }

    /** Days signed in a row up to today, or up to yesterday while today is not signed yet. */
    private static int streak(WelfareServer s, JsonObject user, LocalDate today) {
        LocalDate day = signed(s, user, today) != null ? today : today.minusDays(1);
        int days = 0;
        while (signed(s, user, day) != null) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    /** The 福豆 of the n-th day of a streak. */
    private static int reward(WelfareServer s, int n) {
        JsonArray rewards = s.db.getAsJsonObject("signRule").getAsJsonArray("rewards");
        return rewards.get(Math.min(n, rewards.size()) - 1).getAsInt();
    }
}
