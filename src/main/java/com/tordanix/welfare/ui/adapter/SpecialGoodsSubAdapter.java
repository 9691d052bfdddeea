/*
 * Binds one product in a theme's list. An item whose id is "android_more" acts as a "more" entry
 * that hides the product views and shows the more view. Other items show the name, image and price
 * memo, plus a struck-through original price when that price exceeds the points price.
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

public class SpecialGoodsSubAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {


    public SpecialGoodsSubAdapter(List<GoodsBean> data) {
        super(R.layout.item_special_goods_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean bean) {
        // Both branches set the visibility of every view they use, so a recycled row does not keep
        // the layout of the other kind of item.
        if (bean.getId().equals("android_more")) {
            helper.setVisible(R.id.name, false);
            helper.setVisible(R.id.image, false);
            helper.setVisible(R.id.price, false);
            helper.setVisible(R.id.original_price, false);
            helper.setVisible(R.id.more, true);
        } else {
            helper.setVisible(R.id.name, true);
            helper.setVisible(R.id.image, true);
            helper.setVisible(R.id.price, true);
            helper.setVisible(R.id.more, false);
            helper.setText(R.id.name, bean.getGoodsName());
            SDRoundImageView image = helper.getView(R.id.image);
            GlideApp.with(getContext()).load(bean.getMainImageUrl()).into(image);
            helper.setText(R.id.price, bean.getPriceMemo());

            TextView originalPrice = helper.getView(R.id.original_price);
            //组合商品原价>组合积分价才显示出原价
            if (bean.getPrice() > bean.getIntegral()) {
                originalPrice.setVisibility(View.VISIBLE);
                originalPrice.setText(String.valueOf(bean.getPrice()));
                // Adds the strike-through flag while keeping the other paint flags.
                originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                originalPrice.setVisibility(View.GONE);
            }
        }

    }
}
