/*
 * Handles the H5 setChatStatus call. It parses visitorId, companyId and chatStatus from the
 * request and writes the status to the chat table on an IO thread. Every path returns null to the
 * page, and the write result is only logged.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.json.JSONObject;

/**
 * 更新Chat表信息
 * 1.chatStatus
 */
public class SetChatStatusHandler extends BaseJsBridge {
    public static final String METHOD_NAME = "setChatStatus";


    public SetChatStatusHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String message) {
        if (DebugConfig.isDebugFlag()) {
            LogUtils.iTag("EChat_JSBridge", StringFormatter.concat("[DEBUG] SetChatStatus: ", message));
        }
        // An empty request is dropped before any parsing.
        if (TextUtils.isEmpty(message)) return null;
        final JSONObject msgJsonObj = JsonUtils.fromJson(message);
        final String visitorId = msgJsonObj.optString("visitorId");
        final long companyId = msgJsonObj.optLong("companyId");
        // The identity check applies only when an encrypted visitor id is stored. The request's
        // visitorId must then equal the local one and companyId must be non-zero. With no
        // encrypted id stored, the request's ids are used unchecked.
        if (!TextUtils.isEmpty(EChatCore.getInstance().getEncryptVid())) {
            if (TextUtils.isEmpty(visitorId) || (!visitorId.equals(EChatCore.getInstance().getVisitorId2())) || companyId == 0) {
                // 不处理
                if (DebugConfig.debugEnabled) {
                    LogUtils.iTag("EChat_JSBridge", String.format("[DEBUG] SetChatStatus 拒绝处理 visitorId: %s, local: %s, companyId: %d", visitorId, EChatCore.getInstance().getVisitorId2(), companyId));
                }
                return null;
            }
        }
        // A missing chatStatus reads as 0 and is still written.
        final int chatStatus = msgJsonObj.optInt("chatStatus");

        // The database write runs off the calling thread, so handleJsCall returns before the
        // update finishes, and a failure only reaches the error log.
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                EChatCore.getInstance().getChatDao().updateChatStatus(visitorId, companyId, chatStatus);
                return "ok";
            }

            @Override
            public void onSuccess(String result) {
                if (DebugConfig.isDebugFlag()) {
                    LogUtils.iTag("EChat_JSBridge", StringFormatter.concat("[DEBUG] SetChatStatus: result -> ", result));
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SetChatStatus error", t);
            }
        });
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
