package com.landaria.echatsdk.core.utils;

/**
 * Where the SDK keeps the images it downloads.
 */
public final class EChatMediaUtils {

    private EChatMediaUtils() {
    }

    public static String getImageDstFilePath() {
        return EChatCoreUtils.mediaDir("image");
    }
}
