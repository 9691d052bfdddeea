package com.landaria.echatsdk.utils.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;
import com.landaria.echatsdk.sdk.pro.EChatBuildConfig;

/**
 * Which version of the chat page (the H5 resources) is in use. The page is served by the
 * server's H5 host, so an update downloads nothing: it takes the newest version the server
 * announced (sdkValidate, handshake mt 600, mt 11002) into use, and the chat page then loads
 * that one. Checks run at most once per update interval unless forced.
 */
public class H5ResAutoUpdateUtils {

    public static final String TAG = "EChat_H5";
    private static final String KEY_VERSION_IN_USE = "kv_h5_version";
    private static final String KEY_VERSION_LATEST = "kv_h5_version_latest";
    private static final String KEY_UPDATE_INTERVAL = "kv_h5_update_interval";
    private static final String KEY_LAST_CHECK = "kv_h5_last_check";

    private static volatile H5ResAutoUpdateUtils instance;

    private boolean force;

    public static H5ResAutoUpdateUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (H5ResAutoUpdateUtils.class) {
                if (instance == null) {
                    instance = new H5ResAutoUpdateUtils();
                }
            }
        }
        return instance;
    }

    private H5ResAutoUpdateUtils() {
    }

    private static MultiProcessSharedPreferences getPreferences() {
        return MultiProcessSharedPreferences.getInstance("EChatSP");
    }

    /**
     * True when version is newer than the one in use.
     */
    public static boolean needUpdate(String version) {
        return compare(version, getVersionInUse()) > 0;
    }

    public static String getVersionInUse() {
        return getPreferences().getString(KEY_VERSION_IN_USE, EChatBuildConfig.H5_VERSION);
    }

    /**
     * The version in use starts as the one the SDK was built with.
     */
    public void prepare() {
        if (TextUtils.isEmpty(getPreferences().getString(KEY_VERSION_IN_USE, ""))) {
            getPreferences().edit().putString(KEY_VERSION_IN_USE, EChatBuildConfig.H5_VERSION).commit();
        }
    }

    public boolean isAutoUpdate() {
        return EChatSDK.isUpdate();
    }

    /**
     * True when version is newer than the newest one announced so far.
     */
    public boolean isNewVersion(String version) {
        String latest = getPreferences().getString(KEY_VERSION_LATEST, getVersionInUse());
        return compare(version, latest) > 0;
    }

    public void updateVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            getPreferences().edit().putString(KEY_VERSION_LATEST, version).commit();
        }
    }

    /**
     * Seconds between two checks; 0 checks every time.
     */
    public void setUpdateInterval(long interval) {
        getPreferences().edit().putLong(KEY_UPDATE_INTERVAL, interval).commit();
    }

    /**
     * The next startUpdate ignores the update interval.
     */
    public H5ResAutoUpdateUtils forceUpdate() {
        force = true;
        return this;
    }

    public void startUpdate(AutoUpdateCallBack callBack) {
        checkUpdate(callBack);
    }

    /**
     * Updates when the update interval has passed since the last check.
     */
    public void checkUpdate(AutoUpdateCallBack callBack) {
        long interval = getPreferences().getLong(KEY_UPDATE_INTERVAL, 0) * 1000;
        long lastCheck = getPreferences().getLong(KEY_LAST_CHECK, 0);
        boolean forced = force;
        force = false;
        if (!forced && interval > 0 && System.currentTimeMillis() - lastCheck < interval) {
            callBack.noUpdate();
            return;
        }
        update(callBack);
    }

    /**
     * Takes the newest announced version into use.
     */
    public void update(AutoUpdateCallBack callBack) {
        try {
            getPreferences().edit().putLong(KEY_LAST_CHECK, System.currentTimeMillis()).commit();
            String latest = getPreferences().getString(KEY_VERSION_LATEST, "");
            if (needUpdate(latest)) {
                getPreferences().edit().putString(KEY_VERSION_IN_USE, latest).commit();
                callBack.ok();
            } else {
                callBack.noUpdate();
            }
        } catch (Exception e) {
            Log.e(TAG, "h5 res update failed", e);
            callBack.failed();
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.0.10" > "1.0.9"); an empty version is
     * the oldest.
     */
    static int compare(String left, String right) {
        if (TextUtils.isEmpty(left)) {
            return TextUtils.isEmpty(right) ? 0 : -1;
        }
        if (TextUtils.isEmpty(right)) {
            return 1;
        }
        String[] a = left.split("\\.");
        String[] b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface AutoUpdateCallBack {
        void ok();

        void failed();

        void noUpdate();
    }
}
