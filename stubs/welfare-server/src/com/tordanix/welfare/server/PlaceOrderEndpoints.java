/*
 * Stand-in server (see WelfareServer): changing the cart, checking and placing an order, paying it,
 * its result, and the pay password.
 *
 * Rules this stand-in keeps:
 * - Stock and shelf: an order line needs its goods on the shelf (goodsStatus not 0) and qty >= num.
 * - Freight: each supplier's parcel costs FREIGHT points, free from FREE_FREIGHT_FROM points of its
 *   goods (the seed's "满99包邮"); virtual goods travel free.
 * - Exchange cards (table "coupons", issue of the coupons): a card whose goodsIds hold the goods pays
 *   one piece of it. Online coupons (table "onlineCoupons": OnlineCouponBean's shape plus userId,
 *   limitAmount, used) take discountAmount off an order whose goods reach limitAmount.
 * - Pay: payType 0 pays all in points (refused when the points fall short); 1 (WeChat), 2 and 3 (the
 *   web pay page) take the points the user has and bill the rest. Those two are billing services: here
 *   nothing pays them, so such an order stays unpaid ("paid": false, see OrderEndpoints). The cake and
 *   NetBase channels post no pay type: points pay when they cover the amount, else the rest is billed.
 * - A paid order lowers the stock, marks its cards and coupon used, and earns 1 福豆 per full 100
 *   points of its amount and one game chance. Order lines leave the cart when the order asks so.
 * - Pay password: MD5 hex as the app sends it; wrong gives PAY_PASSWORD_WRONG. Card users pay
 *   without one. Its SMS code is random and written to the log like the sign-in codes.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.tordanix.welfare.server.WelfareServer.rows;

/**
 * Routes for cart edits, stock and freight checks, card and coupon lists, placing orders and the
 * pay password, keeping state in the server's tables plus two maps. An order runs
 * checkPayPassword, then available and detail for each line, then order and pay, which stores it;
 * only payType 0 reaches paid, where stock, cards, coupon and rewards change. Example: a physical
 * 40-point line of two with a card pays 40, and a 30-point line from the same supplier makes a
 * 70-point parcel, under 99, so freight is 10 and the total 80. An SMS code is swapped once for a
 * checkCodeId that ModifyPayPassword spends once.
 */
class PlaceOrderEndpoints {
    static final int FREIGHT = 10;
    static final int FREE_FREIGHT_FROM = 99;
    /** The cake channel's web shop (its own site; the app shows it in a web page). */
    static final String UNCLE_CAKE_URL = "https://m.mall.example:8888/#/pages/uncleCake/index";

    static void register(WelfareServer s) {
        Map<String, String> payCodes = new ConcurrentHashMap<>(); // mobile -> SMS code
        Map<String, String> checkCodes = new ConcurrentHashMap<>(); // checkCodeId -> userId

        s.route("UserBuyCar/Update", call -> {
            JsonObject row = cartRow(s, call.required("Id", "购物车商品不存在"), userId(call));
            int num = call.intField("Num", 0);
            if (num < 1) {
                throw new WelfareServer.ApiError("购买数量不正确");
            }
            row.addProperty("quantity", num);
            row.addProperty("checked", "true".equalsIgnoreCase(call.field("isChecked")));
            return null;
        });

        s.route("UserBuyCar/Remove", call -> {
            String userId = userId(call);
            for (JsonObject item : rows(call.body.getAsJsonArray())) {
                s.table("cart").remove(cartRow(s, item.get("id").getAsString(), userId));
            }
            return null;
        });

        s.route("Order/CheckOrderInfo", call -> {
            call.user();
            for (JsonObject item : rows(call.body.getAsJsonObject().getAsJsonArray("orderInfo"))) {
                available(s, item.get("goodsId").getAsString(), item.get("num").getAsInt());
            }
            return null;
        });

        s.route("Order/GetExpressFeeNew", call -> {
            call.user();
            call.required("provider", "请选择收货地址");
            int amount = 0;
            boolean virtual = true;
            for (JsonObject item : rows(call.body.getAsJsonObject().getAsJsonArray("goodsList"))) {
                JsonObject goods = goods(s, item.get("goodsId").getAsString());
                amount += goods.get("integral").getAsInt() * item.get("num").getAsInt();
                virtual &= goods.get("virtualGoods").getAsBoolean();
            }
            JsonObject data = new JsonObject();
            data.addProperty("expressFee", virtual ? 0 : freight(amount));
            return data;
        });

        s.route("Coupon/GetGoodsCoupon", call -> {
            String goodsId = call.required("goodsId", "商品不存在");
            JsonArray out = new JsonArray();
            for (JsonObject card : rows(s.filter("coupons", "userId", userId(call)))) {
                if (card.has("goodsIds") && card.getAsJsonArray("goodsIds").contains(new JsonPrimitive(goodsId))
                        && !card.get("isUsed").getAsBoolean()) {
                    out.add(card);
                }
            }
            return out;
        });

        s.route("UserOnlineCoupon/GetUserUsableOnlineCouponList", call -> {
            JsonObject user = call.user();
            int amount = 0;
            for (JsonObject item : rows(call.body.getAsJsonObject().getAsJsonArray("goodsList"))) {
                amount += goods(s, item.get("goodsId").getAsString()).get("integral").getAsInt() * item.get("num").getAsInt();
            }
            JsonArray out = new JsonArray();
            for (JsonObject coupon : rows(s.filter("onlineCoupons", "userId", user.get("userId").getAsString()))) {
                if (!coupon.get("used").getAsBoolean() && coupon.get("limitAmount").getAsInt() <= amount) {
                    out.add(coupon);
                }
            }
            return out;
        });

        s.route("Goods/GetAddBuyGoodsList", call -> {
            // the cheapest physical goods on the shelf and in stock, four at most
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : rows(s.table("goods"))) {
                if (!g.get("virtualGoods").getAsBoolean() && g.get("qty").getAsInt() > 0
                        && (!g.has("goodsStatus") || g.get("goodsStatus").getAsInt() != 0)) {
                    goods.add(g);
                }
            }
            goods.sort((a, b) -> a.get("integral").getAsInt() - b.get("integral").getAsInt());
            JsonArray out = new JsonArray();
            goods.stream().limit(4).forEach(out::add);
            return out;
        });

