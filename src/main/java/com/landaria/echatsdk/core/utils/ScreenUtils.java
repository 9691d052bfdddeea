package com.landaria.echatsdk.core.utils;

/**
 * Screen sizes of com.blankj.utilcode.util.ScreenUtils, plus the "widthxheight" text the
 * handshake sends.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }

    public static String getScreenResolution() {
        return getScreenWidth() + "x" + getScreenHeight();
    }
}
