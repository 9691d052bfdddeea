/*
 * Stand-in server (see WelfareServer): the signed-in user's cart.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class CartEndpoints {

    static void register(WelfareServer s) {
        s.route("UserBuyCar/GetUserBuyCar", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject row : WelfareServer.rows(s.filter("cart", "userId", call.user().get("userId").getAsString()))) {
                out.add(shoppingBean(s, row));
            }
            return out;
        });
    }

    /** A cart row as the app's ShoppingBean reads it: the row joined with its goods. */
    static JsonObject shoppingBean(WelfareServer s, JsonObject row) {
        JsonObject goods = s.find("goods", "goodsId", row.get("goodsId").getAsString());
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"goodsName", "mainImageUrl", "catalogName", "integral", "price", "qty",
                "minBuyNum", "limitNum", "productId", "supplierId", "supplierName", "deliveryRules", "insourcing",
                "mustRemark", "virtualGoods"}) {
            bean.add(key, goods.get(key));
        }
        bean.add("id", row.get("id"));
        bean.add("userId", row.get("userId"));
        bean.add("goodsId", row.get("goodsId"));
        bean.add("quantity", row.get("quantity"));
        bean.add("catalogMemo", row.get("catalogMemo"));
        bean.add("checked", row.get("checked"));
        bean.addProperty("goodsStatus", goods.has("goodsStatus") ? goods.get("goodsStatus").getAsInt() : 1);
        return bean;
    }
}
