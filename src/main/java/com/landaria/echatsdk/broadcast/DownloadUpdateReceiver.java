/*
 * Takes a broadcast carrying a file path and an identity key, then on an IO worker thread loads
 * the matching FileData record, sets its local path and saves it back. onReceive only reads the
 * two string extras and hands the work to ThreadUtils.executeByIo, so the repository lookup and
 * write run off the main thread. The task's success and failure are only logged.
 */
package com.landaria.echatsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.sdk.pro.FileDataRepository;

/**
 * Stores the local path of a downloaded file on its file data record.
 */
public class DownloadUpdateReceiver extends BroadcastReceiver {

    /**
     * Log tag shared by the success message and the failure stack traces from the background
     * update.
     */
    public static final String TAG = "EChat_Download";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String filePath = intent.getStringExtra("extra_file_path");
            final String identityKey = intent.getStringExtra("extra_identitykey");

            // The extras are held in final locals so the anonymous task can still read them after
            // onReceive has returned.
            ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    updateFileData(filePath, identityKey);
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    LogUtils.iTag(TAG, "file data update successful");
                }

                @Override
                public void onFail(Throwable t) {
                    LogUtils.eTag(TAG, t);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * When either argument is null or empty this only logs. When no record exists for the key,
     * nothing is saved and nothing is logged, so an unknown key is not treated as an error.
     */
    public final void updateFileData(String filePath, String identityKey) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(identityKey)) {
            FileDataRepository fileRepository = EChatCore.getInstance().getFileDao();
            FileData fileData = fileRepository.load(identityKey);
            if(fileData != null){
                fileData.setFilePath(filePath);
                fileRepository.save(fileData);
            }
        }else{
            LogUtils.iTag(TAG, "params error, not to update file data");
        }
    }
}
