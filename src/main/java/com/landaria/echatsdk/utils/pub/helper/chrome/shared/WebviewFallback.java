package com.landaria.echatsdk.utils.pub.helper.chrome.shared;

import android.app.Activity;
import android.net.Uri;

import com.landaria.echatsdk.ui.browser.normal.BrowserActivity;

/**
 * Shows a URL in the SDK's own browser screen, for devices without Custom Tabs.
 */
public class WebviewFallback {

    public void openUri(Activity activity, Uri uri) {
        BrowserActivity.start(activity, uri.toString(), 0, 0);
    }
}
