package com.landaria.echatsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.ICore;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells the host's user-status listeners (EChatSDK.registerUserChangeStatus) that a user was
 * logged out, e.g. when the server refused the user's metaData. The news goes as an in-app
 * broadcast, so it reaches the listeners in whichever process of the app registered them. The
 * receiver registers itself with the first listener.
 */
public class UserStatusReceiver extends BroadcastReceiver {

    public static final String ACTION_USER_STATUS = "com.landaria.echatsdk.action.USER_STATUS";

    private static final UserStatusReceiver INSTANCE = new UserStatusReceiver();

    private final Set<ICore.OnUserStatusChangedListener> listeners = new CopyOnWriteArraySet<>();
    private boolean registered;

    public static UserStatusReceiver getInstance() {
        return INSTANCE;
    }

    public static void notifyMetaDataError(String uid, String metaData, String reason) {
        Context context = Utils.getApp();
        Intent intent = new Intent(ACTION_USER_STATUS);
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_companyid", String.valueOf(EChatCore.getInstance().getPlatformCompanyId()));
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_reason", reason);
        context.sendBroadcast(intent);
    }

    public synchronized void registerListener(ICore.OnUserStatusChangedListener listener) {
        listeners.add(listener);
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter(ACTION_USER_STATUS);
            ContextCompat.registerReceiver(Utils.getApp(), this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public void unregisterListener(ICore.OnUserStatusChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String companyId = intent.getStringExtra("extra_companyid");
        String uid = intent.getStringExtra("extra_uid");
        String reason = intent.getStringExtra("extra_reason");
        for (ICore.OnUserStatusChangedListener listener : listeners) {
            listener.logout(companyId, uid, reason);
        }
    }
}
