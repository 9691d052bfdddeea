/*
 * Renders flash-sale session titles as check boxes and marks the selected session through its
 * checked state and a larger text size.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.RushBeanList;

import java.util.List;

public class RushSessionMainAdapter extends BaseQuickAdapter<RushBeanList, BaseViewHolder> {
    public RushSessionMainAdapter(List<RushBeanList> data) {
        super(R.layout.item_rush_session_main, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RushBeanList item) {
        CheckBox tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getRushBuy().getTitle());
        tvTitle.setChecked(item.isChecked());
        // Selected titles use 14 and others 13; single-argument setTextSize treats these as sp
        // units.
        if (item.isChecked()) {
            tvTitle.setTextSize(14);
        } else {
            tvTitle.setTextSize(13);
        }
    }
}
