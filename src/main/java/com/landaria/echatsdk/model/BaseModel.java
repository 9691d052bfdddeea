package com.landaria.echatsdk.model;

import com.landaria.echatsdk.core.utils.GsonUtils;

/**
 * Models kept or sent as JSON.
 */
public class BaseModel {

    /**
     * null for empty text.
     */
    public static <T> T parseObject(String json, Class<T> type) {
        return GsonUtils.fromJson(json, type);
    }

    public String toJSONString() {
        return GsonUtils.toJson(this);
    }
}