        s.route("Goods/GetFuLuGoodsTemplate", call -> {
            JsonObject goods = s.find("goods", "productId", call.required("productId", "商品不存在"));
            return goods == null || !goods.has("fuLuTemplate") ? "" : goods.get("fuLuTemplate").getAsString();
        });

        s.route("Order/BatchPlaceOrderNew", call -> {
            JsonObject user = call.user();
            checkPayPassword(call, user);
            JsonObject body = call.body.getAsJsonObject();
            JsonArray details = new JsonArray();
            List<JsonObject> cards = new ArrayList<>();
            Map<String, Integer> parcels = new LinkedHashMap<>();
            boolean virtual = true;
            int goodsAmount = 0;
            for (JsonObject item : rows(body.getAsJsonArray("orderList"))) {
                int num = item.get("num").getAsInt();
                JsonObject goods = available(s, item.get("goodsId").getAsString(), num);
                JsonObject detail = detail(s, goods, num);
                detail.addProperty("catalogMemo", text(item, "catalogMemo"));
                detail.addProperty("remark", text(item, "remark"));
                detail.addProperty("fuLuAccount", text(item, "fuLuAccount"));
                int paidNum = num;
                if (item.has("cardId") && !item.get("cardId").isJsonNull()) {
                    JsonObject card = s.find("coupons", "id", item.get("cardId").getAsString());
                    if (card == null || !card.get("userId").equals(user.get("userId")) || card.get("isUsed").getAsBoolean()
                            || !card.getAsJsonArray("goodsIds").contains(goods.get("goodsId")) || cards.contains(card)) {
                        throw new WelfareServer.ApiError("兑换券不可用");
                    }
                    cards.add(card);
                    detail.addProperty("card", true);
                    detail.add("cardName", card.get("name"));
                    paidNum--;
                }
                int amount = goods.get("integral").getAsInt() * paidNum;
                goodsAmount += amount;
                parcels.merge(goods.get("supplierId").getAsString(), amount, Integer::sum);
                virtual &= goods.get("virtualGoods").getAsBoolean();
                details.add(detail);
            }
            int express = 0;
            if (!virtual) {
                for (int amount : parcels.values()) {
                    express += freight(amount);
                }
            }
            JsonObject coupon = null;
            if (body.has("userOnlineCouponId") && !body.get("userOnlineCouponId").isJsonNull()) {
                coupon = s.find("onlineCoupons", "id", body.get("userOnlineCouponId").getAsString());
                if (coupon == null || !coupon.get("userId").equals(user.get("userId")) || coupon.get("used").getAsBoolean()
                        || coupon.get("limitAmount").getAsInt() > goodsAmount) {
                    throw new WelfareServer.ApiError("优惠券不可用");
                }
            }
            int discount = coupon == null ? 0 : coupon.get("discountAmount").getAsInt();
            JsonObject order = order(s, user, body, details);
            order.addProperty("sumAmount", String.valueOf(goodsAmount));
            order.addProperty("expressAmount", String.valueOf(express));
            order.addProperty("discountAmount", discount);
            order.add("userOnlineCouponId", coupon == null ? null : coupon.get("id"));
            JsonArray cardIds = new JsonArray();
            cards.forEach(card -> cardIds.add(card.get("id")));
            order.add("cardIds", cardIds);
            JsonObject prePay = pay(s, user, order, goodsAmount + express - discount, body.get("payType").getAsInt());
            if (body.has("clearBuyCar") && body.get("clearBuyCar").getAsBoolean()) {
                for (JsonObject detail : rows(details)) {
                    for (JsonObject row : rows(s.filter("cart", "userId", user.get("userId").getAsString()))) {
                        if (row.get("goodsId").equals(detail.get("goodsId"))) {
                            s.table("cart").remove(row);
                        }
                    }
                }
            }
            return prePay;
        });

