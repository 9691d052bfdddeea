package com.landaria.echatsdk.utils;

import android.util.Base64;

import com.landaria.echatsdk.core.utils.GsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers for the host app.
 */
public class EChatUtils {

    /**
     * The metaData that binds a visitor to a host user: "payload.signature", where payload is the
     * URL-safe Base64 of {"appId": appId, "data": fields} and signature the HMAC-SHA256 (hex) of
     * the payload keyed with encodingKey, which the chat server holds too.
     */
    public static String create2MetaData(Map<String, Object> fields, String appId, String encodingKey) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("appId", appId);
        content.put("data", fields);
        String payload = Base64.encodeToString(GsonUtils.toJson(content).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(encodingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : signature) {
                hex.append(String.format("%02x", b));
            }
            return payload + "." + hex;
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 is not available", e);
        }
    }
}
