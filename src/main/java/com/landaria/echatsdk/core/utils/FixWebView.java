package com.landaria.echatsdk.core.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * From Android P on, two processes may not share one WebView data directory; every process but
 * the main one gets its own, named after the process.
 */
public final class FixWebView {

    private FixWebView() {
    }

    public static void fixOtherProcess(String processName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || TextUtils.isEmpty(processName)) {
            return;
        }
        try {
            WebView.setDataDirectorySuffix(processName);
        } catch (IllegalStateException e) {
            // A WebView was already made in this process; its directory can no longer change.
            LogUtils.wTag("EChat_WebView", e);
        }
    }
}
