/*
 * Keeps the chat connection alive. Each start command may show the static notification and go
 * foreground, then checks the shared ChatConnection on an IO thread and starts it only if it is
 * inactive. On destruction it reads ServiceController's closed flag to decide whether to tear the
 * connection down or leave it kept.
 */
package com.landaria.echatsdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.sdk.pro.ServiceController;
import com.landaria.echatsdk.utils.pub.notification.EChatNotificationManager;

/**
 * The core service: holds the chat connection (kept: it reconnects when lost) while the app
 * runs. Unless told to hide it, it shows the static notification (id NF_FOREGROUND_ID) and runs
 * in the foreground. When the host closed the services it closes the connection as it stops.
 */
public class EChatFasionCoreService extends Service {

    public static final String TAG = "EChat_CoreService";
    public static final String EXTRA_HIDE_NOTIFICATION = "extra_hide_notification";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system delivers when it restarts a START_STICKY service, counts as
        // not hidden, so the notification returns.
        boolean hide = intent != null && intent.getBooleanExtra(EXTRA_HIDE_NOTIFICATION, false);
        if (!hide) {
            showStaticNotification();
        }
        // The handshake is done off the main thread. A failure is only logged and does not stop
        // the service.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                ChatConnection connection = ChatConnection.ChatConnectionHolder.getInstance();
                // Repeated start commands therefore do not open a second handshake on a live
                // connection.
                if (!connection.isActive()) {
                    connection.init().keepConnection().handShake();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(TAG, "connection not started", t);
            }
        });
        // The system recreates the service after killing it, which restarts the connection through
        // this method.
        return START_STICKY;
    }

    private void showStaticNotification() {
        try {
            EChatNotificationManager.createChannel(this);
            Notification notification = new NotificationCompat.Builder(this, EChatConstants.DEFAULT_CHANNEL_ID)
                    .setSmallIcon(EChatNotificationManager.smallIcon(this))
                    .setContentTitle(getString(R.string.echat_core_service_title))
                    .setOngoing(true)
                    .build();
            // If this throws, the catch below leaves the service running without a foreground
            // state.
            startForeground(EChatConstants.NF_FOREGROUND_ID, notification);
        } catch (Exception e) {
            // it then runs as a plain service
            Log.w(TAG, "static notification not shown", e);
        }
    }

    @Override
    public void onDestroy() {
        // Only stopServices sets closed before stopping, so a stop without it leaves the
        // connection kept. Keep-alive is stopped before abort so the abort does not trigger a
        // reconnect.
        if (ServiceController.getInstance().isClosed()) {
            ChatConnection.ChatConnectionHolder.getInstance().stopKeepConnection().abort();
        }
        super.onDestroy();
    }
}
