package com.tordanix.welfare.utils;

import com.google.gson.Gson;

/**
 * JSON text to beans with Gson.
 */
public class JSONUtils {
    /**
     * Null or empty text gives null.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, cls);
    }
}
