package com.tordanix.welfare.api;

import android.text.TextUtils;

import com.tordanix.welfare.api.OkHttpUtils.OkHttpUtils;
import com.tordanix.welfare.api.OkHttpUtils.callback.Callback;
import com.tordanix.welfare.data.SharedPreference;

import java.util.Map;

/**
 * Sends Api's requests to the server: paths are relative to the base URL, and every request
 * carries the stored ticket as "Authorization: Bearer <ticket>". Null fields are left out.
 */
public class HttpApiBase {
    /** The server's base URL; the system property "welfare.api.url" points it elsewhere. */
    public static final String BASE_URL = "https://api.example:8004/api/";

    public static String getBaseUrl() {
        return System.getProperty("welfare.api.url", BASE_URL);
    }

    public static void doFormTask(String path, Map<String, String> params, Callback<?> callback) {
        authorize(OkHttpUtils.post().url(getBaseUrl() + path).params(params)).build().execute(callback);
    }

    public static void doGetTask(String path, Map<String, String> params, Callback<?> callback) {
        authorize(OkHttpUtils.get().url(getBaseUrl() + path).params(params)).build().execute(callback);
    }

    public static void doPostStringTask(String path, String body, Callback<?> callback) {
        authorize(OkHttpUtils.postString().url(getBaseUrl() + path).content(body)).build().execute(callback);
    }

    private static <B extends OkHttpUtils.Builder<B>> B authorize(B builder) {
        String ticket = SharedPreference.getTicket();
        if (!TextUtils.isEmpty(ticket)) {
            builder.addHeader("Authorization", "Bearer " + ticket);
        }
        return builder;
    }
}
