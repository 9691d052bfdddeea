/*
 * Binds each ShoppingBean in an order-placement list: name, image, unit and total points,
 * quantity, remark and coupon label. Edits in the remark box and the amount stepper are written
 * back into the bean. A quantity change also sets freight on the shared ShoppingLogisticsBean to
 * -1 and posts a MessageEvent with code 22 and the supplier id over EventBus. The coupon label
 * comes from the bean when a name is already stored; otherwise it is fetched through
 * Api.getGoodsCoupon and stored back into the bean.
 */
package com.tordanix.welfare.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.CouponBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.bean.ShoppingLogisticsBean;
import com.tordanix.welfare.views.AmountView;
import com.tordanix.welfare.views.SDRoundImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShoppingPlaceSubAdapter extends BaseQuickAdapter<ShoppingBean, BaseViewHolder> {

    /**
     * One logistics bean is shared by every row of this adapter, so a quantity change in any row
     * changes it.
     */
    private final ShoppingLogisticsBean shoppingLogisticsBean;

    public ShoppingPlaceSubAdapter(List<ShoppingBean> data, ShoppingLogisticsBean shoppingLogisticsBean) {
        super(R.layout.item_shopping_place_sub, data);
        this.shoppingLogisticsBean = shoppingLogisticsBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingBean bean) {
        helper.setText(R.id.name, bean.getGoodsName());
        SDRoundImageView image = helper.getView(R.id.image);
        GlideApp.with(getContext()).load(bean.getMainImageUrl()).into(image);
        // Total points is unit points times quantity, e.g. 50 points with quantity 3 shows
        // "150积分".
        helper.setText(R.id.all_price, String.format("%s积分", bean.getIntegral() * bean.getQuantity()));
        helper.setText(R.id.quality, String.valueOf(bean.getQuantity()));
        helper.setText(R.id.price, String.format("%s积分", bean.getIntegral()));
        helper.setText(R.id.memo, bean.getCatalogMemo());
        // A minimum of, say, 2 puts the minimum into the label; a minimum of 1 or less shows the
        // plain label.
        helper.setText(R.id.tv_quantity, bean.getMinBuyNum() > 1 ? String.format("购买数量（%s件起购）", bean.getMinBuyNum()) : "购买数量");
        EditText etRemark = helper.getView(R.id.et_remark);
        // A recycled view still carries the watcher from its previous bind in this tag. Removing
        // it first keeps that watcher from writing into the previous bean and from firing on the
        // setText below.
        Object oldWatcher = etRemark.getTag(R.id.et_remark);
        if (oldWatcher instanceof TextWatcher) {
            etRemark.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The saved remark is restored before the new watcher is attached, so restoring it does
        // not trigger a write-back.
        etRemark.setText(bean.getStrMark());
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is copied into the bean on every change, so the bean
                // always holds the latest remark.
                bean.setStrMark(etRemark.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etRemark.addTextChangedListener(remarkWatcher);
        // The watcher is kept in the tag so the next bind of this view can remove it.
        etRemark.setTag(R.id.et_remark, remarkWatcher);
        AmountView amountView = helper.getView(R.id.amount_view);
        amountView.setMinValue(bean.getMinBuyNum());
        // A stock of zero or less leaves the stepper's existing storage limit unchanged.
        if (bean.getQty() > 0) {
            amountView.setGoods_storage(bean.getQty());
        }
        amountView.setAmount(bean.getQuantity());
        amountView.setOnAmountChangeListener((amountView1, amount) -> {
            bean.setQuantity(amount);
            helper.setText(R.id.quality, String.valueOf(bean.getQuantity()));
            helper.setText(R.id.all_price, String.format("%s积分", bean.getIntegral() * bean.getQuantity()));
            shoppingLogisticsBean.setFreight(-1);
            EventBus.getDefault().post(new MessageEvent(22, shoppingLogisticsBean.getSupplierId()));
        });

        // The bean is tagged on the row so the asynchronous coupon callback can check whether the
        // row still shows this bean.
        helper.itemView.setTag(R.id.coupon, bean);
        if (bean.isCheckedCoupon()) {
            setItemCoupon(helper, bean.getCouponName());
        } else if (bean.getCouponName() == null) {
            helper.setText(R.id.coupon, "兑换券");
            helper.setTextColor(R.id.coupon, ContextCompat.getColor(getContext(), R.color.content_black_light));
            //获取到优惠券名称
            Api.getGoodsCoupon(bean.getGoodsId(), new ResultCallback<List<CouponBean>>(getContext()) {
                @Override
                public void onResponseString(String str) {
                    super.onResponseString(str);
                }

                @Override
                public void onSuccess(List<CouponBean> response) {
                    super.onSuccess(response);
                    // Only the first coupon is used. A null or empty response leaves the name
                    // null, so the next bind of this bean requests again.
                    if (response != null && response.size() > 0) {
                        CouponBean couponBean = response.get(0);
                        bean.setCouponName(couponBean.getName());
                        bean.setCouponId(couponBean.getId());
                        // The identity check skips the UI update when the view has since been
                        // rebound to another bean, while the bean itself still gets the coupon
                        // data.
                        if (helper.itemView.getTag(R.id.coupon) == bean) {
                            setItemCoupon(helper, "有可用兑换券");
                        }
                    }
                }
            });
        } else {
            // A known but unchecked coupon shows the generic label rather than the coupon's name.
            setItemCoupon(helper, "有可用兑换券");
        }
    }

    /**
     * Shows the given text in green; it is used both for a checked coupon's name and for the
     * generic "available" label.
     */
    public void setItemCoupon(BaseViewHolder helper, String content) {
        helper.setTextColor(R.id.coupon, ContextCompat.getColor(helper.itemView.getContext(), R.color.alivc_green));
        helper.setText(R.id.coupon, content);
    }
}
