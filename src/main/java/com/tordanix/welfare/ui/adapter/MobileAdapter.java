/*
 * Lists phone recharge records with paging. Each row shows the number, the points actually paid,
 * the time, and the amount in yuan. LoadMoreModule plus addLoadMoreModule supplies the helper that
 * loads further pages.
 */
package com.tordanix.welfare.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.MobileRechargeRecordBean;

import java.util.List;

public class MobileAdapter extends BaseQuickAdapter<MobileRechargeRecordBean, BaseViewHolder> implements LoadMoreModule {
    public MobileAdapter(List<MobileRechargeRecordBean> data) {
        super(R.layout.item_mobile_recharge_record, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MobileRechargeRecordBean item) {
        holder.setText(R.id.mobile, item.getMobile());
        // The caption reads roughly "actually paid N points"; the points value is placed into it
        // unformatted.
        holder.setText(R.id.tv_use_integral, String.format("实际付款%s积分", item.getIntegral()));
        holder.setText(R.id.date, item.getCreateTime());
        // Appends 元, so a recharge amount of 50 shows "50元".
        holder.setText(R.id.value, String.format("%s元", item.getRechargeAmount()));
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
