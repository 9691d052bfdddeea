/*
 * Handles server messages of type 648. It deletes the current visitor's stored 648 messages for
 * the company named in the data, then hands the same data to the inherited ChatMessageHandler2
 * processing.
 */
package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import com.landaria.echatsdk.core.EChatCore;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class CompanyMessage648Handler extends ChatMessageHandler2 {

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // A message with no data, or with data that has no map form, is dropped without any
        // processing.
        if (message.getData() != null && message.getDataAsMap() != null) {
            onMessage(channel, message.getDataAsMap());
        }
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Map<String, Object> data) {
        Log.i("EChat_CM", "mt = 648 data stream");
        Long companyId = toLong(getMapValue(data,"companyId"));
        if (companyId >= 0) {
            // The visitor's earlier 648 messages for the company are removed; how many is only
            // logged, and only when connect debugging is on.
            int count = EChatCore.getInstance().getMessageDao().deleteMessagesByMt(EChatCore.getInstance().getVisitorId2(), companyId, "648");
            if (DebugConfig.isConnectDebug()) {
                Log.i("EChat_CM", "mt = 648, remove old 648 count:" + count);
            }
        }
        super.onMessage(channel, data);
    }
}
