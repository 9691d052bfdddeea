/*
 * Handles the H5 setExtraMessage call, which attaches an h5Extra map to one stored chat message.
 * The request passes the same visitor and company guard used when an encrypted visitor id is
 * present. A background task then finds the message by rowId or by bridgeMsgId, parses h5Extra
 * into a map and saves the message. The page always gets null back, and any outcome is only
 * logged.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * 更新数据库数据信息
 * 1.h5Extra
 */
public class SetExtraMessageHandler extends BaseJsBridge {
    public static final String METHOD_NAME = "setExtraMessage";

    public SetExtraMessageHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String message) {
        if (DebugConfig.isDebugFlag()) {
            LogUtils.iTag("EChat_JSBridge", StringFormatter.concat("[DEBUG] SetExtraMessage: ", message));
        }
        if (TextUtils.isEmpty(message)) return null;
        final JSONObject msgJsonObj = JsonUtils.fromJson(message);
        final String visitorId = msgJsonObj.optString("visitorId");
        final long companyId = msgJsonObj.optLong("companyId");
        // With an encrypted visitor id stored, the request must name the local visitor and a
        // non-zero company. Otherwise the call is dropped.
        if (!TextUtils.isEmpty(EChatCore.getInstance().getEncryptVid())) {
            if (TextUtils.isEmpty(visitorId) || (!visitorId.equals(EChatCore.getInstance().getVisitorId2())) || companyId == 0) {
                // 不处理
                if (DebugConfig.debugEnabled) {
                    LogUtils.iTag("EChat_JSBridge", String.format("[DEBUG] SetExtraMessage 拒绝处理 visitorId: %s, local: %s, companyId: %d", visitorId, EChatCore.getInstance().getVisitorId2(), companyId));
                }
                return null;
            }
        }

        // A missing rowId reads as 0, which switches the lookup to bridgeMsgId. For example, rowId
        // 0 with bridgeMsgId "b1" looks the message up by "b1". If both are missing, nothing is
        // done.
        final int rowId = msgJsonObj.optInt("rowId");
        final String bridgeMsgId = msgJsonObj.optString("bridgeMsgId");
        final String h5Extra = msgJsonObj.optString("h5Extra");

        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                ChatMessage chatMessage;
                // 1. 找到本条记录
                if (rowId != 0) {
                    chatMessage = EChatCore.getInstance().getMessageDao().getMessageByRowIdAndVisitor(visitorId, companyId, rowId);
                } else {
                    if (TextUtils.isEmpty(bridgeMsgId)) return null;
                    chatMessage = EChatCore.getInstance().getMessageDao().getMessageByBridgeMsgId(visitorId, companyId, bridgeMsgId);
                }

                // With no matching message the task ends with a null result, which is only logged
                // in debug mode.
                if (chatMessage == null) return null;

                // 2. 设置 h5Extra
                try {
                    // If h5Extra fails to parse, the task returns before updateMessage, so the
                    // stored row keeps its previous extra data.
                    Map<String, Object> h5ExtraMap = GsonUtils.fromJson(h5Extra, GsonUtils.getMapType(String.class, Object.class));
                    chatMessage.setH5Extra(h5ExtraMap);
                } catch (Exception e) {
                    LogUtils.eTag("EChat_JSBridge", "SetExtraMessage convert map error", e);
                    return null;
                }
                // 3. 存库
                EChatCore.getInstance().getMessageDao().updateMessage(chatMessage);
                return "ok";
            }

            @Override
            public void onSuccess(String result) {
                if (DebugConfig.isDebugFlag()) {
                    LogUtils.iTag("EChat_JSBridge", StringFormatter.concat("[DEBUG] SetExtraMessage: result -> ", result));
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SetExtraMessage error", t);
            }
        }, 10);
        return null;
    }

    @Override
    public int getType() {
        return 256;
    }
}
