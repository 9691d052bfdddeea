/*
 * Stand-in server (see WelfareServer): the catalog, the goods and their lists, brands, themes, search
 * logs, collections, flash sales and the home screen's calls.
 *
 * Tables: firstCatalogs and catalogs (second level, "catalogId" its first level, thirdCatalogs), goods,
 * brands {id, name}, goodsThemes {..., goodsIds}, rushBuys {title, beginHours, endHours, goodsIds} (the
 * window is set from the clock at start: hours from now), searchLogs {userId, keyword, createTime},
 * collections {userId, goodsId, createTime}, banners, notices, activities. Image fields that hold a bare
 * file name get a plain PNG at start and the URL it is served at.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class GoodsEndpoints {

    static void register(WelfareServer s) {
        startSessions(s);
        for (JsonObject row : WelfareServer.rows(s.table("goods"))) {
            image(s, row, "mainImageUrl");
            JsonArray others = new JsonArray();
            for (JsonElement name : row.getAsJsonArray("otherImageUrls")) {
                others.add(image(s, name.getAsString()));
            }
            row.add("otherImageUrls", others);
        }
        for (String table : new String[]{"goodsThemes", "banners"}) {
            for (JsonObject row : WelfareServer.rows(s.table(table))) {
                for (String key : new String[]{"coverImageUrl", "backgroundImageUrl", "imageUrl"}) {
                    image(s, row, key);
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("activities").entrySet()) {
            image(s, e.getValue().getAsJsonObject(), "icon");
        }

        s.route("Goods/GetAllGoodsSecondCatalog", call -> s.table("catalogs"));

        s.route("Goods/GetAllTags", call -> s.table("tags"));

        s.route("Goods/GetGoodsDetail", call -> {
            JsonObject goods = s.find("goods", "goodsId", call.required("goodsId", "商品不存在"));
            if (goods == null) {
                throw new WelfareServer.ApiError("商品不存在");
            }
            JsonObject detail = bean(s, call, goods);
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

        // the JSON body of CommodityListActivity and the GET form of SearchCommodityActivity, whose
        // keyword (goodsName) goes to the user's search log
        s.route("Goods/GetGoodsList", call -> {
            JsonObject user = userOrNull(call);
            String keyword = call.field("goodsName");
            if (keyword != null && user != null && call.intField("page", 1) == 1) {
                JsonObject log = new JsonObject();
                log.add("userId", user.get("userId"));
                log.addProperty("keyword", keyword.trim());
                log.addProperty("createTime", WelfareServer.now());
                s.table("searchLogs").add(log);
            }
            return call.page(beans(s, call, goodsOf(s, call)), 20);
        });

        s.route("Goods/GetGoodsThemeDetailList", call -> call.page(beans(s, call, goodsOf(s, call)), 20));

        s.route("Brand/GetBrandListByCatalog", call -> {
            Map<String, JsonObject> brands = new LinkedHashMap<>();
            for (JsonObject goods : goodsOf(s, call)) {
                JsonObject brand = s.find("brands", "id", goods.get("brandId").getAsString());
                JsonObject bean = new JsonObject();
                bean.add("brandId", brand.get("id"));
                bean.add("brandName", brand.get("name"));
                brands.put(brand.get("id").getAsString(), bean);
            }
            JsonArray out = new JsonArray();
            brands.values().forEach(out::add);
            return out;
        });

        s.route("Goods/GetSearchLog", call -> {
            List<String> keywords = new ArrayList<>();
            for (JsonObject log : WelfareServer.rows(s.filter("searchLogs", "userId", call.user().get("userId").getAsString()))) {
                keywords.remove(log.get("keyword").getAsString());
                keywords.add(0, log.get("keyword").getAsString());
            }
            return keywords;
        });

        s.route("Goods/DeleteSearchLog", call -> {
            for (JsonObject log : WelfareServer.rows(s.filter("searchLogs", "userId", call.user().get("userId").getAsString()))) {
                s.table("searchLogs").remove(log);
            }
            return null;
        });

        // hot terms: the keywords of every user, most searched first
        s.route("Goods/GetSearchList", call -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject log : WelfareServer.rows(s.table("searchLogs"))) {
                counts.merge(log.get("keyword").getAsString(), 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10).forEach(e -> {
                JsonObject term = new JsonObject();
                term.addProperty("content", e.getKey());
                out.add(term);
            });
            return out;
        });

        s.route("Goods/Collect", call -> {
            JsonObject user = call.user();
            String goodsId = call.required("goodsId", "商品不存在");
            JsonObject row = collection(s, user, goodsId);
            if (Boolean.parseBoolean(call.field("isCollected"))) {
                if (row == null) {
                    row = new JsonObject();
                    row.add("userId", user.get("userId"));
                    row.addProperty("goodsId", goodsId);
                    row.addProperty("createTime", WelfareServer.now());
                    s.table("collections").add(row);
                }
            } else if (row != null) {
                s.table("collections").remove(row);
            }
            return null;
        });

        s.route("Goods/GetCollectGoodsList", call -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject row : WelfareServer.rows(s.filter("collections", "userId", call.user().get("userId").getAsString()))) {
                goods.add(0, s.find("goods", "goodsId", row.get("goodsId").getAsString()));
            }
            return call.page(beans(s, call, goods), 20);
        });

        s.route("RushBuy/GetRushBuyList", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject session : sessions(s)) {
                JsonObject bean = new JsonObject();
                bean.add("rushBuy", rushBuy(session));
                bean.addProperty("status", session.get("beginTime").getAsString().compareTo(WelfareServer.now()) <= 0 ? 1 : 0);
                bean.add("goodsList", beans(s, call, goodsOf(s, session.getAsJsonArray("goodsIds"))));
                out.add(bean);
            }
            return out;
        });

        // the home screen's calls (no screen of the app makes them)
        s.route("Goods/GetBanner", call -> s.table("banners"));
        s.route("Goods/GetNotice", call -> s.table("notices"));
        s.route("Game/GetNewGame", call -> s.db.getAsJsonObject("activities").get("game"));
        s.route("Goods/GetActivityList", call -> s.db.get("activities"));
        s.route("Goods/GetGoodsFirstCatalog", call -> s.table("firstCatalogs"));
        s.route("Goods/GetGoodsSecondCatalog", call -> s.filter("catalogs", "catalogId", call.required("catalogId", "分类不存在")));
        s.route("Goods/GetHomePageCatalog", call -> s.table("catalogs"));

        s.route("Goods/GetHome", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject theme : WelfareServer.rows(s.table("goodsThemes"))) {
                JsonObject goodsTheme = theme.deepCopy();
                goodsTheme.remove("goodsIds");
                goodsTheme.add("details", beans(s, call, goodsOf(s, theme.getAsJsonArray("goodsIds"))));
                JsonObject bean = new JsonObject();
                bean.add("goodsTheme", goodsTheme);
                out.add(bean);
            }
            return out;
        });

        s.route("Goods/GetHomeGoodsList", call -> beans(s, call, inStock(s)));

        // goods of the catalogs the user collected, else any in stock
        s.route("Goods/GetLoveGoodsList", call -> {
            JsonObject user = userOrNull(call);
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject goods : inStock(s)) {
                for (JsonObject row : WelfareServer.rows(s.filter("collections", "userId", user == null ? "" : user.get("userId").getAsString()))) {
                    JsonObject collected = s.find("goods", "goodsId", row.get("goodsId").getAsString());
                    if (collected != goods && collected.get("secondCatalogId").equals(goods.get("secondCatalogId")) && !liked.contains(goods)) {
                        liked.add(goods);
                    }
                }
            }
            return beans(s, call, liked.isEmpty() ? inStock(s) : liked);
        });

        s.route("Goods/GetNewGoodsList", call -> {
            List<JsonObject> goods = inStock(s);
            goods.sort(Comparator.comparing((JsonObject g) -> g.get("createTime").getAsString()).reversed());
            return beans(s, call, goods.subList(0, Math.min(6, goods.size())));
        });

        // the session on now (else the next one) with its goods
        s.route("RushBuy/GetRushBuyInfo", call -> {
            List<JsonObject> sessions = sessions(s);
            if (sessions.isEmpty()) {
                return null;
            }
            JsonObject bean = new JsonObject();
            bean.add("rushBuy", rushBuy(sessions.get(0)));
            bean.add("rushBuyDetails", beans(s, call, goodsOf(s, sessions.get(0).getAsJsonArray("goodsIds"))));
            bean.addProperty("checked", true);
            return bean;
        });
    }

    /** The goods a list request asks for, filtered and sorted as its fields say. */
    static List<JsonObject> goodsOf(WelfareServer s, WelfareServer.Call call) throws WelfareServer.ApiError {
        String keyword = call.field("goodsName");
        String min = call.field("minIntegral");
        String max = call.field("maxIntegral");
        List<String> brands = new ArrayList<>();
        if (call.body.isJsonObject() && call.body.getAsJsonObject().get("brandList") instanceof JsonArray) {
            call.body.getAsJsonObject().getAsJsonArray("brandList").forEach(b -> brands.add(b.getAsString()));
        }
        JsonArray cardGoods = null;
        if (call.field("cardNo") != null) {
            JsonObject card = s.find("coupons", "cardNo", call.field("cardNo"));
            if (card == null) {
                throw new WelfareServer.ApiError("卡号不存在");
            }
            cardGoods = card.getAsJsonArray("goodsIds");
        }
        JsonObject theme = call.field("goodsThemeId") == null ? null : s.find("goodsThemes", "id", call.field("goodsThemeId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject goods : WelfareServer.rows(s.table("goods"))) {
            int integral = goods.get("integral").getAsInt();
            if ((keyword == null || goods.get("goodsName").getAsString().contains(keyword.trim()))
                    && matches(call, "catalogId", s.find("catalogs", "id", goods.get("secondCatalogId").getAsString()).get("catalogId"))
                    && matches(call, "secondCatalogId", goods.get("secondCatalogId"))
                    && matches(call, "thirdCatalogId", goods.get("thirdCatalogId"))
                    && matches(call, "commodityBrandId", goods.get("brandId"))
                    && (brands.isEmpty() || brands.contains(goods.get("brandId").getAsString()))
                    && (call.field("goodsThemeId") == null || theme != null && theme.getAsJsonArray("goodsIds").contains(goods.get("goodsId")))
                    && (cardGoods == null || cardGoods.contains(goods.get("goodsId")))
                    && (min == null || integral >= call.intField("minIntegral", 0))
                    && (max == null || call.intField("maxIntegral", -1) < 0 || integral <= call.intField("maxIntegral", -1))) {
                out.add(goods);
            }
        }
        String sidx = call.field("sidx") == null ? "" : call.field("sidx");
        Comparator<JsonObject> order = sidx.equalsIgnoreCase("integral") ? Comparator.comparingInt(g -> g.get("integral").getAsInt())
                : sidx.equalsIgnoreCase("CreateTime") ? Comparator.comparing(g -> g.get("createTime").getAsString()) : null;
        if (order != null) {
            out.sort("Desc".equalsIgnoreCase(call.field("sord")) ? order.reversed() : order);
        }
        return out;
    }

    private static boolean matches(WelfareServer.Call call, String field, JsonElement value) {
        return call.field(field) == null || call.field(field).equals(value.getAsString());
    }

    private static List<JsonObject> goodsOf(WelfareServer s, JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        ids.forEach(id -> out.add(s.find("goods", "goodsId", id.getAsString())));
        return out;
    }

    private static List<JsonObject> inStock(WelfareServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject goods : WelfareServer.rows(s.table("goods"))) {
            if (goods.get("qty").getAsInt() > 0) {
                out.add(goods);
            }
        }
        return out;
    }

    /** Goods rows as GoodsBean reads them, "collected" for the signed-in user. */
    private static JsonArray beans(WelfareServer s, WelfareServer.Call call, List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonObject row : goods) {
            out.add(bean(s, call, row));
        }
        return out;
    }

    private static JsonObject bean(WelfareServer s, WelfareServer.Call call, JsonObject goods) {
        JsonObject user = userOrNull(call);
        JsonObject bean = goods.deepCopy();
        bean.addProperty("collected", user != null && collection(s, user, goods.get("goodsId").getAsString()) != null);
        bean.add("isCollected", bean.get("collected"));
        return bean;
    }

    private static JsonObject collection(WelfareServer s, JsonObject user, String goodsId) {
        for (JsonObject row : WelfareServer.rows(s.filter("collections", "userId", user.get("userId").getAsString()))) {
            if (row.get("goodsId").getAsString().equals(goodsId)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject userOrNull(WelfareServer.Call call) {
        try {
            return call.user();
        } catch (WelfareServer.ApiError e) {
            return null;
        }
    }

    /** Sets each flash-sale session's window from the clock: beginHours and endHours from now. */
    private static void startSessions(WelfareServer s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        long now = System.currentTimeMillis();
        for (JsonObject session : WelfareServer.rows(s.table("rushBuys"))) {
            session.addProperty("beginTime", format.format(new Date(now + session.get("beginHours").getAsLong() * 3_600_000)));
            session.addProperty("endTime", format.format(new Date(now + session.get("endHours").getAsLong() * 3_600_000)));
        }
    }

    /** The sessions not yet ended, the earliest first. */
    private static List<JsonObject> sessions(WelfareServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject session : WelfareServer.rows(s.table("rushBuys"))) {
            if (session.get("endTime").getAsString().compareTo(WelfareServer.now()) > 0) {
                out.add(session);
            }
        }
        out.sort(Comparator.comparing(session -> session.get("beginTime").getAsString()));
        return out;
    }

    private static JsonObject rushBuy(JsonObject session) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "title", "beginTime", "endTime"}) {
            bean.add(key, session.get(key));
        }
        return bean;
    }

    private static void image(WelfareServer s, JsonObject row, String key) {
        if (row.has(key) && !row.get(key).getAsString().isEmpty()) {
            row.add(key, image(s, row.get(key).getAsString()));
        }
    }

    /** A plain one-colour PNG kept under the name, and its URL. */
    private static JsonPrimitive image(WelfareServer s, String name) {
        return new JsonPrimitive(s.putFile(name, WelfareServer.png(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)))));
    }
}
