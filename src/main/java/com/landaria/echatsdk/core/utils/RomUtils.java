package com.landaria.echatsdk.core.utils;

/**
 * ROM checks of com.blankj.utilcode.util.RomUtils, plus isHarmony.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isHuawei() {
        return com.blankj.utilcode.util.RomUtils.isHuawei();
    }

    public static com.blankj.utilcode.util.RomUtils.RomInfo getRomInfo() {
        return com.blankj.utilcode.util.RomUtils.getRomInfo();
    }

    /**
     * HarmonyOS reports its brand through com.huawei.system.BuildEx; other systems lack the class.
     */
    public static boolean isHarmony() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }
}
