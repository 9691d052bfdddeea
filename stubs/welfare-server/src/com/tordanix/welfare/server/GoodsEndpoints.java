/*
 * Stand-in server (see WelfareServer): the catalog and the goods.
 */
package com.tordanix.welfare.server;

class GoodsEndpoints {

    static void register(WelfareServer s) {
        s.route("Goods/GetAllGoodsSecondCatalog", call -> s.table("catalogs"));

        s.route("Goods/GetAllTags", call -> s.table("tags"));
    }
}
