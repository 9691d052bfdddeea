package com.landaria.echatsdk.core.utils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson helpers. Same members as com.blankj.utilcode.util.GsonUtils, plus toBean, which turns an
 * already parsed map (a Bayeux message's data) into a model.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return com.blankj.utilcode.util.GsonUtils.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }

    public static Type getMapType(Type keyType, Type valueType) {
        return com.blankj.utilcode.util.GsonUtils.getMapType(keyType, valueType);
    }

    public static Type getType(Type rawType, Type... typeArguments) {
        return com.blankj.utilcode.util.GsonUtils.getType(rawType, typeArguments);
    }

    /**
     * The map goes through JSON once, so numbers and nested maps land in the model's own types.
     */
    public static <T> T toBean(Map<String, Object> map, Class<T> type) {
        return fromJson(toJson(map), type);
    }
}
