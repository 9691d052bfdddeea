/*
 * Converts between JSON text and string-keyed maps with Gson.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.GsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonUtils2 {
    public static Map<String, Object> fromJsonToMap(String json) {
        Map<String, Object> map;
        // Any parse failure is swallowed, and the result is then a new map whose single error
        // entry holds the raw input.
        try {
            map = GsonUtils.fromJson(json, GsonUtils.getMapType(String.class, Object.class));
        } catch (Exception e) {
            map = new LinkedHashMap<>();
            map.put("error", json);
        }
        return map;
    }

    public static String toJsonString(Map<String, Object> map) {
        // A null map yields null without calling Gson.
        String stringJson = null;
        if (map != null)
            stringJson = GsonUtils.toJson(map);
        return stringJson;
    }
}
