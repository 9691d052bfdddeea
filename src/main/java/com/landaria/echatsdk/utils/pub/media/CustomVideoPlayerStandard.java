package com.landaria.echatsdk.utils.pub.media;

import android.content.Context;
import android.view.View;

import com.echat.jzvd.JZVideoPlayerStandard;

/**
 * The SDK's video player: a long press on a video that carries download details (key, file name
 * and URL in its data source's objects) offers it for download.
 */
public class CustomVideoPlayerStandard extends JZVideoPlayerStandard {

    public interface OnLongClickDownloadCallback {
        void onPreDownload(String key, String fileName, String downloadUrl);
    }

    private OnLongClickDownloadCallback downloadCallback;

    public CustomVideoPlayerStandard(Context context) {
        super(context);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Object[] objects = jzDataSource == null ? null : jzDataSource.objects;
                if (downloadCallback == null || objects == null || objects.length < 3) {
                    return false;
                }
                downloadCallback.onPreDownload(String.valueOf(objects[0]), String.valueOf(objects[1]), String.valueOf(objects[2]));
                return true;
            }
        });
    }

    public void setDownloadCallback(OnLongClickDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }
}
