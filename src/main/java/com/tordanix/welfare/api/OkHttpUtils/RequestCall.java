package com.tordanix.welfare.api.OkHttpUtils;

import android.os.Handler;
import android.os.Looper;

import com.tordanix.welfare.api.OkHttpUtils.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. execute() sends it in the background and hands the parsed result, or the
 * error, to the callback on the main thread.
 */
public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    T result = callback.parseNetworkResponse(r);
                    MAIN.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onError(e));
                }
            }
        });
    }
}
