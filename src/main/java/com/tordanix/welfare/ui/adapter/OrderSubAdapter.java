/*
 * Binds one product line of an order: name, image loaded with Glide into a rounded image view,
 * spec memo, an optional card payment line, points price times quantity, an optional return
 * quantity, and a barcode icon driven by the item's QR flag.
 */
package com.tordanix.welfare.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.OrderBean;
import com.tordanix.welfare.views.SDRoundImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class OrderSubAdapter extends BaseQuickAdapter<OrderBean.DetailsBean, BaseViewHolder> {

    public OrderSubAdapter(List<OrderBean.DetailsBean> data) {
        super(R.layout.item_order_sub, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, OrderBean.DetailsBean item) {
        holder.setText(R.id.name, item.getGoodsName());
        GlideApp.with(getContext()).load(item.getMainImageUrl()).into((SDRoundImageView) holder.getView(R.id.image));
        // 规格
        holder.setText(R.id.memo, item.getCatalogMemo());
        // The card line is hidden when the card name is null, but its text is still set on every
        // bind.
        holder.setGone(R.id.tv_coupon, item.getCardName() == null);
        holder.setText(R.id.tv_coupon, String.format("卡券支付：%s", item.getCardName()));
        // Example: integral 50 and num 2 give "50积分 x2".
        holder.setText(R.id.price, String.format("%s积分 x%s", item.getIntegral(), item.getNum()));
        // 退款中
        holder.setGone(R.id.tv_return_num, item.getReturnNum() <= 0);
        holder.setText(R.id.tv_return_num, String.format("申请退货数量：%s", item.getReturnNum()));
        // 显示二维码
        holder.setGone(R.id.iv_barcode, !item.isShowQrCode());
    }
}
