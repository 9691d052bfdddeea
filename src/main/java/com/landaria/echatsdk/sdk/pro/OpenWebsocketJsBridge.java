/*
 * Handles the page's openWebsocket call by checking the network on an IO thread. With a network
 * and an inactive chat connection, it rebuilds the connection through init, handShake and
 * keepConnection. Without a network, it reports the connection status and a disconnected network
 * back to the page. Page callbacks are posted to the UI thread through callJs.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.json.JSONObject;

public class OpenWebsocketJsBridge extends BaseJsBridge {

    public static final String OPEN_WEBSOCKET_NAME = "openWebsocket";
    public OpenWebsocketJsBridge(Activity activity, AgentWeb agentWeb) {
        super(activity,agentWeb);
    }

    @Override
    public String handleJsCall(String data) {
        if (DebugConfig.isDebugFlag()){
            LogUtils.iTag("EChat_JSBridge", StringFormatter.concat("[DEBUG] OpenWebsocket: ", data));
        }
        executeTask(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // Only an inactive connection is rebuilt, so a call made while connected does
                // nothing.
                if (NetworkUtils.isConnected()) {
                    //连接已断开
                    if (!ChatConnection.ChatConnectionHolder.getInstance().isActive()) {
                        {
                            ChatConnection.ChatConnectionHolder.getInstance().init().handShake().keepConnection();
                        }

                    }
                } else {
                    //断开
                    int type = ChatConnection.ChatConnectionHolder.getInstance().getStatus();

                    // The page first receives the holder's current status code as type, then a
                    // networkStatus event with isConnected set to 0.
                    JSONObject websocketStatusJson = new JSONObject();
                    websocketStatusJson.putOpt("type", type);
                    callJs("websocketStatus", websocketStatusJson);

                    JSONObject networkStatus = new JSONObject();
                    networkStatus.putOpt("isConnected", 0);
                    callJs("networkStatus", networkStatus);
                }

                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(Throwable t) {
                // Exceptions from doInBackground, including JSON errors, end up here and are only
                // logged.
                LogUtils.eTag("EChat_JSBridge",t);
            }

            @Override
            public void onCancel() {

            }
        });

        return null;
    }


    /**
     * Posts to the UI thread, so the background task can call it directly.
     */
    public final void callJs(final String action,final JSONObject param) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callEChatJs(action,param);
            }
        });

    }

    @Override
    public int getType() {
        return 0;
    }

    public final <TH extends ThreadUtils.Task> void executeTask(TH task){
       // Runs the task on the IO pool with priority 10.
       ThreadUtils.executeByIo(task,10);
    }
}
