/*
 * Answers the H5 page's getVisitorId bridge call by collecting the visitor's identity fields on an
 * IO thread. The JSON result is passed to callEChatJs under the callback name sent in the request.
 * handleJsCall itself returns null right away, and the real reply arrives later from onSuccess.
 * Requests without a callback name are dropped.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.json.JSONObject;

/**
 * 获取当前访客信息并回调给H5
 */
public class GetVisitorIdHandler extends BaseJsBridge {
    public static final String METHOD_NAME = "getVisitorId";


    public GetVisitorIdHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String message) {
        JSONObject data = JsonUtils.fromJson(message);
        // optString gives an empty name when the key is missing, and sendVisitorInfo then returns
        // without doing anything.
        final String callback = data.optString("callback");
        sendVisitorInfo(callback);
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Without a callback name the page could not receive a reply, so nothing is scheduled in that
     * case.
     */
    public final void sendVisitorInfo(final String callback) {
        if (TextUtils.isEmpty(callback)) return;
        ThreadUtils.executeByIo(new ThreadUtils.Task<JSONObject>() {
            @Override
            public JSONObject doInBackground() throws Throwable {
                JSONObject jsonObject = new JSONObject();
                try {
                    // companyId is added only when the host activity is a ChatContext. Any failure
                    // while reading it is caught, so the remaining fields are still sent.
                    if (getActivity() instanceof ChatContext) {
                        jsonObject.putOpt("companyId", ((ChatContext) getActivity()).getCurrentCompanyId());
                    }
                } catch (Exception e) {
                    if (DebugConfig.isDebugMode()) {
                        Log.w("EChat_JSBridge", "get current companyId error", e);
                    }
                }
                // putOpt skips null values, so any field that is not set is left out of the JSON
                // instead of being sent as null.
                jsonObject.putOpt("encryptVID", EChatCore.getInstance().getEncryptVid());
                jsonObject.putOpt("visitorId", EChatCore.getInstance().getVisitorId2());
                jsonObject.putOpt("metaData", EChatCore.getInstance().getMetaData());
                jsonObject.putOpt("myData", EChatCore.getInstance().getMyData2());
                jsonObject.putOpt("echatTag", EChatCore.getInstance().getChatParam().getEchatTag());
                return jsonObject;
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Only this path answers the page; onCancel and onFail just log in debug mode, so
                // the H5 callback never fires in those cases.
                callEChatJs(callback, result.toString());
            }

            @Override
            public void onCancel() {
                if (DebugConfig.isDebugMode()) {
                    Log.w("EChat_JSBridge", "[GetVisitorId] get visitor information cancel");
                }
            }

            @Override
            public void onFail(Throwable t) {
                if (DebugConfig.isDebugMode()) {
                    Log.w("EChat_JSBridge", "[GetVisitorId] get visitor information cancel", t);
                }
            }
        });

    }


    @Override
    public int getType() {
        return 1;
    }
}
