/*
 * Handles a server reset message. It drops the connection, sets every stored chat of the current
 * visitor to status 0, and adjusts the payload's bin field before passing the payload on. For
 * types 7 and 8 it sends an illegal-config UI message with the payload's msg text instead. For
 * other types the adjusted payload goes to the parent handler. When the type is 12 and the
 * connection had been kept alive, it handshakes again, at most five times in a row, tracked by the
 * static reconnectCount that any other outcome resets to 0.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.client.ClientSessionChannel;

public class ChatResetHandler extends ChatMessageHandler2 {

    public static final byte CODE_1 = 0x01;
    public static final byte CODE_2 = 0x02;
    public static final byte CODE_3 = 0x03;
    public static final byte CODE_4 = 0x04;
    public static final byte CODE_5 = 0x05;
    public static final byte CODE_6 = 0x06;
    public static final byte CODE_7 = 0x07;
    public static final byte CODE_8 = 0x08;
    public static final byte CODE_9 = 0x09;
    public static final byte CODE_10 = 0x0A;
    public static final byte CODE_11 = 0x0B;
    public static final byte CODE_12 = 0x0C;
    public static final byte CODE_13 = 0x0D;
    /**
     * Static, so it is shared by every instance; it counts the handshakes that type-12 resets have
     * triggered in a row.
     */
    public static int reconnectCount = 0;

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Map<String, Object> data) {
        if (DebugConfig.isDebugFlag()) {
            LogUtils.iTag("EChat_CM", "mt = " + 10009 + " " + GsonUtils.toJson(data));
        }
        if (DebugConfig.debugEnabled) {
            LogUtils.iTag("EChat_CM", "mt = " + 10009 + " 重新打开通信次数: " + reconnectCount);
        }
        int type = 0;
        if (data.containsKey("type")) {
            type = toInt(data.get("type"));
        }

        // Read before disconnect() so that the reconnect decision uses the keep-connection state
        // that held when the reset arrived.
        boolean needReconnect = getConnectManager().isKeepConnection();

        getConnectManager().disconnect();

        {
            // Each chat of the current visitor is set to status 0 and saved one at a time.
            List<Chat> chats = EChatCore.getInstance().getChatDao().findAllByVisitor(EChatCore.getInstance().getVisitorId2());
            ArrayList<Object> ids = new ArrayList<>();
            for (Chat chat : chats) {
                ids.add(chat.getCompanyId());
                chat.setChatStatus(0);
                EChatCore.getInstance().getChatDao().update(chat);
            }
            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "mt = " + 10009 + " clear chats:", chats);
            }
        }

        // Works on a copy so that the bin change leaves the caller's map as it was.
        Map<String, Object> newData = new HashMap<>();
        newData.putAll(data);
        if (newData.containsKey("bin")) {
            int bin = toInt(newData.get("bin"));
            // A non-zero bin gets bit 0x20 set, so 5 becomes 37 and 37 stays 37; a zero bin
            // becomes 40.
            bin = bin != 0 ? bin | 0x20 : 40;
            newData.put("bin", bin);
        }
        if (DebugConfig.debugEnabled) {
            LogUtils.iTag("EChat_CM", "mt = " + 10009 + " newData -> " + GsonUtils.toJson(newData));
        }

        // Types 7 and 8 skip both the parent handler and the retry logic, leaving reconnectCount
        // unchanged.
        if (type == 0x07 || type == 0x08) {
            String msg = newData.containsKey("msg") ? toStringSafe(newData.get("msg")) : "";
            UiMessageUtils.getInstance().send(EChatConstants.HANDLE_SDK_CONFIG_ILLEGAL, msg);
        } else {
            super.onMessage(clientSessionChannel, newData);
            if (needReconnect && CODE_12 == type) {
                // With the counter at 0 to 4, a handshake is made and the counter goes up. At 5
                // the counter drops to 0 with no handshake, so the next type-12 reset can retry
                // again.
                if (reconnectCount < 5) {
                    ChatConnection.ChatConnectionHolder.getInstance().handShake();
                    reconnectCount++;
                } else {
                    reconnectCount = 0;
                    if (DebugConfig.debugEnabled) {
                        LogUtils.iTag("EChat_CM", "mt = " + 10009 + " 重新打开通信次数超限");
                    }
                }
            } else {
                reconnectCount = 0;
            }
        }
    }
}
