/*
 * Gives JavaScriptModeActivityWeb a constructor taking a FragmentActivity, with no other behavior.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.fragment.app.FragmentActivity;

public class FragmentJsBridge extends JavaScriptModeActivityWeb {
    public FragmentJsBridge(FragmentActivity activity) {
        super(activity);
    }
}
