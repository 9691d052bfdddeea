/*
 * Lists the goods to be bought, each with its name, a Glide-loaded image, and its points price.
 */
package com.tordanix.welfare.ui.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.GoodsBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 要买的商品列表
 */
public class PlaceOrderAddGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public PlaceOrderAddGoodsAdapter(List<GoodsBean> data) {
        super(R.layout.item_place_order_add, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, GoodsBean item) {
        helper.setText(R.id.name, item.getGoodsName());
        GlideApp.with(getContext()).load(item.getMainImageUrl()).into((ImageView) helper.getView(R.id.image));
        TextView price = helper.getView(R.id.price);
        // The price is followed by a trailing space.
        price.setText(String.format("%s ", item.getIntegral()));
        // setFlags replaces the paint's whole flag set with only the underline flag, so any flags
        // set earlier, such as anti-alias, are cleared.
        price.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
}
