package com.landaria.echatsdk.core.utils;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the network by asking a URL that answers HTTP 204, and tells every registered callback.
 * Status: 0 the URL answered 204; 1 no answer (no network); 2 an answer other than 204 (a
 * captive portal, for instance).
 */
public class Network204CheckUtils {

    public static final String DEFAULT_204_URL = "https://connectivitycheck.gstatic.com/generate_204";

    private static final Network204CheckUtils INSTANCE = new Network204CheckUtils();

    private final List<OnNetworkCallback> callbacks = new CopyOnWriteArrayList<>();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .followRedirects(false)
            .build();

    public static Network204CheckUtils getInstance() {
        return INSTANCE;
    }

    public void registerCallback(OnNetworkCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(OnNetworkCallback callback) {
        callbacks.remove(callback);
    }

    public void checkAysn() {
        isAvailableBy204(DEFAULT_204_URL);
    }

    /**
     * Runs on an IO thread; the callbacks are called on the main thread.
     */
    public void isAvailableBy204(final String url) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    return response.code() == 204 ? 0 : 2;
                } catch (Exception e) {
                    return 1;
                }
            }

            @Override
            public void onSuccess(Integer status) {
                for (OnNetworkCallback callback : callbacks) {
                    callback.status(status);
                }
            }
        });
    }

    public interface OnNetworkCallback {
        void status(int netstatus);
    }
}
