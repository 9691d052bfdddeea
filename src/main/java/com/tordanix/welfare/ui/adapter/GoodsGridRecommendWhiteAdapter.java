/*
 * Binds recommended goods (GoodsBean.Good) into the item_goods_grid_recommend_white layout: name,
 * Glide-loaded main image, and the underlined integral in the price view, matching the other
 * recommend adapters apart from the layout.
 */
package com.tordanix.welfare.ui.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.GoodsBean;

import java.util.List;

public class GoodsGridRecommendWhiteAdapter extends BaseQuickAdapter<GoodsBean.Good, BaseViewHolder> {
    public GoodsGridRecommendWhiteAdapter(@Nullable List<GoodsBean.Good> data) {
        super(R.layout.item_goods_grid_recommend_white, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean.Good item) {

        helper.setText(R.id.name, item.getGoodsName());
        GlideApp.with(getContext())
                .load(item.getMainImageUrl())
                .into((ImageView) helper.getView(R.id.image));
        TextView tvOriginalPrice = helper.getView(R.id.price);
        // The integral is printed with a trailing space after it.
        tvOriginalPrice.setText(String.format("%s ",item.getIntegral()));
        //下划线
        tvOriginalPrice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

}
