/*
 * Binds goods into a list layout with name, rounded main image, an optional animated tag, price
 * text and, where relevant, a struck-through original price. Implements LoadMoreModule so the list
 * can page in more goods. Views are recycled, so each optional part is set both ways on every
 * bind.
 */
package com.tordanix.welfare.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.views.SDRoundImageView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> implements LoadMoreModule {

    public GoodsAdapter(@Nullable List<GoodsBean> data) {
        super(R.layout.item_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        helper.setText(R.id.name, item.getGoodsName());
        // The main image goes into an SDRoundImageView, a custom view whose rounding is handled by
        // the view, not by Glide.
        GlideApp.with(getContext())
                .load(item.getMainImageUrl())
                .into((SDRoundImageView) helper.getView(R.id.image));
        // A tag shows only when its image string is non-null and non-empty; setGone(false) makes
        // it visible and setGone(true) removes it from the layout.
        if (item.getTagImage() != null && item.getTagImage().length() > 0) {
            helper.setGone(R.id.gif_tag, false);
            GlideApp.with(getContext())
                    .load(item.getTagImage())
                    .into((GifImageView) helper.getView(R.id.gif_tag));
        } else {
            helper.setGone(R.id.gif_tag, true);
        }
        // The price line is the ready-made price memo text, not a number formatted here.
        helper.setText(R.id.price, item.getPriceMemo());
        TextView tvOriginalPrice = helper.getView(R.id.original_price);
        // The original price shows only when the price is greater than the integral, e.g. price
        // 100 with integral 80 shows "100" struck through, while price 80 with integral 80 hides
        // it.
        if (item.getPrice() > item.getIntegral()) {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.setText(String.valueOf(item.getPrice()));
            //中划线
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }


    }

    /**
     * Gives the library its stock load-more module, which drives paging for this adapter.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
