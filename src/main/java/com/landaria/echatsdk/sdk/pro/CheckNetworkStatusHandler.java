/*
 * Answers the page's checkNetworkStatus call and reports connectivity back to the page as a
 * networkStatus event carrying isConnected or error. Without a device connection it replies 0 at
 * once. Otherwise it starts one of three async checks, chosen by the pingIp and url params. The
 * reply arrives later through the ping callback or through networkCallback, which is registered
 * with the Network204CheckUtils singleton in the constructor and unregistered in onDestroy.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.core.utils.Network204CheckUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.landaria.echatsdk.core.utils.RegexUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNetworkStatusHandler extends BaseJsBridge {

    public static final String handlerName = "checkNetworkStatus";

    /**
     * Receives the results of the 204 checks started in handleJsCall and forwards them through
     * notifyStatus.
     */
    private Network204CheckUtils.OnNetworkCallback networkCallback = new Network204CheckUtils.OnNetworkCallback() {

        @Override
        public void status(int netstatus) {
            notifyStatus(netstatus);
        }
    };

    private void notifyStatus(int netstatus) {
        JSONObject jsonObject = new JSONObject();
        // The default of 2 covers every status other than 1 and 2: status 1 becomes 0, status 2
        // becomes 1, and status 3, for example, becomes 2.
        int isConnected = 2;
        // map the 204 checker status to the page's isConnected code
        switch (netstatus) {

            case 1:
                isConnected = 0;
                break;
            case 2:
                isConnected = 1;
                break;
        }
        try {
            jsonObject.putOpt("isConnected", isConnected);
            sendNetworkStatus(jsonObject);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.iTag("EChat_JSBridge","Network 204 callback unregeister!");
        Network204CheckUtils.getInstance().unregisterCallback(networkCallback);
    }

    public CheckNetworkStatusHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
        Network204CheckUtils.getInstance().registerCallback(networkCallback);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String handleJsCall(String param) {
        JSONObject params;
        if (TextUtils.isEmpty(param)) {
            params = new JSONObject();
        } else {
            params = JsonUtils.fromJson(param);
        }
        String originPingIp = params.optString("pingIp", null);
        String url = params.optString("url", null);
        final JSONObject result = new JSONObject();
        boolean connected = NetworkUtils.isConnected();
        try {
            if (connected) {
                // With neither pingIp nor url given, the default 204 check runs, and its answer
                // comes back only through networkCallback, not here.
                if (TextUtils.isEmpty(originPingIp) && TextUtils.isEmpty(url)) {
                    Network204CheckUtils.getInstance().checkAysn();
                } else if (TextUtils.isEmpty(url)) {
                    final String pingIp = originPingIp;
                    // A pingIp that fails the IP format check is answered with error 1 instead of
                    // a ping. For a valid IP, a reachable host gives isConnected 2 and an
                    // unreachable one gives 1.
                    if (RegexUtils.isIP(pingIp)) {
                        NetworkUtils.isAvailableByPingAsync(pingIp, new Utils.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                try {
                                    if(aBoolean) {
                                        result.putOpt("isConnected",2);
                                    } else {
                                        result.putOpt("isConnected",1);
                                    }
                                    sendNetworkStatus(result);
                                } catch (JSONException e) {}
                            }
                        });
                    } else {
                        result.putOpt("error", 1);
                        sendNetworkStatus(result);
                    }
                } else {
                    // When a url is present, pingIp is ignored and the 204 check goes to that url,
                    // again answered through networkCallback.
                    Network204CheckUtils.getInstance().isAvailableBy204(url);
                }
            } else {
                result.putOpt("isConnected",0);
                sendNetworkStatus(result);
            }

        } catch (JSONException e) {
        }
        // Returns null because answers reach the page through sendNetworkStatus, not as a return
        // value.
        return null;
    }

    private void sendNetworkStatus(final JSONObject json) {
        // Posts callEChatJs onto the UI thread, so the ping and 204 callbacks can call this from
        // any thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callEChatJs("networkStatus", json);
            }
        });
    }
}
