package com.tordanix.welfare.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;

/**
 * Asks the server (Version/Get) for the latest version. A newer one is offered in a dialog whose
 * "update" opens its download address in the browser.
 */
public class UpgradeHelper {
    private final Activity activity;

    public UpgradeHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param showLatest say so when this version is the latest (a check the user asked for)
     */
    public void checkUpdate(boolean showLatest) {
        int versionCode = currentVersionCode();
        Api.getLatestVersion(String.valueOf(versionCode), new ResultCallback<VersionBean>(activity) {
            @Override
            public void onSuccess(VersionBean version) {
                super.onSuccess(version);
                if (version != null && version.versionCode > versionCode && version.url != null) {
                    showUpdate(version);
                } else if (showLatest) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (showLatest) {
                    super.onFailure(msg);
                }
            }
        });
    }

    private void showUpdate(VersionBean version) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(String.format("发现新版本 %s", version.versionName == null ? "" : version.versionName))
                .setMessage(version.content)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url))))
                .setNegativeButton("以后再说", null)
                .show();
    }

    private int currentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Version/Get's data: null when there is nothing to offer.
     */
    static class VersionBean {
        int versionCode;
        String versionName;
        /** What the version brings. */
        String content;
        /** Where the package is downloaded. */
        String url;
    }
}
