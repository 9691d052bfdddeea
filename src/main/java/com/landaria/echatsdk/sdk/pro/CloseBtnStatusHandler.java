/*
 * JavaScript bridge handler that lets the web page switch the chat screen's close button. A
 * payload of "1" passes true to changeCloseBtnStatus, and any other number passes false.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.ui.chat.ChatActivity;

public class CloseBtnStatusHandler extends BaseJsBridge {

    public static final String CHANGE_CLOSE_BTN_STATUS = "changeCloseBtnStatus";

    public CloseBtnStatusHandler(Activity activity, AgentWeb agentweb) {
        super(activity, agentweb);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String handleJsCall(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Empty or null data is ignored, and non-numeric text throws NumberFormatException.
            // The host activity must be a ChatActivity, or the cast fails.
            int disabled = Integer.parseInt(data);
            boolean valueBoolean = disabled == 1;
            ChatActivity activity = (ChatActivity) getActivity();
            activity.changeCloseBtnStatus(valueBoolean);
        }
        return null;
    }
}
