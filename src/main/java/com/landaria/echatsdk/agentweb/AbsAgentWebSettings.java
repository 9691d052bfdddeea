package com.landaria.echatsdk.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Base WebView settings for the SDK's pages: JavaScript and DOM storage on, no zoom, the page at
 * its own text size. Subclasses add their flags and their download handling.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {

    /**
     * Called once the AgentWeb that uses these settings exists.
     */
    public abstract void bindAgentWebSupport(AgentWeb agentWeb);

    public abstract int getSettingFlags();

    public abstract int getDefaultLevel();

    public abstract long getCacheTimeout();

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        return this;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
