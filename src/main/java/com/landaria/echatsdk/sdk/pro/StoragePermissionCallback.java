/*
 * Once storage permission is granted, it starts the video download and save using the bridge, key,
 * file name and url held by the given click listener.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;

import java.util.List;

public class StoragePermissionCallback implements OnPermissionCallback {

    public final VideoDownloadClickListener listener;

    public StoragePermissionCallback(VideoDownloadClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        listener.bridge.downloadAndSave(listener.identityKey,listener.fileName,listener.downloadUrl);
    }

}
