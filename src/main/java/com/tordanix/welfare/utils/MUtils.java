/*
 * Static helpers the screens share, each reading what it needs from the Context or Activity passed
 * in. getImgUrl puts relative image paths on the scheme and host of HttpApiBase.getBaseUrl(). The
 * two version getters both go through packageInfo, so a failed lookup gives an empty string. Each
 * start method builds an explicit Intent, with extras under the keys "id", "GoodListRequestBean"
 * or "url", and startIntegralList picks its target from AppInfo.userInfo when it is called. The
 * brightness getter reads the system setting, while the setter changes only the given activity's
 * window.
 */
package com.tordanix.welfare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.tordanix.welfare.api.HttpApiBase;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.account.IntegralActivity;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.commodity.CommodityDetailActivity;
import com.tordanix.welfare.ui.commodity.CommodityListActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Small helpers the screens share: sizes, formats, the screen's brightness, and starting the
 * goods, points and web screens.
 */
public final class MUtils {
    /** The web pages of the 福豆 (energy) account, the medals and the game. */
    private static final String POWER_MAIN_URL = "https://m.mall.example:8888/#/pages/power/index";
    private static final String MEDAL_URL = "https://m.mall.example:8888/#/pages/medal/index";
    private static final String GAME_URL = "https://m.mall.example:8888/#/pages/game/index";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Private so the class is used only through its static methods.
     */
    private MUtils() {
    }

    /**
     * The 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at density
     * 2.75 is 27.5 + 0.5 = 28.0, so 28 px, where a plain cast would give 27.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pixel width from the current display metrics, an int widened to double.
     */
    public static double getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Points as text with at most two decimals: 100.0 gives "100", 12.5 gives "12.5". */
    public static String formatBalance(float balance) {
        // A new DecimalFormat built from a pattern uses the default locale's symbols, so the
        // decimal separator follows the device locale; the float is widened to double before
        // formatting.
        return new DecimalFormat("0.##").format(balance);
    }

    /** An 11-digit mobile with the middle four hidden: "138****5678"; other text as it is. */
    public static String invisiblePhone(String phone) {
        // Null and any length other than 11 come back unchanged, which also keeps the substrings
        // below in range.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps indexes 0 to 2 and 7 to 10 and replaces indexes 3 to 6 with four asterisks.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** A drawable with its bounds set, as TextView.setCompoundDrawables needs. */
    public static Drawable getDrawable(Context context, int resId) {
        // A null result is passed back to the caller unchanged.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // The intrinsic size keeps the drawable at its resource size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** An image path of the server made absolute; absolute URLs stay as they are. */
    public static String getImgUrl(String url) {
        // Only these two lowercase prefixes count as absolute, and the match is case-sensitive;
        // null passes through.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Only the base URL's scheme and authority are kept, so any path on the base is dropped.
        Uri base = Uri.parse(HttpApiBase.getBaseUrl());
        // Joins scheme, "://", the encoded authority, a slash only when url has none, then url, so
        // "img/a.png" and "/img/a.png" give the same result.
        return String.format("%s://%s%s%s", base.getScheme(), base.getEncodedAuthority(), url.startsWith("/") ? "" : "/", url);
    }

    public static String getPowerMainUrl() {
        return POWER_MAIN_URL;
    }

    public static String getMedalUrl() {
        return MEDAL_URL;
    }

    public static String getAppVersionName(Activity activity) {
        PackageInfo info = packageInfo(activity);
        return info == null ? "" : info.versionName;
    }

    public static String getAppVersionCode(Activity activity) {
        PackageInfo info = packageInfo(activity);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * Looks up this app's own package with no flags; NameNotFoundException becomes null, which
     * both version getters turn into "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Delegates the installed-package check for WECHAT_PACKAGE to FileUtils.isAvilible.
     */
    public static boolean isWeixinAvilible(Context context) {
        return FileUtils.isAvilible(context, WECHAT_PACKAGE);
    }

    public static void hideKeyboardFromWindow(Activity activity) {
        // Falls back to the decor view when nothing has focus, so a window token is still passed
        // to hideSoftInputFromWindow.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The system's screen brightness, 0 to 255. */
    public static int getScreenBrightness(Activity activity) {
        // The third argument, 125, is what getInt returns when the setting is not found.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /** This window's brightness, 0 to 255. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales 0 to 255 onto the window's 0.0 to 1.0 field: 255 gives 1.0 and 128 about 0.502.
        // The system setting is not changed.
        lp.screenBrightness = brightness / 255f;
        // The changed params take effect only once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The order page for these goods, as PlaceOrderUtil opens it.
     */
    public static void gotoPlaceOrderWeb(Context context, String from, List<ShoppingBean> beans) {
        PlaceOrderUtil.gotoPlaceOrderWeb(context, from, beans);
    }

    public static void startCommodityDetailActivity(Context context, String goodsId) {
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtra("id", goodsId);
        context.startActivity(intent);
    }

    public static void startCommodityListActivity(Context context, GoodListRequestBean requestBean) {
        Intent intent = new Intent(context, CommodityListActivity.class);
        // This putExtra overload takes the bean as a Serializable or Parcelable, so the request
        // goes to the list screen under the key "GoodListRequestBean".
        intent.putExtra("GoodListRequestBean", requestBean);
        context.startActivity(intent);
    }

    /** The points history; the login screen when nobody is logged in. */
    public static void startIntegralList(Context context) {
        // The target is chosen when this is called: a null AppInfo.userInfo counts as logged out.
        context.startActivity(new Intent(context, AppInfo.userInfo == null ? LoginActivity.class : IntegralActivity.class));
    }

    public static void startGameWebView(Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The game page goes to WebViewActivity under the key "url".
        intent.putExtra("url", GAME_URL);
        activity.startActivity(intent);
    }
}
