/*
 * Binds online coupon rows: discount amount, rule name, activity name, memo, and a validity range.
 * The range's begin and end times are each formatted as year-month-day through TimeUtils. Whether
 * the transfer label shows depends on global state in AppInfo, read at bind time. A load-more
 * module lets the list page.
 */
package com.tordanix.welfare.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.OnlineCouponBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.utils.TimeUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class OnlineCouponAdapter extends BaseQuickAdapter<OnlineCouponBean, BaseViewHolder> implements LoadMoreModule {

    public OnlineCouponAdapter(List<OnlineCouponBean> data) {
        super(R.layout.item_coupon_online, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, OnlineCouponBean item) {
        holder.setText(R.id.tv_amount, String.valueOf(item.getDiscountAmount()));
        holder.setText(R.id.tv_condition, item.getOnlineCouponRuleName());
        // Example: with begin and end times on two dates, the label reads the two yyyy-MM-dd
        // strings joined by a tilde after the prefix.
        holder.setText(R.id.tv_invalid, String.format("有效期：%s~%s",
                TimeUtils.formatDateString(item.getBeginTime(), "yyyy-MM-dd"),
                TimeUtils.formatDateString(item.getEndTime(), "yyyy-MM-dd")));
        holder.setText(R.id.tv_tips, item.getOnlineCouponActivityName());
        holder.setText(R.id.tv_memo, item.getMemo());
        // Transfer shows only when the popup bean has been loaded and allows gifting. A null bean
        // hides the label.
        holder.setVisible(R.id.tv_transfer, AppInfo.systemPopupBean != null && AppInfo.systemPopupBean.isCanTurnGift());
    }

    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
