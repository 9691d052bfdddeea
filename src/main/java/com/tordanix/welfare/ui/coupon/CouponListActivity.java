/*
 * Hosts the user's coupon screen as two tabs through the page setup in BasePageActivity: the
 * online coupon list and the offline voucher list. It closes itself when an EventBus message with
 * code 18 arrives.
 */
package com.tordanix.welfare.ui.coupon;

import android.os.Bundle;

import com.tordanix.welfare.base.BaseFragment;
import com.tordanix.welfare.base.BasePageActivity;
import com.tordanix.welfare.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的卡券
 */
public class CouponListActivity extends BasePageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime and unregistered in onDestroy, so the
        // subscriber below stays live while the tabs are shown.
        EventBus.getDefault().register(this);
        getTitleBarView().setTitle("我的卡券");
        List<BaseFragment> fragments = new ArrayList<>();
        OnlineCouponFragment fragment1 = new OnlineCouponFragment();
        OfflineCouponFragment fragment2 = new OfflineCouponFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        // Titles match fragments by position: the first title goes with OnlineCouponFragment, the
        // second with OfflineCouponFragment.
        setNavs(new String[]{"优惠券", "兑换券"}, fragments);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 18) {
            finish();
        }
    }

}
