/*
 * Delivers SDK messages to in-app listeners through a broadcast limited to this app's package.
 * sendBroadcastSubscribeMsg packs the message and the package name into an intent. Each registered
 * listener owns a receiver that checks the package and action, then calls handleCallback.
 * handleCallback runs only the callback paired with that receiver, and only if the message type is
 * in the subscribed mask. One mask is shared by all listeners, and registration and removal are
 * synchronized on the class.
 */
package com.landaria.echatsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.landaria.echatsdk.core.model.SDKMessage;
import com.landaria.echatsdk.core.utils.LogUtils;

import java.util.LinkedList;

/**
 * @Description: 消息订阅
 */
public class EChatMsgSubManager {
    public static final String TAG = "EChat_Sub";
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private volatile static EChatMsgSubManager instance;
    private final LinkedList<Manager> managerList = new LinkedList<>();
    /**
     * Each type is its own bit so types can be combined with |. ALL_MSG sets the low ten bits,
     * which is 1023.
     */
    public static final int TEXT_MSG = 1;
    public static final int NEWS_MSG = 1 << 1;
    public static final int PUSH_URL_MSG = 1 << 2;
    public static final int FILE_MSG = 1 << 3;
    public static final int IMAGE_MSG = 1 << 4;
    public static final int VIDEO_MSG = 1 << 5;
    public static final int VOICE_MSG = 1 << 6;
    public static final int WAIT_MSG = 1 << 7;
    public static final int SYSTEM_MSG = 1 << 8;
    public static final int LOCATION_MSG = 1 << 9;
    public static final int ALL_MSG = TEXT_MSG | NEWS_MSG | PUSH_URL_MSG | FILE_MSG | IMAGE_MSG | VIDEO_MSG | VOICE_MSG | WAIT_MSG | SYSTEM_MSG | LOCATION_MSG;
    /**
     * Starts at 0, so no message reaches any callback until subscribe is called.
     */
    private int msgTypes;

    public void subscribe(int msgType) {
        // Replaces the mask rather than adding to it: subscribe(TEXT_MSG) followed by
        // subscribe(IMAGE_MSG) leaves only images.
        this.msgTypes = msgType;
    }

    private boolean isSubscribe(int msgType) {
        // Example: a mask of TEXT_MSG | IMAGE_MSG is 17. A message of type 16 gives 16 and passes,
        // while type 2 gives 0 and is dropped.
        return (msgTypes & msgType) > 0;
    }

    private EChatMsgSubManager() {

    }

    public static EChatMsgSubManager getInstance() {
        if (instance == null) {
            synchronized (EChatMsgSubManager.class) {
                if (instance == null) {
                    instance = new EChatMsgSubManager();
                }
            }
        }
        return instance;
    }

    private void handleCallback(SDKMessage message, UIListenerReceiver referenceReceiver) {
        try {
            if (managerList != null) {
                for (Manager item : managerList) {
                    // Matching by receiver identity means each broadcast gives each callback
                    // exactly one call, even though every receiver gets the same intent.
                    if (item.receiver == referenceReceiver) {
                        if (isSubscribe(message.getMsgType())) {
                            item.callback.onMessage(message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.eTag(TAG, e);
        }

    }

    /**
     * 消息会回调到主线程
     */
    public EChatMsgSubManager registerListener(Context context, OnSubscribeCallback listener) {
        synchronized (EChatMsgSubManager.class) {
            Log.i(TAG, "registerListener content hashCode: " + context.hashCode());
            // A null listener is ignored. The same listener registered twice gets two receivers
            // and so two calls per message.
            if (listener != null) {
                Manager manager = new Manager();
                manager.callback = listener;
                manager.receiver = new UIListenerReceiver();
                try {
                    IntentFilter intentFilter = new IntentFilter("com.landaria.echatsdk.action.SUBSCRIPTION_MESSAGE");
                    // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. If registration
                    // throws, the manager is still listed but its receiver receives nothing.
                    ContextCompat.registerReceiver(context, manager.receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                } catch (Exception ignored) {
                }
                managerList.add(manager);
            }

            return this;
        }
    }


    public EChatMsgSubManager unregisterListener(Context context, OnSubscribeCallback listener) {
        synchronized (EChatMsgSubManager.class) {
            Log.i(TAG, "unregisterListener content hashCode: " + context.hashCode());
            if (listener != null) {
                // Every entry with this listener is removed, and i-- keeps the index on the
                // element that slid into the removed slot.
                for (int i = 0; i < managerList.size(); i++) {
                    Manager item = managerList.get(i);
                    if (item.callback == listener) {
                        try {
                            context.unregisterReceiver(item.receiver);
                        } catch (Exception ignored) {
                        }
                        item.receiver = null;
                        managerList.remove(i);
                        i--;
                    }
                }
            }
            return this;
        }
    }


    public static void sendBroadcastSubscribeMsg(Context context, SDKMessage message) {
        Intent intent = new Intent("com.landaria.echatsdk.action.SUBSCRIPTION_MESSAGE");
        intent.putExtra("extra_subscription_message", message);
        String packageName = context.getPackageName();
        intent.putExtra("extra_sdk_package_name", packageName);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }


    public interface OnSubscribeCallback {
        void onMessage(SDKMessage message);
    }

    class UIListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sdkPackageName = intent.getStringExtra("extra_sdk_package_name");
            // Intents whose package extra differs from the receiving app are dropped before the
            // action is checked.
            if (!context.getPackageName().equals(sdkPackageName)) {
                Log.w(TAG, "PackageName different, not work");
                return;
            }
            if ("com.landaria.echatsdk.action.SUBSCRIPTION_MESSAGE".equals(intent.getAction())) {
                SDKMessage message = intent.getParcelableExtra("extra_subscription_message");
                handleCallback(message, this);
            }
        }
    }

    /**
     * Pairs a callback with the receiver registered for it. The outer class reads the fields
     * directly.
     */
    class Manager {
        private OnSubscribeCallback callback;

        public OnSubscribeCallback getCallback() {
            return callback;
        }

        public void setCallback(OnSubscribeCallback callback) {
            this.callback = callback;
        }

        public UIListenerReceiver getReceiver() {
            return receiver;
        }

        public void setReceiver(UIListenerReceiver receiver) {
            this.receiver = receiver;
        }

        private UIListenerReceiver receiver;

    }

}
