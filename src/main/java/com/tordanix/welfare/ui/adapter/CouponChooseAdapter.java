/*
 * Lists online coupons to choose from, showing the discount amount, type name, rule text, validity
 * range and memo. The check box only mirrors the bean's checked flag; the adapter sets no listener
 * on it, so the selection has to be changed on the beans before the list is redrawn.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.OnlineCouponBean;
import com.tordanix.welfare.utils.TimeUtils;

import java.util.List;

public class CouponChooseAdapter extends BaseQuickAdapter<OnlineCouponBean, BaseViewHolder> {
    public CouponChooseAdapter(@Nullable List<OnlineCouponBean> data) {
        super(R.layout.item_choose_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCouponBean item) {
        helper.setText(R.id.tv_amount,String.valueOf(item.getDiscountAmount()));
        helper.setText(R.id.tv_coupon_type,item.getOnlineCouponName());
        helper.setText(R.id.tv_condition,item.getOnlineCouponRuleName());
        // Both ends of the range go through TimeUtils.formatDateString with the pattern yyyy-MM-dd
        // and are joined with "~" after the "有效期：" label.
        helper.setText(R.id.tv_invalid,String.format("有效期：%s~%s", TimeUtils.formatDateString(item.getBeginTime(),"yyyy-MM-dd"),TimeUtils.formatDateString(item.getEndTime(),"yyyy-MM-dd")));
        helper.setText(R.id.tv_memo,item.getMemo());
        
        ((CheckBox)helper.getView(R.id.cb_check)).setChecked(item.isChecked());

    }
}
