/*
 * A JS-bridge handler that closes the hosting Activity when the web page calls closeUrlView. The
 * finish() call is posted to the UI thread and any exception it throws is logged. The handler
 * returns null to the page at once, before the Activity has actually closed.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

/**
 * 关闭 url 页面
 */
public class CloseUrlViewHandler extends BaseJsBridge {

    public static final String CLOSE_URL_VIEW_NAME = "closeUrlView";

    public CloseUrlViewHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String s) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    LogUtils.eTag("EChat_JSBridge", e);
                }
            }
        });

        // Returns before the posted finish() runs, so the page gets no confirmation.
        return null;
    }


    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
