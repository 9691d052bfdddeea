/*
 * Lets page scripts set the chat screen title: a non-empty message is used verbatim as the title,
 * and nothing happens for an empty message or when the host activity is not a ChatActivity.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.ui.chat.ChatActivity;

public class SetTitleJsHandler extends BaseJsBridge {

    public static final String JS_METHOD_NAME = "setTitle";

    public SetTitleJsHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String handleJsCall(String message) {
            if (TextUtils.isEmpty(message)) {
                return null;
            }

            updateTitle(message);

        return null;
    }

    public final void updateTitle(String message) {
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).setChatTitle((CharSequence) message);
        }
    }
}