        for (String channel : new String[]{"UncleCake", "NetBase"}) {
            s.route(channel + "/PlaceOrder", call -> {
                JsonObject user = call.user();
                checkPayPassword(call, user);
                JsonObject body = call.body.getAsJsonObject();
                int num = Math.max(1, call.intField("buyNum", 1));
                int amount = Math.round(body.get("totalAmount").getAsFloat());
                if (amount <= 0) {
                    throw new WelfareServer.ApiError("订单金额不正确");
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("id", s.newId("od"));
                detail.addProperty("goodsId", "");
                detail.addProperty("goodsName", call.required("goodsName", "商品不存在"));
                detail.addProperty("mainImageUrl", "");
                detail.addProperty("integral", amount / num);
                detail.addProperty("num", num);
                detail.addProperty("returnNum", 0);
                detail.addProperty("supplierId", channel);
                detail.addProperty("supplierName", channel);
                JsonArray details = new JsonArray();
                details.add(detail);
                JsonObject address = null;
                for (JsonObject a : rows(s.filter("addresses", "userId", user.get("userId").getAsString()))) {
                    if (address == null || a.get("isDefault").getAsBoolean()) {
                        address = a;
                    }
                }
                JsonObject order = order(s, user, address == null ? new JsonObject() : address, details);
                order.addProperty("channel", channel);
                order.addProperty("sumAmount", String.valueOf(amount));
                order.addProperty("expressAmount", "0");
                return pay(s, user, order, amount, user.get("intergral").getAsDouble() >= amount ? 0 : 1);
            });
        }

        s.route("Order/GetOrderResult", call -> {
            JsonObject order = ownOrder(s, call.required("OrderId", "订单不存在"), call.user());
            boolean paid = order.get("paid").getAsBoolean();
            JsonObject data = new JsonObject();
            data.addProperty("orderStatus", paid ? 0 : -1);
            data.addProperty("energyValue", paid ? order.get("energyValue").getAsInt() : 0);
            data.addProperty("luckNum", paid ? order.get("luckNum").getAsInt() : 0);
            JsonArray recommend = new JsonArray();
            for (JsonObject goods : rows(s.table("goods"))) {
                boolean ordered = false;
                for (JsonObject detail : rows(order.getAsJsonArray("details"))) {
                    ordered |= detail.get("goodsId").equals(goods.get("goodsId"));
                }
                if (!ordered && goods.get("qty").getAsInt() > 0 && recommend.size() < 4) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"id", "goodsName", "mainImageUrl", "integral"}) {
                        item.add(key, goods.get(key));
                    }
                    recommend.add(item);
                }
            }
            data.add("recommendGoodsList", recommend);
            return data;
        });

        s.route("ICBC/QueryOrder", call -> {
            JsonObject order = ownOrder(s, call.required("orderId", "订单不存在"), call.user());
            if (call.field("prePayId") != null && !call.field("prePayId").equals(order.get("prepayId").getAsString())) {
                throw new WelfareServer.ApiError("支付单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("orderId", order.get("id"));
            data.add("prePayId", order.get("prepayId"));
            data.add("paid", order.get("paid"));
            return data;
        });

        s.route("UncleCake/GetShopUrl", call -> UNCLE_CAKE_URL + "?userId=" + userId(call));

        s.route("UncleCake/GetActivityUrl", call ->
                UNCLE_CAKE_URL + "?userId=" + userId(call) + "&activityId=" + call.required("activityId", "活动不存在"));

        s.route("User/SendSmsForPayPassowrd", call -> {
            String mobile = call.required("mobile", "请输入手机号");
            if (!mobile.equals(call.user().get("mobile").getAsString())) {
                throw new WelfareServer.ApiError("手机号与当前账号不符");
            }
            String code = s.newCode();
            payCodes.put(mobile, code);
            s.log("SMS to " + mobile + ": " + code + " (pay password)");
            return null;
        });

        s.route("User/CheckPayPasswordCodeParam", call -> {
            JsonObject user = call.user();
            String mobile = user.get("mobile").getAsString();
            String code = payCodes.get(mobile);
            if (code == null || !mobile.equals(call.field("mobile")) || !code.equals(call.field("code"))) {
                throw new WelfareServer.ApiError("验证码错误或已失效，请重新获取");
            }
            payCodes.remove(mobile);
            String checkCodeId = s.newId("check");
            checkCodes.put(checkCodeId, user.get("userId").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("checkCodeId", checkCodeId);
            return data;
        });

        s.route("User/ModifyPayPassword", call -> {
            JsonObject user = call.user();
            String checkCodeId = call.required("CheckCodeId", "请先验证手机号");
            if (!user.get("userId").getAsString().equals(checkCodes.remove(checkCodeId))) {
                throw new WelfareServer.ApiError("验证已失效，请重新获取验证码");
            }
            user.addProperty("payPassword", call.required("payPassword", "请输入支付密码").toLowerCase());
            return null;
        });
    }

    private static String userId(WelfareServer.Call call) throws WelfareServer.ApiError {
        return call.user().get("userId").getAsString();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int freight(int amount) {
        return amount >= FREE_FREIGHT_FROM ? 0 : FREIGHT;
    }

    private static JsonObject cartRow(WelfareServer s, String id, String userId) throws WelfareServer.ApiError {
        JsonObject row = s.find("cart", "id", id);
        if (row == null || !row.get("userId").getAsString().equals(userId)) {
            throw new WelfareServer.ApiError("购物车商品不存在");
        }
        return row;
    }

    private static JsonObject goods(WelfareServer s, String goodsId) throws WelfareServer.ApiError {
        JsonObject goods = s.find("goods", "goodsId", goodsId);
        if (goods == null) {
            throw new WelfareServer.ApiError("商品不存在");
        }
        return goods;
    }

    /** The goods, when num pieces of it can be ordered: on the shelf and in stock. */
    private static JsonObject available(WelfareServer s, String goodsId, int num) throws WelfareServer.ApiError {
        JsonObject goods = goods(s, goodsId);
        String name = goods.get("goodsName").getAsString();
        if (goods.has("goodsStatus") && goods.get("goodsStatus").getAsInt() == 0) {
            throw new WelfareServer.ApiError(name + "已下架");
        }
        if (num < 1) {
            throw new WelfareServer.ApiError("购买数量不正确");
        }
        if (goods.get("qty").getAsInt() < num) {
            String memo = text(goods, "noStockMessage");
            throw new WelfareServer.ApiError(name + "：" + (memo.isEmpty() ? "库存不足" : memo));
        }
        return goods;
    }

    private static void checkPayPassword(WelfareServer.Call call, JsonObject user) throws WelfareServer.ApiError {
        if (user.get("cardUser").getAsBoolean()) {
            return;
        }
        String stored = user.get("payPassword").getAsString();
        if (stored.isEmpty()) {
            throw new WelfareServer.ApiError("请先设置支付密码");
        }
        if (!stored.equalsIgnoreCase(call.field("payPassword"))) {
            throw new WelfareServer.ApiError(WelfareServer.PAY_PASSWORD_WRONG, "支付密码错误");
        }
    }

    private static JsonObject ownOrder(WelfareServer s, String id, JsonObject user) throws WelfareServer.ApiError {
        JsonObject order = s.find("orders", "id", id);
        if (order == null || !order.get("userId").equals(user.get("userId"))) {
            throw new WelfareServer.ApiError("订单不存在");
        }
        return order;
    }

    /** An order line (OrderBean's DetailsBean) of num pieces of the goods. */
    private static JsonObject detail(WelfareServer s, JsonObject goods, int num) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", s.newId("od"));
        for (String key : new String[]{"goodsId", "goodsName", "mainImageUrl", "integral", "supplierId", "supplierName",
                "deliveryRules", "virtualGoods", "showQrCode"}) {
            detail.add(key, goods.get(key));
        }
        detail.addProperty("num", num);
        detail.addProperty("returnNum", 0);
        detail.addProperty("card", false);
        detail.addProperty("cardName", "");
        detail.addProperty("expressCompany", "");
        detail.addProperty("expressCompanyCode", "");
        detail.addProperty("expressCode", "");
        return detail;
    }

    /** A new order row of the user (OrderBean's shape), to the address fields of `to`. */
    private static JsonObject order(WelfareServer s, JsonObject user, JsonObject to, JsonArray details) {
        JsonObject order = new JsonObject();
        order.addProperty("id", s.newId("o"));
        order.add("userId", user.get("userId"));
        order.addProperty("orderStatus", 0);
        order.addProperty("createTime", WelfareServer.now());
        for (String key : new String[]{"linkMan", "linkTel", "provider", "city", "area", "address", "postCode"}) {
            order.addProperty(key, text(to, key));
        }
        order.addProperty("memo", "");
        order.addProperty("fileUrl", "");
        order.addProperty("discountAmount", 0);
        order.addProperty("virtualAccountIntegral", 0);
        order.add("userVirtualAccountList", new JsonArray());
        order.addProperty("allDelivery", false);
        order.add("details", details);
        return order;
    }

    /**
     * Pays the new order as the pay type says (see the top comment), keeps it in "orders" and gives
     * the app's PrePayBean.
     */
    private static JsonObject pay(WelfareServer s, JsonObject user, JsonObject order, int amount, int payType)
            throws WelfareServer.ApiError {
        int points = (int) user.get("intergral").getAsDouble();
        if (payType == 0 && points < amount) {
            throw new WelfareServer.ApiError("积分不足，请选择其他支付方式");
        }
        int byPoints = Math.min(points, amount);
        order.addProperty("realPayAmount", String.valueOf(amount));
        order.addProperty("integralAmount", byPoints);
        order.addProperty("wxPayAmount", payType == 1 ? amount - byPoints : 0);
        order.addProperty("alipayAmount", payType == 2 ? amount - byPoints : 0);
        order.addProperty("digitalPayAmount", payType == 3 ? amount - byPoints : 0);
        order.addProperty("payType", payType);
        order.addProperty("paid", false);
        order.addProperty("prepayId", payType == 0 ? "" : s.newId("wx"));

        String id = order.get("id").getAsString();
        JsonObject prePay = new JsonObject();
        prePay.addProperty("orderId", id);
        if (payType == 0) {
            s.addPoints(user, -amount, "订单支付 " + id);
            paid(s, user, order, amount);
            s.table("orders").add(order);
            return prePay;
        }
        String page = "<html><body><p>订单 " + id + " 待支付 " + (amount - byPoints) + " 元</p>"
                + "<p>网页支付在此不可用，订单保持未支付。</p></body></html>";
        String nonce = s.newCode();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        prePay.addProperty("appid", "YOUR_WECHAT_APP_ID");
        prePay.addProperty("partnerid", "welfare-stand-in");
        prePay.add("prepayid", order.get("prepayId"));
        prePay.addProperty("package", "Sign=WXPay");
        prePay.addProperty("noncestr", nonce);
        prePay.addProperty("timestamp", timestamp);
        prePay.addProperty("sign", Integer.toHexString((order.get("prepayId").getAsString() + nonce + timestamp).hashCode()));
        prePay.addProperty("h5PayUrl", s.putFile("pay-" + id + ".html", page.getBytes(StandardCharsets.UTF_8)));
        s.table("orders").add(order);
        return prePay;
    }

    /** The order's pay has come through: stock, cards, coupon and the rewards. */
    private static void paid(WelfareServer s, JsonObject user, JsonObject order, int amount) {
        order.addProperty("paid", true);
        for (JsonObject detail : rows(order.getAsJsonArray("details"))) {
            JsonObject goods = s.find("goods", "goodsId", detail.get("goodsId").getAsString());
            if (goods != null) {
                goods.addProperty("qty", goods.get("qty").getAsInt() - detail.get("num").getAsInt());
            }
        }
        if (order.has("cardIds")) {
            for (JsonElement cardId : order.getAsJsonArray("cardIds")) {
                JsonObject card = s.find("coupons", "id", cardId.getAsString());
                card.addProperty("isUsed", true);
                card.addProperty("updateTime", WelfareServer.now());
            }
        }
        if (order.has("userOnlineCouponId") && !order.get("userOnlineCouponId").isJsonNull()) {
            s.find("onlineCoupons", "id", order.get("userOnlineCouponId").getAsString()).addProperty("used", true);
        }
        int energy = amount / 100;
        if (energy > 0) {
            s.addEnergy(user, energy, "下单奖励 " + order.get("id").getAsString());
        }
        order.addProperty("energyValue", energy);
        order.addProperty("luckNum", 1);
    }
}
