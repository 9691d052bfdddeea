package com.landaria.echatsdk.imagebrowserlibrary.listeners;

import android.app.Activity;

import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;

/**
 * Asks for the permissions the image browser needs to save a picture; the host decides how.
 */
public interface IRequestPermission {

    void request(Activity activity, OnPermissionCallback callback, String... permissions);
}
