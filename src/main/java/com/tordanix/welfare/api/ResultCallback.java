package com.tordanix.welfare.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordanix.welfare.api.OkHttpUtils.callback.Callback;
import com.tordanix.welfare.data.SharedPreference;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Reads the server's envelope {"code": 200, "msg": "...", "data": ..., "total": n}.
 * code 200: onSuccessString(data as text, msg, total), onSuccess(), then onSuccess(T) with data
 * parsed by Gson into the subclass's type argument (null data gives null).
 * code 300 (pay password wrong): onSpecialStatus(code, msg), which shows the message. Any other code or a failed request:
 * onFailure(msg), which shows the message. A "ticket" in the data is stored for later requests.
 * Every hook runs on the main thread.
 */
public class ResultCallback<T> extends Callback<String> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_PAY_PASSWORD_WRONG = 300;

    protected Context mContext;
    private ProgressDialog loading;

    public ResultCallback(Context context) {
        this(context, false, false);
    }

    /**
     * @param showLoading shows a progress dialog while the request runs
     * @param cancelable  whether the user may dismiss that dialog
     */
    public ResultCallback(Context context, boolean showLoading, boolean cancelable) {
        mContext = context;
        if (showLoading && context instanceof android.app.Activity) {
            loading = new ProgressDialog(context);
            loading.setMessage("加载中...");
            loading.setCancelable(cancelable);
            loading.show();
        }
    }

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new java.io.IOException("HTTP " + response.code());
        }
        return response.body().string();
    }

    @Override
    public void onError(Exception e) {
        dismiss();
        onFailure("网络请求失败，请稍后重试");
    }

    @Override
    public void onResponse(String body) {
        dismiss();
        onResponseString(body);
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            onFailure("数据解析失败");
            return;
        }
        int code = envelope.has("code") ? envelope.get("code").getAsInt() : -1;
        String msg = text(envelope.get("msg"));
        if (code == CODE_PAY_PASSWORD_WRONG) {
            onSpecialStatus(code, msg);
            return;
        }
        if (code != CODE_SUCCESS) {
            onFailure(msg);
            return;
        }
        JsonElement data = envelope.get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("ticket")) {
            SharedPreference.setTicket(text(data.getAsJsonObject().get("ticket")));
        }
        T parsed;
        try {
            parsed = data == null || data.isJsonNull() ? null : new Gson().fromJson(data, dataType());
        } catch (RuntimeException e) {
            onFailure("数据解析失败");
            return;
        }
        int total = envelope.has("total") && !envelope.get("total").isJsonNull() ? envelope.get("total").getAsInt() : 0;
        onSuccessString(data == null || data.isJsonNull() ? "" : text(data), msg, total);
        onSuccess();
        onSuccess(parsed);
    }

    /** A string payload is given unquoted, any other payload as JSON text. */
    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private Type dataType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private void dismiss() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /** The whole response body, before anything else. */
    public void onResponseString(String response) {
    }

    public void onSuccessString(String data, String msg, int total) {
    }

    public void onSuccess() {
    }

    public void onSuccess(T data) {
    }

    public void onFailure(String msg) {
        if (mContext != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the message; onFailure then gets none, so that it is shown once. */
    public void onSpecialStatus(int status, String msg) {
        if (mContext != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
        onFailure("");
    }
}
