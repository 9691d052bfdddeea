/*
 * Builds an AndroidManifestInfo from the PackageManager's requested permissions for the app's own
 * package, with one PermissionInfo per declared name. EPermissions reads it in check mode to
 * compare requested names against declared ones.
 */
package com.landaria.echatsdk.core.utils.permissions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the permissions the app's manifest declares.
 */
public class PermissionUtils {

    public static AndroidManifestInfo getAndroidManifestInfo(Context context) {
        AndroidManifestInfo info = new AndroidManifestInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares no permissions, which gives
            // an empty list instead of an exception.
            if (packageInfo.requestedPermissions != null) {
                for (String name : packageInfo.requestedPermissions) {
                    AndroidManifestInfo.PermissionInfo permissionInfo = new AndroidManifestInfo.PermissionInfo();
                    permissionInfo.name = name;
                    info.permissionInfoList.add(permissionInfo);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        return info;
    }
}
