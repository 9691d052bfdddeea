package com.landaria.echatsdk.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Template for the SDK's screens: onCreate hands the saved state to initData, shows bindLayout(),
 * hands the content to initView, then runs doBusiness.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected View mContentView;

    public abstract int bindLayout();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView(Bundle savedInstanceState, View contentView);

    public abstract void doBusiness();

    /**
     * Clicks on the screen's views, at most one per half second.
     */
    public abstract void onDebouncingClick(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        mContentView = getLayoutInflater().inflate(bindLayout(), null);
        setContentView(mContentView);
        initView(savedInstanceState, mContentView);
        doBusiness();
    }
}
