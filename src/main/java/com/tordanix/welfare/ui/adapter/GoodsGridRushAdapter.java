/*
 * Binds each goods item into the item_goods_grid_rush cell: its name, its main image, an optional
 * tag animation and its points price. All rows also get a status label. That label comes from the
 * single RushDetailBean passed to the constructor. Its begin and end times are compared with the
 * device clock on every bind, so all rows show the same status, and the label changes only when
 * rows are bound again.
 */
package com.tordanix.welfare.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.RushDetailBean;
import com.tordanix.welfare.utils.TimeUtils;
import com.tordanix.welfare.views.SDRoundImageView;

import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GoodsGridRushAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    /**
     * One time window shared by all rows; convert reads both of its time strings on every bind.
     */
    private RushDetailBean rushDetailBean;

    public GoodsGridRushAdapter(List<GoodsBean> data, RushDetailBean rushDetailBean) {
        super(R.layout.item_goods_grid_rush, data);
        this.rushDetailBean = rushDetailBean;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsBean item) {

        holder.setText(R.id.name, item.getGoodsName());
        GlideApp.with(getContext())
                .load(item.getMainImageUrl())
                .into((SDRoundImageView) holder.getView(R.id.image));

        // Hides the tag view for a null or zero-length tag URL, so a recycled row does not keep
        // the previous item's tag visible.
        if (item.getTagImage() == null || item.getTagImage().length() <= 0) {
            holder.setGone(R.id.gif_tag, true);
        } else {
            holder.setGone(R.id.gif_tag, false);
            GlideApp.with(getContext())
                    .load(item.getTagImage())
                    .into((GifImageView) holder.getView(R.id.gif_tag));
        }

        // The price cell shows the points value, not getPriceMemo as the small grid does.
        holder.setText(R.id.price, String.valueOf(item.getIntegral()));

        // 时间限制
        Date dateStart = TimeUtils.strToDate(rushDetailBean.getBeginTime(), "yyyy-MM-dd HH:mm:ss");
        // Both strings are parsed with the pattern yyyy-MM-dd HH:mm:ss, so the bean must supply
        // times in that exact shape.
        Date dateEnd = TimeUtils.strToDate(rushDetailBean.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        Date current = new Date();
        // A start exactly equal to now counts as started.
        if (dateStart.getTime() <= current.getTime()) {
            holder.setText(R.id.tv_tips, "抢购中");
        } else {
            holder.setText(R.id.tv_tips, "未开始");
        }
        // Checked after the start test so that "ended" wins. With begin 10:00, end 12:00 and now
        // 13:00, the first test sets "in progress" and this one overwrites it with "ended".
        if (dateEnd.getTime() <= current.getTime()) {
            holder.setText(R.id.tv_tips, "已结束");
        }
    }
}
