package com.landaria.echatsdk.sdk.pro;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.service.EChatCoreJobService;
import com.landaria.echatsdk.service.EChatFasionCoreService;

/**
 * Starts and stops the SDK's background services: the core service that holds the chat
 * connection (EChatFasionCoreService) and, with the dual boot, the keep-alive job
 * (EChatCoreJobService) that reconnects for open chats while the app is in the background.
 * Boots are made while the app is in the foreground.
 */
public class ServiceLauncher {

    public static final String TAG = "EChat_Service";
    public static final int JOB_ID = 0x4544;
    public static final long JOB_PERIOD = 15 * 60 * 1000L;

    /**
     * hideNotification: the core service runs without its static (foreground) notification.
     */
    public static void bootService(Context context, boolean hideNotification) {
        Context ctx = context != null ? context : Utils.getApp();
        ServiceController.getInstance().setClosed(false);
        Intent intent = new Intent(ctx, EChatFasionCoreService.class);
        intent.putExtra(EChatFasionCoreService.EXTRA_HIDE_NOTIFICATION, hideNotification);
        try {
            ctx.startService(intent);
        } catch (Exception e) {
            Log.w(TAG, "core service not started", e);
        }
    }

    public static void bootDualService(Context context) {
        Context ctx = context != null ? context : Utils.getApp();
        bootService(ctx, EChatCore.getInstance().isHideStaticNotification());
        try {
            PersistableBundle extras = new PersistableBundle();
            extras.putLong("extra_start_time", SystemClock.elapsedRealtime());
            JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(ctx, EChatCoreJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(JOB_PERIOD)
                    .setExtras(extras)
                    .build();
            JobScheduler scheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(job);
        } catch (Exception e) {
            Log.w(TAG, "keep-alive job not scheduled", e);
        }
    }

    /**
     * Stops both; the core service then closes the connection.
     */
    public static void stopServices(Context context) {
        Context ctx = context != null ? context : Utils.getApp();
        ServiceController.getInstance().setClosed(true);
        ctx.stopService(new Intent(ctx, EChatFasionCoreService.class));
        JobScheduler scheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(JOB_ID);
        }
    }
}
