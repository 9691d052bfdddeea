/*
 * Handles the page's pageReady bridge call and coordinates two readiness flags with the chat
 * websocket status. When the page reports ready, the handler answers with a nativeReady payload if
 * the connection is already up; otherwise the websocket callback sends it once status 4 arrives. A
 * forward-status query follows, and its reply is passed to the page before a page-ready-over UI
 * message is posted. The constructor registers the status callback and onDestroy removes it again.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.util.Log;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.connect.IConnectManager;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.ui.chat.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PageReadyHandler extends BaseJsBridge implements IConnectManager.WebsocketStatusCallback {

  public static final String PAGE_READY = "pageReady";
  public final ForwardChatStatusUseCase forwarder;
  /**
   * forwarded becomes true after the first forward query. h5Ready records that the page has called
   * pageReady, and nativeReady that the payload has been sent, which keeps the status callback
   * from sending it a second time.
   */
  public boolean forwarded = false;
  public boolean h5Ready = false;
  public boolean nativeReady = false;

  public PageReadyHandler(Activity activity, AgentWeb agent) {
    super(activity, agent);
    ChatConnection.getInstance().addStatusCallback(this);
    forwarder = new ForwardChatStatusUseCase();
  }

  @Override
  public String handleJsCall(String param) {

    h5Ready = true;
    // An offline page is told networkType 0 before the connection check; a JSONException here
    // leaves the object empty, but it is still sent.
    if (!NetworkUtils.isConnected()) {
      JSONObject object = new JSONObject();
      try {
        object.putOpt("networkType", 0);
      } catch (JSONException e) {
      }
      callEChatJs("networkChangeStatus", object);
    }
    // While connected, every pageReady call resends nativeReady, but only the first one issues a
    // forward query from here.
    if (ChatConnection.ChatConnectionHolder.getInstance().isConnected()) {
      Log.i("EChat_JSBridge", "[PageReady] handle send native ready");
      sendNativeReady();

      if (!forwarded) {
        Log.i("EChat_JSBridge",
            "[PageReady] handle send forwardChatStatus");
        forwardChatStatus();
      } else {
        Log.i("EChat_JSBridge",
            "[PageReady] handle not to send forwardChatStatus");
      }
      nativeReady = true;
    }

    return null;

  }

  @Override
  public int getType() {
    return 16;
  }

  /**
   * The fourth argument is true only on the first query, because forwarded is read before it is
   * set; every later query, including those triggered by status 4, passes false.
   */
  public final void forwardChatStatus() {
    forwarder.queryForwardStatus(
        EChatCore.getInstance().getVisitorId2(),
        getChatCompanyId(),
        new Utils.Consumer<String>() {
          @Override
          public void accept(String message) {
            callJSFunction(message);
            sendPageReadyOver();
          }
        },
        !forwarded
    );
    forwarded = true;
  }

  /**
   * The host activity must be a ChatActivity or the cast throws; the company id used for queries
   * comes from it.
   */
  public final ChatActivity getChatActivity() {
    return (ChatActivity) getActivity();
  }

  public final long getChatCompanyId() {
    return getChatActivity().getCompanyId();
  }

  public final void sendPageReadyOver() {
    UiMessageUtils.getInstance().send(EChatConstants.HANDLE_PAGEREADY_OVER);
  }

  public final void sendNativeReady() {
    final JSONObject params = new JSONObject();
    try {
      params.putOpt("visitorId", EChatCore.getInstance().getVisitorId2());
      params.putOpt("echatTag", EChatCore.getInstance().getChatParam().getEchatTag());
      params.putOpt("metaData", EChatCore.getInstance().getMetaData());
      params.putOpt("myData", EChatCore.getInstance().getMyData2());
      // fm is parsed as a JSON object; any parse failure is swallowed, so fm is left out while the
      // other fields remain.
      if (EChatCore.getInstance().getExtraParam() != null
          && EChatCore.getInstance().getExtraParam().getFm() != null) {
        try {
          params.put("fm", new JSONObject(EChatCore.getInstance().getExtraParam().getFm()));
        } catch (Throwable t) {

        }
      }

      if (EChatCore.getInstance().getChatParam().getVisEvt() != null) {
        params.putOpt("visEvt", JsonUtils.fromJson(
            GsonUtils.toJson(EChatCore.getInstance().getChatParam().getVisEvt())));
      }

      if (EChatCore.getInstance().getVisEvt() != null) {
        params.putOpt("persistVisEvt",
            JsonUtils.fromJson(GsonUtils.toJson(EChatCore.getInstance().getVisEvt())));
      }
      // Runs only after visEvt and persistVisEvt have been copied into params, so both are read
      // before this call can affect them.
      EChatCore.getInstance().moveVisEvtFromParams();
      params.putOpt("sdkVersion", "1.0.6.8");
      params.putOpt("interfaceVersion", 2);
    } catch (JSONException e) {
      if (DebugConfig.isDebugFlag()) {
        LogUtils.eTag("EChat_JSBridge", e);
      }
    }
    // The bridge call is posted to the UI thread, where WebView calls have to run.
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        PageReadyHandler.this.callJSFunction("nativeReady", params);
      }
    });
  }

  @Override
  public void onDestroy() {
    ChatConnection.ChatConnectionHolder.getInstance().removeStatusCallback(this);
    if (DebugConfig.isDebugFlag()) {
      LogUtils.iTag("EChat_JSBridge", "[DEBUG] pageReady remove Websocket status listener");
    }
  }

  @Override
  public void status(int status) {
    // Only status 4 triggers work. Example: if the page is ready while disconnected, h5Ready is
    // true and nativeReady is false, so the first status 4 sends nativeReady and a forward query.
    // Each later status 4 sends another forward query, with false as its fourth argument.
    if (status == 4) {
      Log.i("EChat_JSBridge",
          String.format("[PageReady] h5 %b, native %b", h5Ready, nativeReady));
      if (h5Ready && !nativeReady) {
        Log.i("EChat_JSBridge",
            "[PageReady] websocket status == 2 ,send native ready");
        sendNativeReady();
        nativeReady = true;
      }

      if (h5Ready) {
        Log.i("EChat_JSBridge",
            "[PageReady] websocket status == 2 forwardChatStatus");
        forwardChatStatus();
      }
    }
  }
}
