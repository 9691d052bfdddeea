package com.landaria.echatsdk.utils.pub;

import android.webkit.WebSettings;

/**
 * Host customisations of the SDK: settings applied to the chat page's WebView after the SDK's
 * own, and whether the connection service must never start by itself.
 */
public class EChatCustoms {

    private static OverrideSetting overrideSetting;
    private static boolean neverAutoBootService;

    public static void setOverrideWebViewSetting(OverrideSetting setting) {
        overrideSetting = setting;
    }

    public static OverrideSetting getOverrideSetting() {
        return overrideSetting;
    }

    public static boolean isNeverAutoBootService() {
        return neverAutoBootService;
    }

    public static void setNeverAutoBootService(boolean never) {
        neverAutoBootService = never;
    }

    public interface OverrideSetting {
        void override(WebSettings settings);
    }
}
