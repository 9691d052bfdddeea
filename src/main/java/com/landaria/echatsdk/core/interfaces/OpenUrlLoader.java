package com.landaria.echatsdk.core.interfaces;

import android.app.Activity;

/**
 * Set by the host (EChatSDK.setOpenUrlLoader) to open links of the chat itself; true when it
 * did, false to let the SDK open the link.
 */
public interface OpenUrlLoader {
    boolean openUrl(Activity activity, String url);
}
