/*
 * Binds goods into a compact grid cell: name, main image, an optional tag animation and the price
 * memo text. When the price exceeds the points value, it also shows the price struck through as an
 * original price. A constructor flag, fixed for the adapter's life, lets an add icon appear on
 * physical goods that have no QR code. Callers that pass their own layout must include every view
 * id used in convert.
 */
package com.tordanix.welfare.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.views.SDRoundImageView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GoodsGridSmallAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    /**
     * Final and set only by a constructor; the one-argument and custom-layout constructors leave
     * it false.
     */
    private final boolean showAdd;

    public GoodsGridSmallAdapter(List<GoodsBean> data) {
        this(data, false);
    }

    public GoodsGridSmallAdapter(List<GoodsBean> data, boolean showAdd) {
        super(R.layout.item_goods_grid_small, data);
        this.showAdd = showAdd;
    }

    /**
     * Any layout passed here must contain name, image, gif_tag, price, original_price and iv_add,
     * because convert looks up each of them.
     */
    public GoodsGridSmallAdapter(int layoutResId, List<GoodsBean> data) {
        super(layoutResId, data);
        showAdd = false;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsBean item) {

        holder.setText(R.id.name, item.getGoodsName());
        GlideApp.with(getContext())
                .load(item.getMainImageUrl())
                .into((SDRoundImageView) holder.getView(R.id.image));

        // Null and empty tag URLs both hide the tag, so a recycled row loses its old tag.
        if (item.getTagImage() == null || item.getTagImage().length() <= 0) {
            holder.setGone(R.id.gif_tag, true);
        } else {
            holder.setGone(R.id.gif_tag, false);
            GlideApp.with(getContext())
                    .load(item.getTagImage())
                    .into((GifImageView) holder.getView(R.id.gif_tag));
        }

        holder.setText(R.id.price, item.getPriceMemo());
        TextView txtPrice = holder.getView(R.id.original_price);
        // Example: price 100 and integral 80 shows "100" with strike-through. When the two are
        // equal, or the price is lower, the view is removed from layout.
        if (item.getPrice() > item.getIntegral()) {
            txtPrice.setVisibility(View.VISIBLE);
            txtPrice.setText(String.valueOf(item.getPrice()));
            // The strike flag is ORed into the existing paint flags so that other paint settings
            // stay.
            txtPrice.setPaintFlags(txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            txtPrice.setVisibility(View.GONE);
        }
        // All three conditions must hold. A virtual item, or one that shows a QR code, never gets
        // the add icon, even when showAdd is true.
        holder.setVisible(R.id.iv_add, showAdd && !item.isVirtualGoods() && !item.isShowQrCode());
    }
}
