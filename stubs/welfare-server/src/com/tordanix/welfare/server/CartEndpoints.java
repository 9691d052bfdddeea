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

        // Num is added to the row of the same goods and spec (the detail screen sends the increment)
        s.route("UserBuyCar/Add", call -> {
            JsonObject user = call.user();
            String goodsId = call.required("GoodsId", "商品不存在");
            if (s.find("goods", "goodsId", goodsId) == null) {
                throw new WelfareServer.ApiError("商品不存在");
            }
            String memo = call.field("catalogMemo") == null ? "" : call.field("catalogMemo");
            JsonObject row = null;
            for (JsonObject r : WelfareServer.rows(s.filter("cart", "userId", user.get("userId").getAsString()))) {
                if (r.get("goodsId").getAsString().equals(goodsId) && r.get("catalogMemo").getAsString().equals(memo)) {
                    row = r;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", s.newId("cart"));
                row.add("userId", user.get("userId"));
                row.addProperty("goodsId", goodsId);
                row.addProperty("quantity", 0);
                row.addProperty("catalogMemo", memo);
                s.table("cart").add(row);
            }
            row.addProperty("quantity", row.get("quantity").getAsInt() + Math.max(1, call.intField("Num", 1)));
            row.addProperty("checked", !"false".equals(call.field("IsChecked")));
            return null;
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
