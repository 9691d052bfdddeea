/*
 * Warning dialog whose text is message followed by suffix; show2 replaces the message and then
 * shows the inherited exit dialog, so the new text is what appears.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

public class ConfigWarningDialog extends ExitDialogHelper {

    public String message = "SDK configuration is illegal.";
    public String suffix = "";

    @Override
    public String getTitle() {
        return "Warning";
    }

    @Override
    public String getMessage() {
        return message + suffix;
    }

    public void show2(Activity activity, String message) {
        this.message = message;
        super.showExitDialog(activity);
    }

}
