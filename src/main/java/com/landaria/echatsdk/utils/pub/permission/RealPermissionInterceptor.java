package com.landaria.echatsdk.utils.pub.permission;

import android.content.Context;
import android.widget.Toast;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Sits between a permission request and its callback: when the user has turned a permission
 * down for good, it tells them where to switch it back on before the callback hears of the
 * denial.
 */
public class RealPermissionInterceptor {

    private final Context context;

    public RealPermissionInterceptor(Context context) {
        this.context = context;
    }

    public void deniedPermissionRequest(List<String> denied, boolean never, OnPermissionCallback callback) {
        if (never && context != null) {
            Toast.makeText(context, R.string.echat_permission_never_ask, Toast.LENGTH_LONG).show();
        }
        callback.onDenied(denied, never);
    }
}
