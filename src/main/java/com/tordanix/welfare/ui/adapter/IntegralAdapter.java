/*
 * Lists points records with paging. Each row shows memo, signed value, creator and time. Gains
 * (zero included) are red and carry a plus sign; losses are green. Implementing LoadMoreModule
 * with addLoadMoreModule gives the adapter a BaseLoadMoreModule that lets the list load further
 * pages.
 */
package com.tordanix.welfare.ui.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.IntegralBean;
import com.tordanix.welfare.utils.MUtils;

import java.util.List;

public class IntegralAdapter extends BaseQuickAdapter<IntegralBean, BaseViewHolder> implements LoadMoreModule {
    public IntegralAdapter(List<IntegralBean> data) {
        super(R.layout.item_integral, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IntegralBean item) {
        holder.setText(R.id.memo, item.getMemo());
        // Zero takes this branch, so a zero record shows "+" and red.
        if (item.getIntegral() >= 0) { // 正值
            holder.setTextColor(R.id.value, ContextCompat
                    .getColor(getContext(), R.color.red));
            // The plus sign is added here, in front of whatever MUtils.formatBalance returns.
            holder.setText(R.id.value, String.format("+%s", MUtils.formatBalance(item.getIntegral())));
        } else {
            holder.setTextColor(R.id.value, ContextCompat
                    .getColor(getContext(), R.color.alivc_green));
            // No sign is added here, so a negative value shows only the text that formatBalance
            // returns.
            holder.setText(R.id.value, String.format("%s", MUtils.formatBalance(item.getIntegral())));
        }
        holder.setText(R.id.creator, item.getCreateUser());
        holder.setText(R.id.date, item.getCreateTime());
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Creates the load-more helper bound to this adapter.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
