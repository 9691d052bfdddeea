/*
 * A bridge handler that closes its host activity when the page calls it: the finish runs on the UI
 * thread, any error is logged, and the call returns null at once.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

public class DestroyViewHandler extends BaseJsBridge {
    public static final String DESTROY_VIEW_NAME = "destoryView";

    public DestroyViewHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String data) {
        // ThreadUtils runs the task straight away on the main thread and posts it otherwise, so
        // the return below may come before finish.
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
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getType() {
        return 0;
    }
}
