package com.landaria.echatsdk.utils.pub.imageloader;

/**
 * The image loader a host hands to EChatSDK.setImageLoader (deprecated; the chat page loads its
 * own images).
 */
public interface EChatImageLoader {
}
