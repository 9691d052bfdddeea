/*
 * Binds coupon-style entries in a row: discount amount, an energy-value caption ending in 福豆可兑换,
 * and a rule name. Between cells it draws a right-hand divider, and leaves it off after the last
 * entry.
 */
package com.tordanix.welfare.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.PowerGoodBean;

import java.util.List;

public class GoodsPowerAdapter extends BaseQuickAdapter<PowerGoodBean.GoodDetailBean, BaseViewHolder> {
    public GoodsPowerAdapter(List<PowerGoodBean.GoodDetailBean> data) {
        super(R.layout.item_goods_power, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PowerGoodBean.GoodDetailBean item) {
        holder.setText(R.id.tv_discount, String.valueOf(item.getDiscountAmount()));
        holder.setText(R.id.price, String.format("%s福豆可兑换", item.getEnergyValue()));
        holder.setText(R.id.tv_tips, item.getOnlineCouponUseRuleName());
        // getItemPosition looks the item up in the adapter's data. With 3 entries, index 2 equals
        // size-1, so the last cell hides its right divider and the others show it.
        holder.setVisible(R.id.v_split_right, getData().size() - 1 != getItemPosition(item));
    }
}
