package com.landaria.echatsdk.download;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the downloader: url(...) starts a request to configure, then enqueue or get.
 */
public class DownloadImpl {

    private static volatile DownloadImpl instance;

    final Context context;
    /**
     * Requests run one after another here unless they ask for parallel download.
     */
    final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    final ExecutorService parallelExecutor = Executors.newCachedThreadPool();

    private DownloadImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadImpl.class) {
                if (instance == null) {
                    instance = new DownloadImpl(context);
                }
            }
        }
        return instance;
    }

    public ResourceRequest url(String url) {
        return new ResourceRequest(this, url);
    }
}
