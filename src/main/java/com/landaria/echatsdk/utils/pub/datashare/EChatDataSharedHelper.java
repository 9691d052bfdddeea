package com.landaria.echatsdk.utils.pub.datashare;

import androidx.core.util.Pair;

import com.landaria.echatsdk.core.ChatReceiver;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.sdk.pro.ChatConnection;

/**
 * What the core of another process of the app asks of the chat process (the main process,
 * which holds the connection). Changes go there as CHAT_MESSAGE broadcasts that ChatReceiver
 * applies; what is stored (the database, the preferences) is read here directly; in the chat
 * process itself the calls act on its own connection and core.
 */
public class EChatDataSharedHelper {

    private static void toChatProcess(String key, Object value) {
        EChatCore.getInstance().broadcastValue(key, value, ChatReceiver.ACTION);
    }

    public static boolean isConnected() {
        return ChatConnection.ChatConnectionHolder.getInstance().isConnected();
    }

    public static Boolean closeConnection() {
        if (EChatCoreUtils.isChatProcess()) {
            ChatConnection.ChatConnectionHolder.getInstance().abort().destroy();
        } else {
            toChatProcess(ChatReceiver.KEY_CLOSE_CONNECTION, Boolean.TRUE);
        }
        return Boolean.TRUE;
    }

    public static void clearAll() {
        toChatProcess(ChatReceiver.KEY_CLEAR_ALL, Boolean.TRUE);
    }

    public static int getAllUnreadCount(String visitorId) {
        return EChatCore.getInstance().getChatDao().getUnreadCount(visitorId);
    }

    public static int getUnreadCount(long companyId) {
        EChatCore core = EChatCore.getInstance();
        return core.getChatDao().getChatUnreadCount(core.getVisitorId2(), companyId);
    }

    /**
     * The chat parameters of this process (those of the chat process stay there).
     */
    public static ChatParamConfig getChatParamConfig() {
        return EChatCore.getInstance().chatParamConfig;
    }

    public static int getOrientation() {
        return EChatCore.getInstance().orientation;
    }

    /**
     * The chat process changes the route; the answer only says the request went there.
     */
    public static Pair<Boolean, String> gotoOtherRoute(String echatTag) {
        toChatProcess(ChatReceiver.KEY_GOTO_ROUTE, echatTag);
        return Pair.create(Boolean.TRUE, "route change sent to the chat process");
    }

    public static void refreshEncryptVID(String encryptVid) {
        toChatProcess(ChatReceiver.KEY_ENCRYPT_VID, encryptVid);
    }

    public static void refreshPushInfo(String pushInfo) {
        toChatProcess(ChatReceiver.KEY_PUSH_INFO, pushInfo);
    }

    public static void refreshVisitorId(String visitorId) {
        toChatProcess(ChatReceiver.KEY_VISITOR_ID, visitorId);
    }

    public static void setLan(String lan) {
        toChatProcess(ChatReceiver.KEY_LANGUAGE, lan);
    }

    public static void setNonNotificationVibrate(boolean nonNotificationVibrate) {
        toChatProcess(ChatReceiver.KEY_NON_NOTIFICATION_VIBRATE, nonNotificationVibrate);
    }
}
