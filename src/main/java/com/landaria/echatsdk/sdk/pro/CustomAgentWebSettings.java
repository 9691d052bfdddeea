/*
 * Applies the parent's JavaScript-enabled WebView settings, then lets an app-registered override
 * from EChatCustoms adjust the same WebSettings.
 */
package com.landaria.echatsdk.sdk.pro;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.landaria.echatsdk.agentweb.IAgentWebSettings;
import com.landaria.echatsdk.utils.pub.EChatCustoms;

public class CustomAgentWebSettings extends JavaScriptModeActivityWeb {
    public CustomAgentWebSettings(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // The parent's defaults are applied first, so the app's override has the last word on any
        // setting both touch.
        super.toSetting(webView);

        if(EChatCustoms.getOverrideSetting()!=null){
            EChatCustoms.getOverrideSetting().override(webView.getSettings());
        }

        return this;
    }
}
