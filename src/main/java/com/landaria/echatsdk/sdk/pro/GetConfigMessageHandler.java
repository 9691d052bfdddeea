/*
 * Answers the page's getConfigMessage bridge call by reading stored config messages for a visitor
 * and company on an IO thread. It hands them back to the page as a forwardConfigMessage call. The
 * synchronous return is always null, and the data reaches JavaScript later through callJSFunction.
 * A HANDLE_FORWARD_CONFIG_MESSAGE UI message with false marks the start of the work, and one with
 * true follows on success, failure or cancel. Returned rows still flagged isForward 0 are set to 1
 * in the same background step.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 获取呼出消息
 */
public class GetConfigMessageHandler extends BaseJsBridge {

  public static final String GET_CONFIG_MESSAGE_FUNCTION = "getConfigMessage";

  public GetConfigMessageHandler(Activity activity, AgentWeb agentWeb) {
    super(activity, agentWeb);
  }

  @Override
  public String handleJsCall(String data) {
    if (DebugConfig.isDebugFlag()) {
      LogUtils.iTag("EChat_JSBridge", StringFormatter.format("[JSBridge] GetConfigMessage: ", data));
    }
    // An empty argument returns at once, without any UI message or query.
    if (TextUtils.isEmpty(data)) {
      //空字符串无需处理
      return null;
    }
    // Missing keys become "" and 0 through optString and optLong.
    final JSONObject jsonObject = JsonUtils.fromJson(data);
    final String visitorId = jsonObject.optString("visitorId");
    final long companyId = jsonObject.optLong("companyId");


    // The visitor and company check applies only when an encrypted visitor id is set. Otherwise
    // the query runs even with an empty visitorId or a companyId of 0.
    if (!TextUtils.isEmpty(EChatCore.getInstance().getEncryptVid())) {
      if (TextUtils.isEmpty(visitorId) || companyId == 0) {
        if (DebugConfig.debugEnabled) {
          LogUtils.iTag("EChat_JSBridge", "[JSBridge] GetConfigMessage: \u4f20\u9012\u6761\u4ef6\u4e0d\u6ee1\u8db3");
        }
        return null;
      }
    }


    // This is sent before the task starts, and each outcome below sends the matching true.
    UiMessageUtils.getInstance().send(EChatConstants.HANDLE_FORWARD_CONFIG_MESSAGE, false);
    // The query runs on the ThreadUtils IO pool at priority 10, the top of the range that utility
    // accepts.
    ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {

      @Override
      public String doInBackground() throws Throwable {
        final List<ConfigMessage> list = EChatCore.getInstance()
            .getConfigDao()
            .queryByVisitor(visitorId, companyId);

        final HashMap<String, Object> map = new HashMap<>();
        map.put("functionName", "forwardConfigMessage");
        if (list.size() > 0) {
          map.put("value", list);
        } else {
          map.put("value", new JSONArray());
        }

        //修改已经转发的标识
        final ArrayList<Long> ids = new ArrayList<>();
        for (final ConfigMessage messageEntity : list) {
          if (messageEntity.getIsForward() == 0) {
            ids.add(messageEntity.getEchatId());
          }
        }
        if (!ids.isEmpty()) {
          final int count = EChatCore.getInstance()
              .getConfigDao()
              .updateForward(1, ids);
          if (DebugConfig.isDebugMode()) {
            LogUtils.iTag(
                "EChat_JSBridge",
                "[JSBridge] config message setForward 1, count -> " + count
            );
          }
        } else {
          if (DebugConfig.isDebugMode()) {
            LogUtils.iTag("EChat_JSBridge", "[JSBridge] nothing config message need setForward 1");
          }
        }

        return GsonUtils.toJson(map);
      }

      @Override
      public void onCancel() {
        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_FORWARD_CONFIG_MESSAGE, true);
        // On cancel or failure the page still gets a forwardConfigMessage call, with null as its
        // argument.
        callJSFunction("forwardConfigMessage", null);
      }

      @Override
      public void onFail(Throwable throwable) {
        LogUtils.eTag("EChat_JSBridge", throwable);
        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_FORWARD_CONFIG_MESSAGE, true);
        callJSFunction("forwardConfigMessage", null);
      }

      @Override
      public void onSuccess(String result) {
        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_FORWARD_CONFIG_MESSAGE, true);
        // The JSON built in doInBackground already names forwardConfigMessage, so it is passed
        // through whole.
        callJSFunction(result);
      }
    }, 10);
    return null;
  }

  @Override
  public int getType() {
    return 64;
  }
}
