/*
 * Binds prize records: game name, points, prize name, time, an exchange label whose text and
 * colour follow the used flag, and an optional memo. The two label colours are resolved once in
 * the constructor.
 */
package com.tordanix.welfare.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.PrizeBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 中奖记录列表
 */
public class PrizeAdapter extends BaseQuickAdapter<PrizeBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * These hold resolved colour ints, not resource ids, so they go straight to setTextColor.
     */
    int colorBlue;
    int colorGrey;

    public PrizeAdapter(Context context, List<PrizeBean> data) {
        super(R.layout.item_prize, data);
        colorBlue = ContextCompat.getColor(context, R.color.blue_text);
        colorGrey = ContextCompat.getColor(context, R.color.content_black_light);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, PrizeBean item) {
        helper.setText(R.id.name, item.getGameName());
        helper.setText(R.id.value, String.format("%s积分", item.getIntegral()));
        helper.setText(R.id.prize, item.getPrizeName());
        helper.setText(R.id.date, item.getCreateTime());
        TextView about = helper.getView(R.id.tv_shopping);
        // A used prize gets the grey redeemed text; otherwise the blue redeem-now text. Both
        // branches set the colour, so recycled rows stay correct.
        if (item.isUsed()) {
            about.setText("已兑换");
            about.setTextColor(colorGrey);
        } else {
            about.setText("立即兑换");
            about.setTextColor(colorBlue);
        }
        // The memo shows only when it is non-null and not blank after trimming. A memo of only
        // spaces hides the view.
        if (item.getMemo() != null && !item.getMemo().trim().equals("")) {
            helper.setGone(R.id.memo, false);
            helper.setText(R.id.memo, item.getMemo());
        } else {
            helper.setGone(R.id.memo, true);
        }
        // The exchange label shows only when the prize carries goods, whichever text it was given
        // above.
        helper.setVisible(R.id.tv_shopping, item.getGoods() != null);
    }

    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
