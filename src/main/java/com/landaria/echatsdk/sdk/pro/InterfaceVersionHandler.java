/*
 * Answers the web page's interface-version query: handleJsCall ignores its argument, builds
 * {"version": 2} and hands it to the page through callEChatJs under "interfaceVersion".
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

import com.landaria.echatsdk.agentweb.AgentWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceVersionHandler extends BaseJsBridge {

    public static final String interfaceVersionMethod = "getInterfaceVersion";

    public InterfaceVersionHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }


    @Override
    public int getType() {
        return 0;
    }

    /**
     * 获取当前接口版本号
     */
    @Override
    public String handleJsCall(String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            //'2' interface version num
            jsonObject.putOpt("version", 2);
        } catch (JSONException e) {

        }
        // The reply travels only through callEChatJs; the method's return value is null.
        callEChatJs("interfaceVersion",jsonObject);
        return null;
    }

}
