package com.landaria.echatsdk.core.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A title bar an activity puts above its content: the activity shows bindLayout(), then calls
 * getContentView() to find the bar's views and get the container its own content goes into.
 */
public abstract class CommonActivityTitleView {

    public final AppCompatActivity mBaseActivity;
    public CharSequence mTitle;
    public final boolean mIsSupportScroll;
    public final int mStatusBarColor;

    public CoordinatorLayout baseTitleRootLayout;
    public Toolbar baseTitleToolbar;
    public ImageView baseLogoImageview;
    public Bitmap mLogoBitmap;
    public ViewStub mViewStub;
    public View baseTitleContentView;

    public CommonActivityTitleView(AppCompatActivity mBaseActivity, int title, boolean isSupportScroll) {
        this(mBaseActivity, mBaseActivity.getString(title), isSupportScroll, 0);
    }

    public CommonActivityTitleView(AppCompatActivity mBaseActivity, CharSequence title, boolean isSupportScroll, int statusBarColor) {
        this.mBaseActivity = mBaseActivity;
        this.mTitle = title;
        this.mIsSupportScroll = isSupportScroll;
        this.mStatusBarColor = statusBarColor;
    }

    public abstract int bindLayout();

    /**
     * Finds the bar's views once the layout is shown and returns the content container.
     */
    public abstract View getContentView();

    public abstract void setTitleBar();

    public abstract void updateTitle(CharSequence sequence);
}
