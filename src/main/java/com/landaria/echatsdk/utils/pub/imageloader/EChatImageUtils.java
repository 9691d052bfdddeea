package com.landaria.echatsdk.utils.pub.imageloader;

/**
 * Holds the image loader the host set (EChatSDK.setImageLoader, deprecated: the chat page loads
 * its own images).
 */
public class EChatImageUtils {

    private static EChatImageLoader imageLoader;

    public static void setImageLoader(EChatImageLoader loader) {
        imageLoader = loader;
    }
}
