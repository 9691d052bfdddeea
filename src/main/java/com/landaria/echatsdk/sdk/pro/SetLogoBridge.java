/*
 * JavaScript bridge named "setLogo": when the hosting activity is a ChatActivity, the string
 * argument from the page is passed to its setLogo; in any other activity the call does nothing,
 * and every call returns null.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.ui.chat.ChatActivity;

/**
 * @Description: 设置logo
 */
public class SetLogoBridge extends BaseJsBridge {

    public static final String SET_LOGO_NAME = "setLogo";

    public SetLogoBridge(Activity activity, AgentWeb agent) {
        super(activity, agent);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String handleJsCall(String str) {

        if (getActivity() instanceof ChatActivity) {
            ChatActivity chatActivity = (ChatActivity) getActivity();
            chatActivity.setLogo(str);
        }
        return null;
    }
}
