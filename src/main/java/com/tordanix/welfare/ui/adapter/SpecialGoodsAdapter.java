/*
 * Binds a goods theme card: title, description, background image, optional GIF tag, description
 * colour and up to two product thumbnails from the theme's details. Each image slot is either
 * loaded or emptied through clearImage, so a recycled card never keeps another theme's picture.
 */
package com.tordanix.welfare.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.HomeGoodsBean;
import com.tordanix.welfare.views.SDRoundImageView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SpecialGoodsAdapter extends BaseQuickAdapter<HomeGoodsBean, BaseViewHolder> {


    public SpecialGoodsAdapter(List<HomeGoodsBean> data) {
        super(R.layout.item_special_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGoodsBean bean) {
        HomeGoodsBean.GoodsThemeBean shopBean = bean.getGoodsTheme();
        helper.setText(R.id.title, shopBean.getName());
        helper.setText(R.id.desc, shopBean.getMemo());
        // Without a background URL the image view is cleared, so a recycled view does not
        // keep the previous image.
        if (shopBean.getBackgroundImageUrl() != null) {
            ImageView ivBg = helper.getView(R.id.iv_bg);
            GlideApp.with(getContext()).load(shopBean.getBackgroundImageUrl()).into(ivBg);
        } else {
            clearImage(helper, R.id.iv_bg);
        }
        // The tag view is shown only for a non-empty tag URL and is set gone otherwise.
        if (shopBean.getTagImage() != null && shopBean.getTagImage().length() > 0) {
            helper.setGone(R.id.gif_tag, false);
            GifImageView gfivTag = helper.getView(R.id.gif_tag);
            GlideApp.with(getContext()).load(shopBean.getTagImage()).into(gfivTag);
        } else {
            helper.setGone(R.id.gif_tag, true);
        }

        // The font colour is expected as three decimal parts, e.g. "255,128,0" gives
        // Color.rgb(255,128,0); any other form falls back to orange_text. A part with spaces or
        // non-digits makes Integer.parseInt throw NumberFormatException.
        if (bean.getGoodsTheme().getFontColor() != null && bean.getGoodsTheme().getFontColor().contains(",") && bean.getGoodsTheme().getFontColor().split(",").length == 3) {
            String[] colors = bean.getGoodsTheme().getFontColor().split(",");
            if (colors.length == 3) {
                helper.setTextColor(R.id.desc, Color.rgb(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2])));

            }
        } else {
            helper.setTextColor(R.id.desc, ContextCompat.getColor(getContext(), R.color.orange_text));
        }

        //个性化主题
        if (shopBean.getDetails().size() > 0) {
            SDRoundImageView image1 = helper.getView(R.id.image1);
            GlideApp.with(getContext()).load(shopBean.getDetails().get(0).getMainImageUrl()).into(image1);
        } else {
            clearImage(helper, R.id.image1);
        }
        if (shopBean.getDetails().size() > 1) {
            SDRoundImageView image2 = helper.getView(R.id.image2);
            GlideApp.with(getContext()).load(shopBean.getDetails().get(1).getMainImageUrl()).into(image2);
        } else {
            clearImage(helper, R.id.image2);
        }
    }

    /**
     * Cancels any pending Glide load for the view before dropping its drawable, so a late load
     * cannot refill the slot.
     */
    private void clearImage(BaseViewHolder helper, int viewId) {
        ImageView view = helper.getView(viewId);
        GlideApp.with(getContext()).clear(view);
        view.setImageDrawable(null);
    }
}
