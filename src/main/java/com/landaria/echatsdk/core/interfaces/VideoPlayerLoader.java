package com.landaria.echatsdk.core.interfaces;

import android.app.Activity;

/**
 * Set by the host (EChatSDK.setVideoPlayerLoader) to play the chat's videos itself.
 */
public interface VideoPlayerLoader {
    void playerVideo(Activity activity, String title, String url, String localVideoPath, String fileName, String downloadUrl);
}
