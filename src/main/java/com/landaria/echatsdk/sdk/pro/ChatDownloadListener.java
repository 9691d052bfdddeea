/*
 * Turns a download started in the WebView into a subclass-built ResourceRequest and runs it. The
 * activity, WebView and permission interceptor are fixed at construction for subclasses to use.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.landaria.echatsdk.download.ResourceRequest;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

/**
 * Turns a download the page starts into a ResourceRequest: createRequest builds it for the URL,
 * startRequest runs it.
 */
public abstract class ChatDownloadListener implements DownloadListener {

    public final Activity activity;
    public final WebView webView;
    public final RealPermissionInterceptor permissionInterceptor;

    public ChatDownloadListener(Activity activity, WebView webView, RealPermissionInterceptor permissionInterceptor) {
        this.activity = activity;
        this.webView = webView;
        this.permissionInterceptor = permissionInterceptor;
    }

    public abstract ResourceRequest createRequest(String url);

    public abstract void startRequest(ResourceRequest request);

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A null or finishing activity drops the download, so no request is built or started for a
        // page that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ResourceRequest request = createRequest(url);
        // The header is added only when the WebView supplied an agent. The content disposition,
        // MIME type and length are not passed on.
        if (userAgent != null) {
            request.addHeader("User-Agent", userAgent);
        }
        startRequest(request);
    }
}
