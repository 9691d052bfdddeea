/*
 * Runs a runtime permission request. permission collects names, and request optionally checks them
 * against the manifest and sorts out those not yet granted. Any that remain are handed to
 * PermissionFragment on the activity found behind the context. Except when everything is already
 * granted, each outcome passes through deliver. deliver splits the requested list into granted and
 * denied and routes the denied part to the interceptor when one is set, otherwise to onDenied.
 * checkMode is static, so turning it on affects every later request in the process.
 */
package com.landaria.echatsdk.core.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests: with(context).permission(...).interceptor(...).request(callback).
 * Permissions already granted are reported at once; the rest are asked for through the
 * activity, and the answer goes to the callback (through the interceptor, if one is set).
 */
public class EPermissions {

    /**
     * Off unless setCheckMode(true) is called. It is read at the start of each request.
     */
    private static boolean checkMode;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private RealPermissionInterceptor interceptor;

    private EPermissions(Context context) {
        this.context = context;
    }

    /**
     * When on, requesting a permission the manifest does not declare throws, so the omission is
     * found while developing.
     */
    public static void setCheckMode(boolean checkMode) {
        EPermissions.checkMode = checkMode;
    }

    public static EPermissions with(Context context) {
        return new EPermissions(context);
    }

    /**
     * Null arrays and null entries are skipped and repeats are dropped, so the list keeps
     * first-seen order with each name once.
     */
    public EPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !this.permissions.contains(permission)) {
                    this.permissions.add(permission);
                }
            }
        }
        return this;
    }

    public EPermissions interceptor(RealPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        // The manifest check runs before any grant check. A missing declaration therefore throws
        // IllegalStateException out of request instead of reaching the callback.
        if (checkMode) {
            List<String> declared = new ArrayList<>();
            for (AndroidManifestInfo.PermissionInfo info : PermissionUtils.getAndroidManifestInfo(context).getPermissionInfoList()) {
                declared.add(info.name);
            }
            for (String permission : permissions) {
                if (!declared.contains(permission)) {
                    throw new IllegalStateException("The manifest does not declare " + permission);
                }
            }
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        // When nothing is missing, the callback gets a copy of the full list with all set to true
        // and no dialog is shown. An empty permission list also ends here.
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // findActivity unwraps ContextWrapper layers. An application or service context yields
        // null, which fails the instanceof test below.
        Activity activity = findActivity(context);
        // Without a usable FragmentActivity, the missing permissions are reported as denied with
        // never false. Those already granted still go to onGranted with all false.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            // Nothing to show the system dialog on.
            deliver(new ArrayList<>(permissions), denied, false, callback);
            return;
        }
        // The fragment reports only on the permissions it asked for. deliver subtracts those still
        // denied from the full requested list, so permissions granted earlier count as granted
        // too.
        PermissionFragment.request((FragmentActivity) activity, denied.toArray(new String[0]), (stillDenied, never) ->
                deliver(permissions, stillDenied, never, callback));
    }

    /**
     * Example: requested [CAMERA, RECORD_AUDIO] with denied [RECORD_AUDIO] calls
     * onGranted([CAMERA], false), then the denial path with [RECORD_AUDIO]. With denied empty,
     * only onGranted(all, true) runs.
     */
    void deliver(List<String> requested, List<String> denied, boolean never, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(requested);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        if (interceptor != null) {
            interceptor.deniedPermissionRequest(denied, never, callback);
        } else {
            callback.onDenied(denied, never);
        }
    }

    static boolean isGranted(Context context, String permission) {
        // Below Android 6.0 permissions are granted at install time, so every permission counts as
        // granted and request finishes without a dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Walks base contexts until an Activity appears. Returns null once the chain reaches a context
     * that is not a ContextWrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
