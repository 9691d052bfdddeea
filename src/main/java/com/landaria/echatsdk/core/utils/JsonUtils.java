package com.landaria.echatsdk.core.utils;

import com.landaria.echatsdk.sdk.pro.JsonParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * org.json helpers. getInt and getString are those of com.blankj.utilcode.util.JsonUtils.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Never null: text that is not a JSON object comes back as {"error": text}.
     */
    public static JSONObject fromJson(String json) {
        return JsonParser.parseJson(json);
    }

    public static int getInt(JSONObject jsonObject, String key) {
        return com.blankj.utilcode.util.JsonUtils.getInt(jsonObject, key);
    }

    public static String getString(JSONObject jsonObject, String key) {
        return com.blankj.utilcode.util.JsonUtils.getString(jsonObject, key);
    }

    /**
     * Every value as its text; a null object gives an empty map.
     */
    public static Map<String, String> toMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }
}
