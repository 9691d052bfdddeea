/*
 * Web view settings base for the chat page. It reads feature flags from the host activity, which
 * must implement ChatContext. The activity is held through a WeakReference, so once the activity
 * is collected getActivity returns null and the flags read as 0. toSetting applies the parent's
 * settings and, when flag bit 8 is set, allows file-URL access. setDownloader replaces the given
 * listener with one that builds DownloadImpl requests with retries and a progress indicator.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.landaria.echatsdk.agentweb.AbsAgentWebSettings;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.agentweb.AgentWebConfig;
import com.landaria.echatsdk.agentweb.IAgentWebSettings;
import com.landaria.echatsdk.agentweb.WebListenerManager;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.download.DownloadImpl;
import com.landaria.echatsdk.download.DownloadListenerAdapter;
import com.landaria.echatsdk.download.DownloadingListener;
import com.landaria.echatsdk.download.Extra;
import com.landaria.echatsdk.download.ResourceRequest;

import java.lang.ref.WeakReference;

public abstract class JavaScriptModeActivityWeb extends AbsAgentWebSettings implements ChatContext {

    public static final String LOG_TAG = "EChatWeb";
    public AgentWeb agentWeb;
    public WeakReference<FragmentActivity> activityRef = null;

    public JavaScriptModeActivityWeb(FragmentActivity mActivity) {
        // An activity that does not implement ChatContext throws when AgentWebConfig.isDebug() is
        // true. Otherwise the error is only logged and activityRef stays null, so getActivity
        // returns null and every flag reads as 0.
        if (mActivity instanceof ChatContext) {
            activityRef = new WeakReference<FragmentActivity>(mActivity);
        } else {
            final UnsupportedOperationException e = new UnsupportedOperationException("must implements JavaScriptModeCallback");
            if (AgentWebConfig.isDebug()) {
                throw e;
            } else {
                LogUtils.eTag(LOG_TAG, e);
            }
        }
    }

    public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    @Override
    public void bindAgentWebSupport(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public static Activity activityOf(JavaScriptModeActivityWeb web) {
        return web.getActivity();
    }

    @Override
    public int getSettingFlags() {
        // Asks the activity on each call instead of caching, so the current flags are always used.
        return getActivity() != null ? ((ChatContext) getActivity()).getSettingFlags() : 0;
    }

    @Override
    public int getDefaultLevel() {
        return 0;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        // agentWeb must already have been set through bindAgentWebSupport, since its permission
        // interceptor is read here.
        return super.setDownloader(webView, new ChatDownloadListener(getActivity(), webView, agentWeb.getPermissionInterceptor()) {

            @Override
            public void startRequest(ResourceRequest request) {
                // Each override only calls super, so start, progress and result keep the adapter's
                // default handling.
                request.enqueue(new DownloadListenerAdapter() {

                    @Override
                    @DownloadingListener.MainThread
                    public void onProgress(String tag, String url, long loaded, long length, long usedTime) {
                        super.onProgress(tag, url, loaded, length, usedTime);
                    }

                    @Override
                    public boolean onResult(Throwable throwable, String tag, Uri uri, String url, Extra extra) {
                        return super.onResult(throwable, tag, uri, url, extra);
                    }

                    @Override
                    public void onStart(String tag, String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                        super.onStart(tag, url, userAgent, contentDisposition, mimetype, contentLength, extra);
                    }
                });
            }

            @Override
            public ResourceRequest createRequest(String url) {
                // The activity is read when the request is built, so it must still be alive then.
                // Requests retry up to 5 times and use a block time of 1000 * 100 = 100000.
                return DownloadImpl.getInstance(activityOf(JavaScriptModeActivityWeb.this).getApplicationContext())
                        .url(url)
                        .quickProgress()
                        .addHeader("", "")
                        .setEnableIndicator(true)
                        .autoOpenIgnoreMD5()
                        .setRetry(5)
                        .setBlockMaxTime(1000 * 100);
            }
        });
    }

    @Override
    public IAgentWebSettings toSetting(final WebView webView) {
        super.toSetting(webView);
        WebSettings webSettings = webView.getSettings();
        // The two file-URL setters exist from API 16 on, hence the version guard.
        if (Build.VERSION.SDK_INT >= 16) {
            if (hasSettingFlag(8)) {
                webSettings.setAllowFileAccessFromFileURLs(true);
                webSettings.setAllowUniversalAccessFromFileURLs(true);
            }
        }
        return this;
    }

    public final boolean hasSettingFlag(int flag) {
        int flags = getSettingFlags();
        // A bitwise test: flags 12 (8 | 4) pass flag 8, while flags 4 do not. With no activity,
        // flags is 0 and every test fails.
        return (flag & flags) != 0;
    }

    @Override
    public long getCacheTimeout() {
        return 0;
    }

}
