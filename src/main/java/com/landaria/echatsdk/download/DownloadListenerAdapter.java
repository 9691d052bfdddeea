/*
 * Listener base whose callbacks do nothing, so subclasses override only the ones they need.
 */
package com.landaria.echatsdk.download;

import android.net.Uri;

/**
 * DownloadingListener with empty callbacks, for listeners that override only what they need.
 */
public class DownloadListenerAdapter implements DownloadingListener {

    @Override
    public void onStart(String tag, String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }

    @Override
    @MainThread
    public void onProgress(String tag, String url, long downloaded, long length, long usedTime) {
    }

    /**
     * Returning false means the result is not handled, so a request with autoOpen set still opens
     * the file.
     */
    @Override
    public boolean onResult(Throwable throwable, String tag, Uri path, String url, Extra extra) {
        return false;
    }
}
