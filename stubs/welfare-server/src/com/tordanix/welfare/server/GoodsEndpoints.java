/*
 * Stand-in server (see WelfareServer): the catalog and the goods.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class GoodsEndpoints {

    static void register(WelfareServer s) {
        s.route("Goods/GetAllGoodsSecondCatalog", call -> s.table("catalogs"));

        s.route("Goods/GetAllTags", call -> s.table("tags"));

        s.route("Goods/GetGoodsDetail", call -> {
            JsonObject goods = s.find("goods", "goodsId", call.required("goodsId", "商品不存在"));
            if (goods == null) {
                throw new WelfareServer.ApiError("商品不存在");
            }
            JsonObject detail = goods.deepCopy();
            JsonArray recommend = new JsonArray();
            for (JsonObject other : WelfareServer.rows(s.filter("goods", "secondCatalogId", goods.get("secondCatalogId").getAsString()))) {
                if (other != goods) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"id", "goodsName", "mainImageUrl", "integral"}) {
                        item.add(key, other.get(key));
                    }
                    recommend.add(item);
                }
            }
            detail.add("recommendGoodsList", recommend);
            return detail;
        });
    }
}
