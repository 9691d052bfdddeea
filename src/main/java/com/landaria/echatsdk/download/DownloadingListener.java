package com.landaria.echatsdk.download;

import android.net.Uri;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Callbacks of one download. All of them are delivered on the main thread.
 */
public interface DownloadingListener {

    /**
     * Marks a callback that runs on the main thread.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.METHOD)
    @interface MainThread {
    }

    void onStart(String tag, String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra);

    void onProgress(String tag, String url, long downloaded, long length, long usedTime);

    /**
     * throwable is null on success, a DownloadException otherwise. path is the target file's URI
     * either way. Returning true tells the downloader the result was handled, so it does not open
     * the file itself.
     */
    boolean onResult(Throwable throwable, String tag, Uri path, String url, Extra extra);
}
