/*
 * Binds each recharge option row, showing its amount and its price in points, and switches the
 * row's background and text colours according to the item's checked flag. That flag is the only
 * selection state the adapter reads, so whatever changes it must refresh the list before the row
 * repaints in the new style.
 */
package com.tordanix.welfare.ui.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.RechargeAmountBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MobileRechargeAdapter extends BaseQuickAdapter<RechargeAmountBean, BaseViewHolder> {

    public MobileRechargeAdapter(List<RechargeAmountBean> data) {
        super(R.layout.item_mobile_recharge, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RechargeAmountBean item) {
        holder.setText(R.id.tv_recharge, String.valueOf(item.getAmount()));
        holder.setText(R.id.tv_amount, String.format("售价%s积分", item.getIntegral()));
        ConstraintLayout view = holder.getView(R.id.cl_root);
        // Both branches set the background and all three text colours. Rows are recycled, so
        // leaving out any setter in one branch would let the previous row's selected or unselected
        // styling show on this one.
        if (item.isChecked()) {
            view.setBackgroundResource(R.drawable.shape_main_goods_list_red2);
            holder.setTextColor(R.id.tv_recharge, ContextCompat.getColor(getContext(), R.color.white));
            holder.setTextColor(R.id.tv_recharge_unit, ContextCompat.getColor(getContext(), R.color.white));
            holder.setTextColor(R.id.tv_amount, ContextCompat.getColor(getContext(), R.color.white_smoke));
        } else {
            view.setBackgroundResource(R.drawable.shape_main_goods_list_red);
            holder.setTextColor(R.id.tv_recharge, ContextCompat.getColor(getContext(), R.color.red));
            holder.setTextColor(R.id.tv_recharge_unit, ContextCompat.getColor(getContext(), R.color.red));
            holder.setTextColor(R.id.tv_amount, ContextCompat.getColor(getContext(), R.color.color_bbb));
        }
    }
}
