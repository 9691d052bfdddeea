package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.LogUtils;

import java.util.Map;

/**
 * The page's way to send a chat message (type 32): the message it passes ({et, companyId,
 * bridgeMsgId, isSave, isResend, ...content}) goes out through the connection. The stream of its
 * et keeps it, and the server's reply comes back to the page as forwardMessageCallback
 * (ChatMessageSendCallback); without a connection it is kept as failed.
 */
public class SendMessageJsBridge extends BaseJsBridge {
    public static final String SEND_MESSAGE_NAME = "sendMessage";

    public SendMessageJsBridge(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public int getType() {
        return FLAG_32;
    }

    @Override
    public String getErrorFunctionName() {
        return SEND_MESSAGE_NAME;
    }

    @Override
    public String handleJsCall(String data) {
        final Map<String, Object> message;
        try {
            // whole numbers stay whole (companyId, isSave), as the streams read them
            message = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(data, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (Exception e) {
            reportErrorWithReason(0, "参数错误");
            return null;
        }
        if (message == null || message.get("et") == null || TextUtils.isEmpty(toStringValue(message.get("et")))) {
            reportErrorWithReason(0, "参数错误");
            return null;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                ChatConnection.getInstance().sendObjectMap(message);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag(TAG, t);
            }
        });
        return null;
    }
}
