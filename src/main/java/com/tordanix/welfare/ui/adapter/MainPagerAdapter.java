/*
 * Backs a tabbed pager from a list of TabItemInfo. The pager takes each page's fragment and the
 * page count from that list. getTabView builds the matching tab view from the same entry, so both
 * follow the list's order and positions must match.
 */
package com.tordanix.welfare.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tordanix.welfare.R;

import java.util.List;

/**
 * FragmentStatePagerAdapter may destroy fragments of pages that are off screen and keep only their
 * saved state.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    /**
     * Read on every call; both the pages and the tabs index into it.
     */
    private List<TabItemInfo> mTabItems;

    public MainPagerAdapter(Context mContext, @NonNull FragmentManager fm, List<TabItemInfo> tabInfoList) {
        super(fm);
        this.mContext = mContext;
        this.mTabItems = tabInfoList;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return mTabItems.get(i).getFragment();
    }

    @Override
    public int getCount() {
        return mTabItems.size();
    }

    public View getTabView(int position) {
        TabItemInfo tabInfo = mTabItems.get(position);
        // Inflated with a null parent, so the layout params on the root of tab_item_main are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_main, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtTitle.setText(tabInfo.getNameResource());
        ImageView imgTitle = (ImageView) view.findViewById(R.id.img_title);
        // Only positive ids are set, so an entry with 0 keeps whatever image the layout defines.
        if (tabInfo.getIconResource() > 0) {
            imgTitle.setImageResource(tabInfo.getIconResource());
        }
        return view;
    }

    public void setCurrentItem(int position) {
    }
}
