/*
 * Main screen: a ViewPager of three fragments driven by a bottom TabLayout, with tab and page
 * positions kept equal. onCreate builds the tabs and links tab selection to the pager. It also
 * stores the system popup data, fetches the unread count and may show the interest dialog. Events
 * arrive on the main thread between register in onCreate and unregister in onDestroy. Depending on
 * their code they refresh the unread count, finish the activity or select the cart tab.
 */
package com.tordanix.welfare.ui;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.SystemPopupBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityMainBinding;
import com.tordanix.welfare.ui.account.InterestDialog;
import com.tordanix.welfare.ui.adapter.MainPagerAdapter;
import com.tordanix.welfare.ui.adapter.TabItemInfo;
import com.tordanix.welfare.ui.commodity.CategoryFragment;
import com.tordanix.welfare.ui.mine.MineFragment;
import com.tordanix.welfare.ui.order.ShoppingCartFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：分类、购物车、我的三个标签页
 */
public class MainActivity extends BaseActivity {
    /**
     * Position of the cart tab. It matches the second entry added to tabs below, because tabs and
     * pages follow the list order.
     */
    private static final int TAB_CART = 1;

    private ActivityMainBinding binding;
    /**
     * Kept as a field, unlike the other two fragments, so the unread-count callback can pass the
     * count to it.
     */
    private final MineFragment mineFragment = new MineFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);

        List<TabItemInfo> tabs = new ArrayList<>();
        tabs.add(new TabItemInfo(new CategoryFragment(), "分类", R.mipmap.tab_category));
        tabs.add(new TabItemInfo(new ShoppingCartFragment(), "购物车", R.mipmap.tab_cart));
        tabs.add(new TabItemInfo(mineFragment, "我的", R.mipmap.tab_mine));
        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager(), tabs);
        binding.viewPager.setAdapter(adapter);
        // With three tabs the limit is 2, so every page stays alive next to the current one and
        // switching tabs does not recreate fragments.
        binding.viewPager.setOffscreenPageLimit(tabs.size() - 1);
        for (int i = 0; i < tabs.size(); i++) {
            // Tab i gets the custom view the adapter builds for page i, which keeps tab positions
            // and pager positions equal.
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(adapter.getTabView(i)));
        }
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // false switches page without the scroll animation.
                binding.viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        Api.getSystemPopup(new ResultCallback<SystemPopupBean>(this) {
            @Override
            public void onSuccess(SystemPopupBean data) {
                // The popup data is only stored in a static field of AppInfo here; this class does
                // not read it.
                AppInfo.systemPopupBean = data;
            }
        });
        refreshUnreadCount();

        // 工号登录后首次进入：选择兴趣标签
        if (getIntent().getBooleanExtra("first", false)) {
            // post runs the dialog after the root view is attached, since the dialog is given that
            // view. The completion callback passed is empty.
            binding.getRoot().post(() -> InterestDialog.showDialog(this, binding.getRoot(), () -> {
            }));
        }
    }

    /**
     * 未读消息数：底部红点和“我的”页
     */
    private void refreshUnreadCount() {
        // Without a logged-in user no request is made, and the red point keeps whatever state it
        // had.
        if (AppInfo.userInfo == null) {
            return;
        }
        Api.getUnReadNum(new ResultCallback<Integer>(this) {
            @Override
            public void onSuccess(Integer count) {
                // A null count counts as 0. Examples: 0 hides the red point, 7 shows "7", 150
                // shows "99+".
                int unread = count == null ? 0 : count;
                binding.tvRedPoint.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                binding.tvRedPoint.setText(unread > 99 ? "99+" : String.valueOf(unread));
                // The fragment may not yet be attached, so the count is passed only once it has
                // been added.
                if (mineFragment.isAdded()) {
                    mineFragment.setUnreadCount(unread);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // Only codes 1, 2 and 18 are handled; any other code is ignored.
        if (event.getCode() == 1) {
            refreshUnreadCount();
        } else if (event.getCode() == 2) {
            finish();
        } else if (event.getCode() == 18) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(TAB_CART);
            // getTabAt gives null for an out-of-range index, so selection is skipped rather than
            // crashing.
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
