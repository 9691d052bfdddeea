/*
 * Lets page scripts configure the shop entry on the chat screen from a JSON message carrying
 * "imageUrl" and "openUrl"; an empty message is ignored.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.ui.chat.ChatActivity;

import org.json.JSONObject;

public class ShopEnterJsHandler extends BaseJsBridge {

    public static final String JS_METHOD_NAME = "setShopEnter";

    public ShopEnterJsHandler(Activity activity, AgentWeb agentWeb) {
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

        JSONObject json = JsonUtils.fromJson(message);
        // optString yields an empty string for a missing key, so {"imageUrl":"x"} still reaches
        // setShopEnter, with an empty jump URL.
        String shopEnterImgUrl = json.optString("imageUrl");
        String jumpUrl = json.optString("openUrl");

        // For any host other than ChatActivity the message is parsed but has no effect.
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).setShopEnter(shopEnterImgUrl, jumpUrl);
        }
        return null;
    }
}
