/*
 * A bridge handler that ignores its input and answers every page call with the JSON text
 * {"isSDKWebview":1}, returning null only if building that object throws.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.agentweb.AgentWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkWebviewHandler extends BaseJsBridge {
    public static final String SDK_WEBVIEW_NAME = "isSDKWebview";

    public SdkWebviewHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String data) {
        try {
            JSONObject json = new JSONObject();
            json.putOpt("isSDKWebview", 1);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No activity results are handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Reports type 0, as DestroyViewHandler does.
     */
    @Override
    public int getType() {
        return 0;
    }
}
