/*
 * Reacts to a force-update push by updating the web resources that H5ResAutoUpdateUtils manages.
 * The Message overload ignores messages with no map data and forwards the map. The map overload
 * acts only when forceUpdate is 1 and needUpdate accepts the given sdkHtmlVersion. It then passes
 * that version to updateVersion and starts update(), whose callback only logs the outcome.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class ForceUpdateHandler extends ChatMessageHandler2 {

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        if (message.getData() == null || message.getDataAsMap() == null) {
            return;
        }

        onMessage(clientSessionChannel, message.getDataAsMap());
    }

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Map<String, Object> data) {
        final String sdkHtmlVersion = toStringSafe(data.get("sdkHtmlVersion"));
        // Whatever toInt makes of a missing or non-numeric value, nothing happens unless the
        // result is 1.
        int forceUpdate = toInt(data.get("forceUpdate"));
        if (forceUpdate == 1) {
            if (H5ResAutoUpdateUtils.needUpdate(sdkHtmlVersion)) {
                // Both calls use the application context, not an activity, so an update keeps no
                // screen alive.
                H5ResAutoUpdateUtils.getInstance(Utils.getApp().getApplicationContext()).updateVersion(sdkHtmlVersion);
                H5ResAutoUpdateUtils.getInstance(Utils.getApp().getApplicationContext())
                        .update(new H5ResAutoUpdateUtils.AutoUpdateCallBack() {
                            @Override
                            public void ok() {
                                LogUtils.iTag("EChat_CM", "mt = " + 11002 + ", update h5 res successful");
                            }

                            @Override
                            public void failed() {
                                LogUtils.iTag("EChat_CM", "mt = " + 11002 + ", no update/failed");
                            }

                            @Override
                            public void noUpdate() {
                                LogUtils.iTag("EChat_CM", "mt = " + 11002 + ", no update");
                            }
                        });
            }
        }
    }
}
