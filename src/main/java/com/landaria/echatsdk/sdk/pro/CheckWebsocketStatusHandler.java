/*
 * Answers the page's checkWebsocketStatus call with the current status of the ChatConnection
 * singleton, sent back as type in a websocketStatus event.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

import com.landaria.echatsdk.agentweb.AgentWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckWebsocketStatusHandler extends BaseJsBridge {

    public static final String handlerName = "checkWebsocketStatus";

    public CheckWebsocketStatusHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String handleJsCall(String param) {
        int status = ChatConnection.ChatConnectionHolder.getInstance().getStatus();
        JSONObject result = new JSONObject();
        try {
            result.putOpt("type", status);
        } catch (JSONException e) {
        }
        // Sent on the calling thread without posting to the UI thread; the method itself returns
        // null.
        callEChatJs("websocketStatus", result);
        return null;
    }
}
