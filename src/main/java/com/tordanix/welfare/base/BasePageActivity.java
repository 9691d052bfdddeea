package com.tordanix.welfare.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

import java.util.List;

/**
 * A screen of tabbed pages under a title bar (layout activity_base_page). Subclasses set the
 * title and the pages; they do not set a layout.
 */
public class BasePageActivity extends BaseActivity {
    private TitleBarView titleBarView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_page);
        titleBarView = findViewById(R.id.title_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    public TitleBarView getTitleBarView() {
        return titleBarView;
    }

    /**
     * One tab per fragment, titled by the title at the same index.
     */
    public void setNavs(String[] titles, List<BaseFragment> fragments) {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}
