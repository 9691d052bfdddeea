package com.landaria.echatsdk.ui.browser.half;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.ui.browser.normal.BrowserActivity;

/**
 * The browser as a sheet over the lower part of the chat; a tap above it closes it.
 */
public class WebViewBottomDialogActivity extends BrowserActivity {

    public static void start(Activity activity, String url, int registerBridge, long cid) {
        open(activity, WebViewBottomDialogActivity.class, url, registerBridge, cid);
    }

    @Override
    protected int bindLayout() {
        return R.layout.echat_activity_bottom_dialog;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.echat_sheet_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
