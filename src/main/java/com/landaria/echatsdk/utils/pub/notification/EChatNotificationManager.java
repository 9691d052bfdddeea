/*
 * Builds and posts a chat notification for each company. getInstance keeps one manager per company
 * id in a shared map, and setPushData stores what to show. show creates the channel, composes the
 * title and text, adds a tap action that opens the app, and posts under the company id, so a newer
 * message from the same company replaces the older notification.
 */
package com.landaria.echatsdk.utils.pub.notification;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.core.EChatConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * The default notification of new chat messages, one per company (its id is the company id). A
 * tap opens the app.
 */
public class EChatNotificationManager {

    public static final String TAG = "EChat_Notification";

    /**
     * Access is guarded by the synchronized getInstance; managers are never removed, so one lives
     * on for each id ever requested.
     */
    private static final Map<Integer, EChatNotificationManager> MANAGERS = new HashMap<>();

    private final int companyId;
    private EChatPushData pushData;

    public static synchronized EChatNotificationManager getInstance(Integer companyId) {
        // A null company id shares the slot of company 0.
        int id = companyId == null ? 0 : companyId;
        EChatNotificationManager manager = MANAGERS.get(id);
        if (manager == null) {
            manager = new EChatNotificationManager(id);
            MANAGERS.put(id, manager);
        }
        return manager;
    }

    private EChatNotificationManager(int companyId) {
        this.companyId = companyId;
    }

    public EChatNotificationManager setPushData(EChatPushData pushData) {
        this.pushData = pushData;
        return this;
    }

    public void show() {
        // Without data from setPushData, nothing is posted.
        if (pushData == null) {
            return;
        }
        Context context = Utils.getApp();
        try {
            // On Android 8 and later the channel must exist before posting; repeating the call
            // leaves an existing channel's settings as they are.
            createChannel(context);
            String title = TextUtils.isEmpty(pushData.title) ? pushData.subject : pushData.title;
            // For example, title "Shop", subject "Ann" and message "Hi" give the text "Ann: Hi".
            // With no title, the title becomes "Ann" and the text is just "Hi", so the name does
            // not appear twice.
            String text = TextUtils.isEmpty(pushData.subject) || TextUtils.equals(title, pushData.subject)
                    ? pushData.message : pushData.subject + ": " + pushData.message;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, EChatConstants.DEFAULT_CHANNEL_ID)
                    .setSmallIcon(smallIcon(context))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setNumber(pushData.unreadCount)
                    .setGroup(EChatConstants.DEFAULT_GROUP_ID)
                    .setAutoCancel(true);
            // A missing or non-positive time leaves the builder's default timestamp in place.
            if (pushData.time != null && pushData.time > 0) {
                builder.setWhen(pushData.time).setShowWhen(true);
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                // Using the company id as the request code keeps each company's PendingIntent
                // distinct; apps targeting Android 12 and later must declare mutability, hence
                // FLAG_IMMUTABLE.
                builder.setContentIntent(PendingIntent.getActivity(context, companyId, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            NotificationManagerCompat.from(context).notify(companyId, builder.build());
        } catch (Exception e) {
            // e.g. notifications not permitted
            Log.w(TAG, "notification not shown", e);
        }
    }

    /**
     * The channel (and its group) the SDK's notifications go to.
     */
    public static void createChannel(Context context) {
        // Notification channels and groups exist only from API 26 (Android 8.0).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannelGroup(new NotificationChannelGroup(
                EChatConstants.DEFAULT_GROUP_ID, EChatConstants.DEFAULT_GROUP_NAME));
        NotificationChannel channel = new NotificationChannel(EChatConstants.DEFAULT_CHANNEL_ID,
                EChatConstants.DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setGroup(EChatConstants.DEFAULT_GROUP_ID);
        manager.createNotificationChannel(channel);
    }

    public static int smallIcon(Context context) {
        int icon = context.getApplicationInfo().icon;
        // An app with no icon falls back to the platform's chat icon.
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }
}
