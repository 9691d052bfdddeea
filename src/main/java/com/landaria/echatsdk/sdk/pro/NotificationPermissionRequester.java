/*
 * Asks once for the Android 13 notification permission, only when both the app's target SDK and
 * the device are at API 33 or higher. A background task first checks that the manifest declares
 * POST_NOTIFICATIONS, then records in shared preferences that the request has happened. Only on
 * the first attempt ever does onSuccess launch the permission request with the app's interceptor.
 * The in-memory requested flag and the stored preference together keep later calls from asking
 * again.
 */
package com.landaria.echatsdk.sdk.pro;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.landaria.echatsdk.core.EChatCore;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.permissions.AndroidManifestInfo;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.core.utils.permissions.PermissionUtils;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.util.List;

public class NotificationPermissionRequester {

    /**
     * Set from the background task; once true, later calls return before starting any work.
     */
    public boolean requested = false;

    public void requestPostNotificationPermission(Context context) {
        if (EPermissionHelper.getTargetSdkVersionCode(context) >= 33) {//大于等于Android 13时，才需要动态申请，旧版本根本不需要申请
            if (Build.VERSION.SDK_INT >= 33) {//大于等于Android 13时，才需要动态申请，旧版本根本不需要申请
                if (requested) {//请求过不要反复申请
                    return;
                }
                ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
                    @Override
                    public Boolean doInBackground() throws Throwable {
                        List<AndroidManifestInfo.PermissionInfo> permissionList = PermissionUtils.getAndroidManifestInfo(context).getPermissionInfoList();
                        AndroidManifestInfo.PermissionInfo getNotTaskPermissionInfo = null;
                        for (AndroidManifestInfo.PermissionInfo permissionInfo : permissionList) {
                            if (TextUtils.equals(permissionInfo.name, Manifest.permission.POST_NOTIFICATIONS)) {
                                getNotTaskPermissionInfo = permissionInfo;
                                break;
                            }
                        }
                        if (getNotTaskPermissionInfo == null) {//Manifest.xml里没有定义就不再查询和申请
                            requested = true;
                            return false;
                        }
                        // Trace: on first run the preference is false, so requested stays false,
                        // true is stored and the task returns true, which triggers a request. On
                        // the next call the stored true sets requested, and the task returns
                        // false.
                        requested = EChatCore.getInstance().getPreferences().getBoolean("post_notification_request",false);
                        if (!requested) {//持久化
                            EChatCore.getInstance().getPreferences().edit().putBoolean("post_notification_request",true).apply();
                        }
                        return !requested;
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            EPermissions.with(context).permission(Manifest.permission.POST_NOTIFICATIONS).interceptor(new RealPermissionInterceptor(context)).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {

                                }
                            });
                        }
                    }
                });
            }
        }
    }

}
