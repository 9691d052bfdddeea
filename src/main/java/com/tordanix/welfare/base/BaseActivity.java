package com.tordanix.welfare.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.account.LoginActivity;

/**
 * The screens' base: starting screens and web pages (where login is needed and nobody is logged
 * in, the login screen opens instead), a launcher whose results arrive in
 * onActivityResult(ActivityResult), and status-bar styles.
 */
public class BaseActivity extends AppCompatActivity {

    protected ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onActivityResult(result));

    /**
     * The result of a screen started with activityResultLauncher.
     */
    protected void onActivityResult(ActivityResult result) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null, false);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle, false);
    }

    public void startActivity(Class<?> cls, boolean needLogin) {
        startActivity(cls, null, needLogin);
    }

    public void startActivity(Class<?> cls, Bundle bundle, boolean needLogin) {
        startActivity(activityIntent(this, cls, bundle, needLogin));
    }

    public void startWebView(String url) {
        startWebView(url, null, false, true);
    }

    public void startWebView(String url, String title) {
        startWebView(url, title, false, true);
    }

    public void startWebView(String url, boolean needLogin, boolean isFit) {
        startWebView(url, null, needLogin, isFit);
    }

    /**
     * Opens url in WebViewActivity. Without a title the page has no title bar.
     *
     * @param needLogin the page is the user's own: nobody logged in opens the login screen
     * @param isFit     the page keeps clear of the status bar
     */
    public void startWebView(String url, String title, boolean needLogin, boolean isFit) {
        startActivity(webViewIntent(this, url, title, needLogin, isFit, 0));
    }

    /**
     * Draws the screen under a transparent status bar.
     */
    public void setStatusBarFullTransparent() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status-bar icons and text, for a light page (Android 6 and later).
     */
    public void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** The login screen when login is needed and nobody is logged in, else cls with bundle. */
    static Intent activityIntent(Context context, Class<?> cls, Bundle bundle, boolean needLogin) {
        if (needLogin && AppInfo.userInfo == null) {
            return new Intent(context, LoginActivity.class);
        }
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /** WebViewActivity's extras; topColor 0 leaves the status bar's colour. */
    static Intent webViewIntent(Context context, String url, String title, boolean needLogin, boolean isFit, int topColor) {
        if (needLogin && AppInfo.userInfo == null) {
            return new Intent(context, LoginActivity.class);
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isFit", isFit);
        intent.putExtra("topColor", topColor);
        return intent;
    }
}
