package com.landaria.echatsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.utils.privacy.I18PublicUtils;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;
import com.landaria.echatsdk.utils.pub.EChatCustoms;

/**
 * Registered by the core of the chat process: applies what other processes of the app send it
 * (EChatCore.setNeverAutoBoot, EChatDataSharedHelper) as CHAT_MESSAGE broadcasts of a key
 * (extra_update_key) and a value (extra_update_value).
 */
public class ChatReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.landaria.echatsdk.action.CHAT_MESSAGE";

    public static final String KEY_NEVER_AUTO_BOOT = "kv_never_auto_boot_service";
    public static final String KEY_VISITOR_ID = "kv_visitorid";
    public static final String KEY_ENCRYPT_VID = "kv_encryptvid";
    public static final String KEY_PUSH_INFO = "kv_pushinfo";
    public static final String KEY_LANGUAGE = "kv_language";
    public static final String KEY_NON_NOTIFICATION_VIBRATE = "kv_non_notification_vibrate";
    public static final String KEY_CLOSE_CONNECTION = "kv_close_connection";
    public static final String KEY_CLEAR_ALL = "kv_clear_all";
    public static final String KEY_GOTO_ROUTE = "kv_goto_route";

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = intent.getStringExtra("extra_update_key");
        if (key == null) {
            return;
        }
        final EChatCore core = EChatCore.getInstance();
        switch (key) {
            case KEY_NEVER_AUTO_BOOT:
                EChatCustoms.setNeverAutoBootService(intent.getBooleanExtra("extra_update_value", false));
                break;
            case KEY_VISITOR_ID:
                core.visitorId = intent.getStringExtra("extra_update_value");
                break;
            case KEY_ENCRYPT_VID:
                core.encryptVid = intent.getStringExtra("extra_update_value");
                break;
            case KEY_PUSH_INFO:
                core.setPushInfo(intent.getStringExtra("extra_update_value"));
                break;
            case KEY_LANGUAGE:
                I18PublicUtils.getInstance(context).setLanguage(intent.getStringExtra("extra_update_value"));
                I18nRulesUtils.getInstance(context).updateRules();
                break;
            case KEY_NON_NOTIFICATION_VIBRATE:
                core.setNonNotificationVibrate(intent.getBooleanExtra("extra_update_value", true));
                break;
            case KEY_CLOSE_CONNECTION:
                ChatConnection.ChatConnectionHolder.getInstance().abort().destroy();
                break;
            case KEY_CLEAR_ALL:
                core.clearAll();
                break;
            case KEY_GOTO_ROUTE:
                core.changeRoute(intent.getStringExtra("extra_update_value"), new ICore.StatusCallback() {
                    @Override
                    public void onStatus(boolean status, String reason) {
                        Log.i(EChatCore.TAG, "route change: " + status + ", " + reason);
                    }
                });
                break;
            default:
                break;
        }
    }
}
