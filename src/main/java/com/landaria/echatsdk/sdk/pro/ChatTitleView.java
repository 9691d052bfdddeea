/*
 * Builds the chat screen's title bar: a toolbar set as the activity's support action bar, a title
 * text view and an optional logo. getContentView looks up the views, styles the status bar, and
 * shows one of two content stubs depending on whether scrolling is supported. It then calls
 * setTitleBar, so the title and logo are applied only once the views exist. updateTitle stores the
 * new text in mTitle, so a later setTitleBar call keeps it.
 */
package com.landaria.echatsdk.sdk.pro;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.activity.CommonActivityTitleView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;

public class ChatTitleView extends CommonActivityTitleView {

    /**
     * Hands false for scrolling straight to the parent, while the other constructors go through
     * the four-argument one with the default status-bar colour.
     */
    public ChatTitleView(AppCompatActivity mBaseActivity, int title) {
        super(mBaseActivity, title, false);
    }

    public ChatTitleView(AppCompatActivity mBaseActivity, CharSequence title) {
        this(mBaseActivity, title, false);
    }

    public ChatTitleView(AppCompatActivity mBaseActivity, int title, boolean isSupportScroll) {
        this(mBaseActivity, mBaseActivity.getString(title), isSupportScroll, ColorUtils.getColor(R.color.echatStatusBar));
    }

    public ChatTitleView(AppCompatActivity mBaseActivity, CharSequence title, boolean isSupportScroll) {
        this(mBaseActivity, title, isSupportScroll, ColorUtils.getColor(R.color.echatStatusBar));
    }

    public ChatTitleView(AppCompatActivity mBaseActivity, CharSequence title, boolean isSupportScroll, int statusBarColor) {
        super(mBaseActivity, title, isSupportScroll, statusBarColor);
    }

    public TextView titleTextView;

    @Override
    public int bindLayout() {
        return R.layout.echat_chat_activity_title;
    }

    @Override
    public View getContentView() {
        // Lookups run against the whole activity, so the layout from bindLayout must already be in
        // the activity's view tree when this is called.
        titleTextView = mBaseActivity.findViewById(R.id.baseTitle);
        baseTitleRootLayout = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.baseTitleRootLayout);
        baseTitleToolbar = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.baseTitleToolbar);
        // The logo is searched inside the root layout, so a root layout that is not found makes
        // this line throw.
        baseLogoImageview = baseTitleRootLayout.findViewById(R.id.baseLogo);

        //设置状态栏颜色
        BarUtils.setStatusBarColor(mBaseActivity, ColorUtils.getColor(R.color.echatColorPrimary));
        //设置 RootView 的 marginTop 为状态栏高度
        BarUtils.addMarginTopEqualStatusBarHeight(baseTitleRootLayout);
        //设置状态栏字体颜色
        BarUtils.setStatusBarLightMode(mBaseActivity, true);
        //防止蹦出来的键盘遮挡输入框
        KeyboardUtils.fixAndroidBug5497(mBaseActivity);
        // mIsSupportScroll picks which stub is shown. Making a ViewStub visible inflates it, and
        // only after that can commonTitleContentView be found.
        if (mIsSupportScroll) {
            mViewStub = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.baseTitleStubScroll);
        } else {
            mViewStub = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.baseTitleStubNoScroll);
        }
        mViewStub.setVisibility(View.VISIBLE);
        baseTitleContentView = mBaseActivity.findViewById(com.landaria.echatsdk.core.R.id.commonTitleContentView);

        //设置顶部 Bar
        setTitleBar();

        return baseTitleContentView;
    }

    @Override
    public void setTitleBar() {
        // The toolbar is installed before getSupportActionBar, so ab wraps that toolbar. Its own
        // title is hidden because titleTextView shows the text instead.
        mBaseActivity.setSupportActionBar(baseTitleToolbar);
        ActionBar ab = mBaseActivity.getSupportActionBar();

        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            if (baseLogoImageview != null) {
                // The logo is shown only when a bitmap was set; otherwise GONE removes it from the
                // layout.
                if (mLogoBitmap != null) {
                    baseLogoImageview.setImageBitmap(mLogoBitmap);
                    baseLogoImageview.setVisibility(View.VISIBLE);
                } else {
                    baseLogoImageview.setVisibility(View.GONE);
                }
            }
        }
        if (titleTextView != null) {
            titleTextView.setText(mTitle);
        }
    }

    @Override
    public void updateTitle(CharSequence sequence) {
        // Stored even when the text view is not yet bound, so that setTitleBar applies it later.
        this.mTitle = sequence;
        if (titleTextView != null) {
            titleTextView.setText(sequence);
        }
    }

}
