/*
 * Binds the same coupon fields as the row version into the item_goods_power_bottom layout:
 * discount, energy caption, rule name, plus a memo line. It has no divider logic and no position
 * lookup.
 */
package com.tordanix.welfare.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.PowerGoodBean;

import java.util.List;

public class GoodsPowerBottomAdapter extends BaseQuickAdapter<PowerGoodBean.GoodDetailBean, BaseViewHolder> {
    public GoodsPowerBottomAdapter(List<PowerGoodBean.GoodDetailBean> data) {
        super(R.layout.item_goods_power_bottom, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PowerGoodBean.GoodDetailBean item) {
        holder.setText(R.id.tv_discount, String.valueOf(item.getDiscountAmount()));
        holder.setText(R.id.price, String.format("%s福豆可兑换", item.getEnergyValue()));
        holder.setText(R.id.tv_tips, item.getOnlineCouponUseRuleName());
        // The memo is the only field this layout adds over the row version.
        holder.setText(R.id.tv_desc, item.getMemo());
    }
}
