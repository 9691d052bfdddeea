/*
 * Fills the sign-in cells with power goods: name, energy value as the price, and subtitle in the
 * coupon slot. The main image is loaded through GlideApp. Every field is set on each bind, so
 * recycled cells never show stale data.
 */
package com.tordanix.welfare.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.PowerGoodBean;
import com.tordanix.welfare.views.SDRoundImageView;

import java.util.List;

public class GoodsPowerSignAdapter extends BaseQuickAdapter<PowerGoodBean.GoodDetailBean, BaseViewHolder> {
    public GoodsPowerSignAdapter(List<PowerGoodBean.GoodDetailBean> data) {
        super(R.layout.item_goods_power_sign, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PowerGoodBean.GoodDetailBean item) {
        holder.setText(R.id.name, item.getGoodsName());
        // The price slot shows the raw energy value, without the caption the coupon adapters use.
        holder.setText(R.id.price, String.valueOf(item.getEnergyValue()));
        holder.setText(R.id.coupon, item.getSubTitle());
        GlideApp.with(getContext())
                .load(item.getMainImageUrl())
                .into((SDRoundImageView) holder.getView(R.id.image));
    }
}
