/*
 * Binds energy-value records: a shortened memo, a signed value coloured by its sign, and the
 * creation time. A load-more module lets the list page.
 */
package com.tordanix.welfare.ui.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.PowerBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PowerAdapter extends BaseQuickAdapter<PowerBean, BaseViewHolder> implements LoadMoreModule {

    public PowerAdapter(List<PowerBean> data) {
        super(R.layout.item_power, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, PowerBean item) {
        // The memo is cut at its first hyphen. Example: "abc-def" shows "abc"; a memo with no
        // hyphen shows in full.
        if (item.getMemo() != null) {
            holder.setText(R.id.memo, item.getMemo().contains("-") ?
                    item.getMemo().substring(0, item.getMemo().indexOf("-")) : item.getMemo());
        }
        // Zero and positive values get a plus sign in red; negative values keep their own minus
        // sign and show in green. Examples: 5 gives "+5", 0 gives "+0", -3 gives "-3".
        if (item.getEnergyValue() >= 0) {
            holder.setTextColor(R.id.value, ContextCompat.getColor(getContext(), R.color.red));
            holder.setText(R.id.value, String.format("+%s", item.getEnergyValue()));
        } else {
            holder.setTextColor(R.id.value, ContextCompat.getColor(getContext(), R.color.alivc_green));
            holder.setText(R.id.value, String.format("%s", item.getEnergyValue()));
        }
        holder.setText(R.id.date, item.getCreateTime());
    }

    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
