/*
 * Binds shopping-cart lines with name, image, spec memo, unit and line price, a quantity stepper
 * and a check box. When the user changes the quantity or the tick, the change is written into the
 * item and sent through updateShoppingCart. On success, the line total is redrawn and a
 * MessageEvent with code 20 is posted on EventBus. Delisted goods are struck through, greyed and
 * given a disabled stepper.
 */
package com.tordanix.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.views.AmountView;
import com.tordanix.welfare.views.SDRoundImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：商城适配器
 */
public class ShoppingOrderAdapter extends BaseQuickAdapter<ShoppingBean, BaseViewHolder> {

    /**
     * Shared flag that stays false while convert sets up views, so the stepper listener ignores
     * changes fired during that setup.
     */
    private boolean isChange = false;
    private final int colorBlack;
    private final int colorGrey;

    public ShoppingOrderAdapter(Context context, List<ShoppingBean> data) {
        super(R.layout.item_shopping_order, data);
        // Colours are resolved once from the given context, so binds do not look them up again.
        colorBlack = ContextCompat.getColor(context, R.color.content_black);
        colorGrey = ContextCompat.getColor(context, R.color.grayLine);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingBean item) {

        TextView tvName = helper.getView(R.id.name);
        tvName.setText(item.getGoodsName());
        GlideApp.with(getContext()).load(item.getMainImageUrl()).into((SDRoundImageView) helper.getView(R.id.image));
        helper.setText(R.id.memo, item.getCatalogMemo());

        isChange = false;

        AmountView amountView = helper.getView(R.id.amount_view);
        amountView.setMinValue(item.getMinBuyNum());
        // A stock qty of 0 or less leaves the stepper's upper limit unchanged.
        if (item.getQty() > 0) {
            amountView.setGoods_storage(item.getQty());
        }
        amountView.setAmount(item.getQuantity());

        TextView totalPriceView = helper.getView(R.id.total_price);
        // The line total is unit points times quantity; for example, 50 and 3 give "150积分".
        totalPriceView.setText(String.format("%s积分", item.getIntegral() * item.getQuantity()));

        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.isChecked());

        if (item.getGoodsStatus() == 0) {
            tvName.setPaintFlags(tvName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
            tvName.setTextColor(colorGrey);
            amountView.setEnabled(false);
            helper.setText(R.id.price, "【商品已下架】");
        } else {
            // The strike-through must be cleared here because a recycled row may have been struck
            // through for a delisted item.
            tvName.setPaintFlags(tvName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG)); // 去除删除线
            tvName.setTextColor(colorBlack);
            amountView.setEnabled(true);
            helper.setText(R.id.price, String.format("%s积分", item.getIntegral()));

            amountView.setOnAmountChangeListener((view, amount) -> {
                // Changes that arrive while isChange is false, during convert, are dropped, so
                // only later changes update the item and the server.
                if (!isChange) return;
                item.setQuantity(amount);
                doUpdateStatus(item, totalPriceView);
            });

        }

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed keeps the setChecked call made during binding from toggling the item or
            // calling the server.
            if (buttonView.isPressed()) {
                item.setChecked(isChecked);
                doUpdateStatus(item, totalPriceView);
                EventBus.getDefault().post(new MessageEvent(20, ""));
            }
        });

        isChange = true;

    }

    /**
     * Sends the item's id, quantity and checked flag as strings. The total and the event refresh
     * run only on success, so a failed call leaves the old total shown.
     */
    private void doUpdateStatus(ShoppingBean item, TextView totalPriceView) {
        Api.updateShoppingCart(item.getId(), String.valueOf(item.getQuantity()), String.valueOf(item.isChecked()), new ResultCallback<Object>(getContext()) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                EventBus.getDefault().post(new MessageEvent(20, ""));
                totalPriceView.setText(String.format("%s积分", item.getIntegral() * item.getQuantity()));

            }
        });

    }
}
