/*
 * Binds coupon entries: name, card number and claim date with Chinese labels. Used coupons show a
 * marker image and hide the shopping entry; unused ones show it the other way round.
 */
package com.tordanix.welfare.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    public CouponAdapter(@Nullable List<CouponBean> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.card_no, String.format("卡号：%s", item.getCardNo()));
        helper.setText(R.id.date, String.format("领券日期：%s", item.getUpdateTime()));
        // The two setVisible calls take opposite values, so exactly one of the shopping entry and
        // the used marker shows; setVisible hides with INVISIBLE, keeping the layout space.
        helper.setVisible(R.id.tv_shopping,!item.isIsUsed());
        helper.setVisible(R.id.image, item.isIsUsed());
    }
}
