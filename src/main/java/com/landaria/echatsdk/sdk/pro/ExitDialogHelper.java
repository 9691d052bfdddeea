/*
 * Shows a non-cancelable AlertDialog whose title and message come from the subclass, with a single
 * "exit" button that finishes the activity. A finishing or destroyed activity is checked before
 * showing and again on click. The isDestroyed check is used only on API 17 and above.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

public abstract class ExitDialogHelper {
    public AlertDialog dialog;

    public void showExitDialog(Activity activity) {
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setPositiveButton("exit", (dialog, which) -> {
                    dialog.dismiss();
                    if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                        return;
                    }
                    activity.finish();
                })
                .setCancelable(false)
                .show();
    }

    public abstract String getTitle();

    public abstract String getMessage();
}
