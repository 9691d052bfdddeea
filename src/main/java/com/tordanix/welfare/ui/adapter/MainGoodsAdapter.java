/*
 * Binds home page goods cells: name, main image into a rounded view, and price memo text, in the
 * item_main_goods layout.
 */
package com.tordanix.welfare.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.views.SDRoundImageView;

import java.util.List;

public class MainGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    public MainGoodsAdapter(List<GoodsBean> data) {
        super(R.layout.item_main_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsBean item) {
        holder.setText(R.id.name, item.getGoodsName());
        GlideApp.with(getContext())
                .load(item.getMainImageUrl())
                .into((SDRoundImageView) holder.getView(R.id.image));
        // Shows the memo text rather than a number, so any formatting comes from the bean.
        holder.setText(R.id.price, item.getPriceMemo());
    }
}
