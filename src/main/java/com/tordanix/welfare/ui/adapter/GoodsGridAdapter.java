/*
 * Binds goods into a grid cell with name, rounded main image, optional animated tag, price text,
 * and, when the price is above the integral, a struck-through original price plus a discount
 * label. The showAdd flag, fixed at construction, decides whether add buttons may show and, when
 * false, switches on per-position image heights in onBindViewHolder. convert runs inside
 * super.onBindViewHolder, so the height change is applied after the cell's content is bound.
 * Implements LoadMoreModule for paging.
 */
package com.tordanix.welfare.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.DecimalFormat;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GoodsGridAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Fixed for the adapter's life; the one-argument constructor sets it to true.
     */
    private final boolean showAdd;

    // Image height from the item layout, recorded before any cell is changed.
    private int layoutImageHeight;
    /**
     * Set on the first bind with showAdd false so layoutImageHeight is read only once, while the
     * layout's own value is still in place.
     */
    private boolean layoutImageHeightSaved;

    public GoodsGridAdapter(List<GoodsBean> data) {
        this(data, true);
    }

    public GoodsGridAdapter(@Nullable List<GoodsBean> data, boolean show) {
        super(R.layout.item_goods_grid, data);
        this.showAdd = show;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Binds the cell content through convert first; the height adjustment below only touches
        // layout params.
        super.onBindViewHolder(holder, position);
        if (!showAdd) {
            View mView = holder.getView(R.id.image);
            // With showAdd false, only position 0 gets its image height set to 200 pixels; other
            // positions get the layout's height back.
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            if (!layoutImageHeightSaved) {
                layoutImageHeight = params.height;
                layoutImageHeightSaved = true;
            }
            // Holders are recycled, so a cell shrunk to 200 at position 0 would keep that height
            // at another position unless the saved height is put back here.
            int height = position == 0 ? 200 : layoutImageHeight;
            // setLayoutParams requests a new layout, so it is only called when the height actually
            // differs.
            if (params.height != height) {
                params.height = height;
                mView.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        helper.setText(R.id.name, item.getGoodsName());
        GlideApp.with(getContext())
                .load(item.getMainImageUrl())
                .into((SDRoundImageView) helper.getView(R.id.image));
        // The tag view is set visible or gone on every bind because a recycled cell may still show
        // the previous item's tag.
        if (item.getTagImage() != null && item.getTagImage().length() > 0) {
            helper.setGone(R.id.gif_tag, false);
            GlideApp.with(getContext())
                    .load(item.getTagImage())
                    .into((GifImageView) helper.getView(R.id.gif_tag));
        } else {
            helper.setGone(R.id.gif_tag, true);
        }
        helper.setText(R.id.price, item.getPriceMemo());
        TextView tvOriginalPrice = helper.getView(R.id.original_price);
        TextView tvDiscount = helper.getView(R.id.discount);
        // Both the struck-through price and the discount label depend on the same check, so they
        // always appear or hide together.
        if (item.getPrice() > item.getIntegral()) {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.setText(String.valueOf(item.getPrice()));
            //中划线
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            tvDiscount.setVisibility(View.VISIBLE);
            // The pattern "#.#" keeps at most one decimal and drops a trailing zero, e.g. 8.0
            // prints as "8" and 7.5 as "7.5".
            DecimalFormat df = new DecimalFormat("#.#");
            // Casting the price to float makes this a floating-point division; with integral 80
            // and price 100 it gives 80 / 100 × 10 = 8.0, shown as "8折".
            double discount = item.getIntegral() / ((float) item.getPrice() * 1) * 10 ;
            tvDiscount.setText(String.format("%s折", df.format(discount)));
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.GONE);
        }
        // The add button shows only when showAdd is true and the item is not virtual goods, not
        // insourcing and not marked to show a QR code; any one of these hides it.
        boolean ifShow = !showAdd || item.isVirtualGoods() || item.isInsourcing() || item.isShowQrCode() ? false : true;
        helper.setVisible(R.id.iv_add_goods,ifShow);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
