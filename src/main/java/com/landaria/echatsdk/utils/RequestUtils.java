/*
 * Builds OkHttp requests for the chat server and sends them through one shared client: requestAsyn
 * makes a form POST or a GET, requestPostJsonByAsyn a JSON POST, and both add the headers from
 * EChatCoreUtils.buildHeader before enqueue sends the call. A URL or body that cannot be built is
 * reported to onReqFailed at once, on the caller's thread, and nothing is sent. Each request ends
 * in one callback.
 */
package com.landaria.echatsdk.utils;

import android.content.Context;
import android.util.Log;

import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.sdk.pro.DebugConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The chat server's HTTP calls (OkHttp). The reply body, whose envelope is model.api.Result
 * {successful, errorCode, errorMsg, result}, goes to the callback as it came, on OkHttp's
 * thread; an HTTP error or a failed call goes to onReqFailed.
 */
public class RequestUtils {

    public static final String TAG = "EChat_Http";

    /**
     * GET: the parameters go into the query; values the caller has percent-encoded stay so.
     */
    public static final int TYPE_GET = 0;
    /**
     * POST with the parameters as a form.
     */
    public static final int TYPE_POST_FORM = 2;

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * volatile together with the second null check under the lock keeps two threads from each
     * creating a client.
     */
    private static volatile RequestUtils instance;

    private final OkHttpClient okHttpClient;

    public static RequestUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestUtils.class) {
                if (instance == null) {
                    instance = new RequestUtils();
                }
            }
        }
        return instance;
    }

    private RequestUtils() {
        // Calls that exceed these timeouts end in onFailure, which reaches onReqFailed.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void requestAsyn(String url, int type, Map<String, String> params, ReqCallBack<String> callBack) {
        Request.Builder builder = new Request.Builder();
        EChatCoreUtils.buildHeader(builder);
        try {
            // Any type other than TYPE_POST_FORM is sent as a GET.
            if (type == TYPE_POST_FORM) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with null values are left out; params itself must not be null.
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                builder.url(url).post(form.build());
            } else {
                builder.url(withQuery(url, params)).get();
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" rather than passing null
            // on.
            callBack.onReqFailed(String.valueOf(e.getMessage()));
            return;
        }
        enqueue(builder.build(), callBack);
    }

    /**
     * POST of a JSON body; the parameters go into the query as with GET.
     */
    public void requestPostJsonByAsyn(String url, Map<String, String> params, String json, ReqCallBack<String> callBack) {
        Request.Builder builder = new Request.Builder();
        EChatCoreUtils.buildHeader(builder);
        try {
            builder.url(withQuery(url, params)).post(RequestBody.create(json, JSON));
        } catch (Exception e) {
            callBack.onReqFailed(String.valueOf(e.getMessage()));
            return;
        }
        enqueue(builder.build(), callBack);
    }

    private static HttpUrl withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // Encoded adding keeps a caller's %20 as it is instead of turning its percent sign
                // into %25.
                builder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private void enqueue(final Request request, final ReqCallBack<String> callBack) {
        // Only the method and URL are logged, and only in HTTP debug mode.
        if (DebugConfig.isHttpDebug()) {
            Log.i(TAG, request.method() + " " + request.url());
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, request.url().encodedPath() + " failed: " + e);
                callBack.onReqFailed(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read in full before the status is checked, so a read error
                    // counts as a failure even for a 2xx reply.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    Log.w(TAG, request.url().encodedPath() + " failed: " + e);
                    callBack.onReqFailed(String.valueOf(e.getMessage()));
                    return;
                }
                if (response.isSuccessful()) {
                    callBack.onReqSuccess(body);
                } else {
                    Log.w(TAG, request.url().encodedPath() + " failed: http " + response.code());
                    // The body of an error reply is dropped; a 404 arrives as "http code:404".
                    callBack.onReqFailed("http code:" + response.code());
                }
            }
        });
    }

    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        /**
         * Receives a message text, not a reply body.
         */
        void onReqFailed(T errorMsg);
    }
}
