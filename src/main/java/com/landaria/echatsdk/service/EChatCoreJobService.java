/*
 * Background job that keeps the chat connection warm and decides whether the foreground
 * EChatFasionCoreService is still needed. onStartJob stops that service when its foreground
 * notification is showing, repeats that check six seconds later, refreshes unread counts and local
 * chats, then starts a self-repeating keep-alive on a main-looper handler. Network changes
 * reported to the listener registered in onCreate switch the ConnectManager on or off, but only
 * while the Fasion service is not running. onStopJob and onDestroy clear all pending handler
 * messages, and onStopJob's return value tells the scheduler whether to reschedule.
 */
package com.landaria.echatsdk.service;

import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.core.EChatConstants;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.sdk.pro.ServiceController;
import com.landaria.echatsdk.utils.pub.EChatCustoms;

import java.util.Random;

public class EChatCoreJobService extends JobService implements NetworkUtils.OnNetworkStatusChangedListener {

    public static final String LOG_TAG = "EChat_JobService";

    public static final int MSG_KEEP_ALIVE = 2;
    public static final int MSG_CHECK_NOTIFICATION = 3;

    /**
     * Runs on the main looper and, as an inner class, calls back into this service instance.
     */
    public final KeepAliveHandler handler = new KeepAliveHandler(Looper.getMainLooper());

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        if (!ServiceUtils.isServiceRunning(EChatFasionCoreService.class)) {
            Log.i(LOG_TAG, "network is online, wsc");
            // With a null network type nothing is restored.
            if (networkType != null) {
                ConnectManager.getInstance().networkHardwareOn().restoreKeepConnection();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    public class KeepAliveHandler extends Handler {

        public KeepAliveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_KEEP_ALIVE:
                    if (DebugConfig.isFileDebug()) {
                        Log.i(LOG_TAG, "[Service] Job alive " + EChatCoreJobService.this.hashCode());
                    }
                    // Clearing first keeps at most one keep-alive queued, so each one schedules
                    // exactly one more 15 seconds later until the handler is cleared.
                    removeMessages(MSG_KEEP_ALIVE);
                    sendEmptyMessageDelayed(MSG_KEEP_ALIVE, 15000);
                    break;
                case MSG_CHECK_NOTIFICATION:
                    // Drops any duplicate check still queued before running this one.
                    removeMessages(MSG_CHECK_NOTIFICATION);
                    runNotificationCheck(EChatCoreJobService.this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (DebugConfig.isDebugMode()) {
            Log.i(LOG_TAG, "[Service] Job Service onDestroy ");
        }
        handler.removeCallbacksAndMessages(null);
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onDisconnected() {
        if (!ServiceUtils.isServiceRunning(EChatFasionCoreService.class)) {
            Log.i(LOG_TAG, "network is offline, wsd");
            ConnectManager.getInstance().networkHardwareOff();
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParams) {
        PersistableBundle bundle = jobParams.getExtras();
        if (bundle != null) {
            // The stored time is compared with elapsedRealtime, so it must come from that same
            // clock; a missing key reads as 0.
            long startTime = bundle.getLong("extra_start_time");
            if (DebugConfig.isDebugMode()) {
                Log.i(LOG_TAG, "[Service] Job Service onStartJob: job " + jobParams.getJobId()
                        + ", delay start -> " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            }
        }

        //当启动时切换后台服务，需要尝试判断是否需要关闭FasionCoreService。
        closeFasionServiceIfForeground();

        //延迟6s再检查一次前台通知
        handler.sendEmptyMessageDelayed(MSG_CHECK_NOTIFICATION, 6000);

        ServiceController.getInstance().saveUnreadFromHttp(true);

        if (DebugConfig.isDebugMode()) {
            Log.i(LOG_TAG, "[Service] Job Service onStartJob: is job background id: " + jobParams.getJobId());
        }

        ServiceController.SingletonHolder.getInstance().checkLocalChats();

        // randomInRange(11, 5) yields 5 to 11, so the first keep-alive fires 30 to 66 seconds
        // after start; for example 8 gives 48000 ms.
        int delay = randomInRange(11, 5) * 6 * 1000;
        handler.sendEmptyMessageDelayed(MSG_KEEP_ALIVE, delay);
        // Returning true tells the scheduler the job is still working after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParams) {
        handler.removeCallbacksAndMessages(null);

        // Rescheduling is declined when the controller is closed while the chat connection is
        // inactive, or when auto boot is switched off; in any other state the job asks to be
        // rescheduled.
        boolean reason1 = ServiceController.getInstance().isClosed() && !ChatConnection.ChatConnectionHolder.getInstance().isActive();
        boolean reason2 = EChatCustoms.isNeverAutoBootService();
        boolean needKeepTask = !(reason1 || reason2);

        if (DebugConfig.isFileDebug()) {
            Log.i(LOG_TAG, "[Service] Job Service onStopJob, cycle -> " + !ServiceController.SingletonHolder.getInstance().isClosed() + ", open -> " + ChatConnection.ChatConnectionHolder.getInstance().isActive() + ", never -> " + EChatCustoms.isNeverAutoBootService());
        }

        if (DebugConfig.isDebugMode()) {
            Log.i(LOG_TAG, "[Service] Job Service onStopJob, need keep task -> " + needKeepTask);
        }

        return needKeepTask;
    }

    /**
     * nextInt(max) gives 0 to max-1, the modulo by max-min+1 folds that into 0 to max-min, and
     * adding min shifts it; for (11, 5): 0..10, then 0..6, then 5..11. A max below min is
     * rejected.
     */
    public final int randomInRange(int max, int min) {
        if (max < min) {
            throw new IllegalArgumentException();
        }

        Random r = new Random();
        return r.nextInt(max) % (max - min + 1) + min;
    }

    public final void closeFasionServiceIfForeground() {
        // Below Android O the method returns at once without looking at notifications.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        // The Fasion service is stopped as soon as any active notification carries
        // NF_FOREGROUND_ID; the first match ends the scan.
        for (StatusBarNotification notification : notifications) {
            if (notification.getId() == EChatConstants.NF_FOREGROUND_ID) {
                if (DebugConfig.isDebugMode()) {
                    Log.i(LOG_TAG, "[Service] Job Service: have static notification, close Fasion Core Service");
                }
                stopService(new Intent(this, EChatFasionCoreService.class));
                return;
            }
        }

        if (DebugConfig.isDebugMode()) {
            Log.i(LOG_TAG, "[Service] Job Service: no static notification");
        }
    }

    public static void runNotificationCheck(EChatCoreJobService service) {
        service.closeFasionServiceIfForeground();
    }
}
