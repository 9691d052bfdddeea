/*
 * Base for JavaScript bridges that talk to a page hosted in an AgentWeb view. Outgoing calls wrap
 * a function name and an optional value in a JSON object and pass its text to one of two page
 * functions, callEchatJs or callEchatJsConnect. Error reports take the first route, posted through
 * the UI thread. The hosting activity is held only weakly, so getActivity can return null once it
 * is gone. Subclasses override the empty lifecycle hooks and getErrorFunctionName, and use the map
 * and conversion helpers to read call arguments.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsBridge implements JsBridgeHost {
    public static final String TAG = "EChat_JSBridge";
    /**
     * Weak so that a bridge which outlives its activity does not keep it in memory; read it
     * through getActivity, which handles the cleared case.
     */
    public WeakReference<Activity> activityRef = null;
    public AgentWeb agentWeb;

    public BaseJsBridge(Activity activity, AgentWeb agentWeb) {
        this.activityRef = new WeakReference<>(activity);
        this.agentWeb = agentWeb;
    }

    /**
     * Returns null both for an absent key and for a key mapped to null, so callers can't tell the
     * two apart; the map itself must not be null.
     */
    public Object getMapValue(Map map, String key) {
        ObjectUtils.requireNonNull(map);
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * Both branches call String.valueOf, so a null value yields the text "null", not null; the
     * catch only matters for a toString that throws, and then null is returned.
     */
    public String toStringValue(Object value) {
        String parsedValue = null;
        if (value instanceof String) {
            parsedValue = String.valueOf(value);
        } else {
            try {
                parsedValue = String.valueOf(value);
            } catch (Exception e) {
                LogUtils.eTag(TAG, e);
            }
        }
        return parsedValue;
    }

    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_32 = 32;
    public static final int FLAG_64 = 64;
    public static final int FLAG_128 = 128;
    public static final int FLAG_256 = 256;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {

    }

    /**
     * reportErrorWithReason sends this as errorFunctionName; the null default leaves that key out,
     * because putOpt skips null values.
     */
    public String getErrorFunctionName() {
        return null;
    }


    @Override
    public Activity getActivity() {
        if (activityRef == null) return null;
        return activityRef.get();
    }

    @Override
    public void callEChatJs(String functionName, Object value) {
        try {
            // Any JSON or bridge failure is swallowed, so a null functionName or a missing
            // agentWeb means nothing is sent and nothing is reported.
            JSONObject tmp = new JSONObject();
            tmp.put("functionName", functionName);
            if (null != value) {
                tmp.put("value", value);
            }
            if (null != this.agentWeb) {
                this.agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", tmp.toString());
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void callJSFunction(String functionName, Object value) {
        if (DebugConfig.isDebugFlag()) {
            LogUtils.iTag(TAG, "[DEBUG]发送 functionName:" + functionName + ",Value: " + value);
        }
        try {
            JSONObject callbackJSON = new JSONObject();
            callbackJSON.put("functionName", functionName);
            if (null != value) {
                callbackJSON.put("value", value);
            }
            if (null != this.agentWeb) {
                this.agentWeb.getJsAccessEntrace().quickCallJs("callEchatJsConnect", callbackJSON.toString());
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Integers are unboxed directly; anything else goes through its string form. For example "42"
     * gives 42, while null (read as "null"), "3.5" or "abc" fail to parse and give 0, so 0 is also
     * the error result.
     */
    public int toInt(Object obj) {
        int ret = 0;
        if (obj instanceof Integer) {
            ret = (int) obj;
        } else {
            try {
                ret = Integer.parseInt(String.valueOf(obj));
            } catch (NumberFormatException e) {
                LogUtils.eTag(TAG, e);
            }
        }
        return ret;
    }

    public void reportError(int type) {
        reportErrorWithReason(type, null);
    }

    /**
     * Sends {"functionName":"errorCallback","value":{...}} to callEchatJs, adding reason only when
     * it is non-empty. For type 2 with no reason and no error function name, value is just
     * {"type":2}.
     */
    public void reportErrorWithReason(int type, String reason) {
        try {
            final JSONObject json = new JSONObject();
            final JSONObject value = new JSONObject();
            value.putOpt("errorFunctionName", getErrorFunctionName());
            value.putOpt("type", type);
            if (!TextUtils.isEmpty(reason)) {
                value.putOpt("reason", reason);
            }
            json.putOpt("functionName", "errorCallback");
            json.putOpt("value", value);
            // The JSON is fully built before posting and captured as final, so the UI-thread task
            // only sends it. Unlike callEChatJs, this page call always happens on the UI thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != agentWeb) {
                        agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", json.toString());
                    }
                }
            });
        } catch (JSONException e) {
            LogUtils.eTag(TAG, e);
        }
    }

    /**
     * Sends an already serialized JSON string as is, without the wrapping or debug logging of the
     * two-argument overload.
     */
    @Override
    public void callJSFunction(String json) {
        if (null != this.agentWeb) {
            this.agentWeb.getJsAccessEntrace().quickCallJs("callEchatJsConnect", json);
        }
    }


}
