/*
 * JS bridge that loads a page-supplied address in the same AgentWeb view when it is an http or
 * https URL, ignores anything else and always returns null.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;

public class JumpToUrlBridge extends BaseJsBridge {

    public static final String JUMP_TO_URL = "jumpToUrl";

    public JumpToUrlBridge(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String handleJsCall(final String json) {
        if (TextUtils.isEmpty(json)) return null;
        if (!isWebUrl(json)) return null;
        if (agentWeb != null) {
            agentWeb.getUrlLoader().loadUrl(json);
        }
        return null;
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
