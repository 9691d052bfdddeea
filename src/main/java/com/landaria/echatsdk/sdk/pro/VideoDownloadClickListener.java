/*
 * Reacts to a choice in the long-press download dialog by saving the video. Only position 1 acts.
 * From Android Q on, it downloads and saves right away. Below Q, when both read and write storage
 * permissions are already held, it requests the storage permissions and continues in
 * StoragePermissionCallback; otherwise it opens the download url in a browser.
 */
package com.landaria.echatsdk.sdk.pro;

import android.os.Build;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.base.dialog.ListFragmentDialog;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

public class VideoDownloadClickListener implements ListFragmentDialog.OnItemClickListener {


    /**
     * These fields are public so StoragePermissionCallback can read them after the permission
     * request returns.
     */
    public final VideoJsBridge bridge;
    public final String downloadUrl;
    public final String fileName;
    public final String identityKey;

    public VideoDownloadClickListener(final VideoJsBridge bridge,final String identityKey, final String fileName, final String downloadUrl){
        this.bridge = bridge;
        this.identityKey = identityKey;
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(int position) {
        // Any other position does nothing.
        if (position == 1){
            //Android Q 以下版本
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                if (EChatCore.getInstance().hasWriteStoragePermission() && EChatCore.getInstance().hasReadStoragePermission()){
                    EPermissions.with(bridge.getActivity()).interceptor(new RealPermissionInterceptor(bridge.getActivity()))
                            .permission(EPermissionHelper.getEChatStoragePermissions(bridge.getActivity())).request(new StoragePermissionCallback(this));
                }else {
                    EChatCoreUtils.openBrowser(bridge.getActivity(), downloadUrl);
                }
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                //调用下载系统
                bridge.downloadAndSave(identityKey,fileName,downloadUrl);
            }
        }
    }
}
