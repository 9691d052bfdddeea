package com.landaria.echatsdk.agentweb;

import android.webkit.WebView;

/**
 * Applies a set of WebSettings to a WebView.
 */
public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);
}
