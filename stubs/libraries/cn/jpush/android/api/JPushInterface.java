/*
 * Stand-in for JPush's JPushInterface (not served by any registry here): only the members the app
 * calls. There is no push service on this host; the calls are logged.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    /** Binds alias to this device (sequence tells the calls apart). */
    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, String.format("setAlias #%s: %s", sequence, alias));
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, String.format("deleteAlias #%s", sequence));
    }
}
