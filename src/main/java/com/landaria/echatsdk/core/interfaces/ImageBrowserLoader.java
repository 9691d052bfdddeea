package com.landaria.echatsdk.core.interfaces;

import android.app.Activity;

import com.landaria.echatsdk.core.model.ImageMessage;

/**
 * Set by the host (EChatSDK.setImageBrowserLoader) to show the chat's images itself.
 */
public interface ImageBrowserLoader {
    void preview(Activity activity, ImageMessage imageMessage);
}
