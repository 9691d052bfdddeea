package com.tordanix.welfare.views.swipebackview.app;

import com.tordanix.welfare.base.BaseActivity;

/**
 * Base of the screens that close with Back; everything they use comes from BaseActivity.
 */
public class SwipeBackActivity extends BaseActivity {
}
