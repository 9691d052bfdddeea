/*
 * Renders flash-sale sessions as two check boxes used as styled labels, whose checked state
 * mirrors the session's selected flag.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.RushBeanList;

import java.util.List;

/**
 * 描述：限时抢购场次adapter
 */
public class RushSessionAdapter extends BaseQuickAdapter<RushBeanList, BaseViewHolder> {
    public RushSessionAdapter(List<RushBeanList> data) {
        super(R.layout.item_rush_session, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RushBeanList item) {
        CheckBox tvTitle = helper.getView(R.id.tv_title);
        CheckBox tvMemo = helper.getView(R.id.tv_memo);
        tvTitle.setText(item.getRushBuy().getTitle());
        // Status 0 shows "starting soon" and 1 shows "in progress"; any other status blanks the
        // memo, so recycled rows carry no stale text.
        if (item.getStatus() == 0) {
            tvMemo.setText("即将开始");
        } else if (item.getStatus() == 1) {
            tvMemo.setText("进行中");
        } else {
            tvMemo.setText("");
        }
        tvTitle.setChecked(item.isChecked());
        tvMemo.setChecked(item.isChecked());
    }
}
