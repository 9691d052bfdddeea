package com.landaria.echatsdk.core.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * The permission sets the SDK's features ask for, matched to the device's Android version.
 */
public class EPermissionHelper {

    /**
     * Taking photos and recording videos with sound.
     */
    public static String[] getEChatCameraPermissions(Activity activity) {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Reading and saving pictures and videos: the media permissions from Android 13 on, the
     * storage permissions before.
     */
    public static String[] getEChatStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33 && getTargetSdkVersionCode(activity) >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static int getTargetSdkVersionCode(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
