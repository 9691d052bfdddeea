/*
 * Lists the goods of an order for a return request, showing each line's name, image, spec memo and
 * points price. The user can tick a line and pick how many to return. Both the tick and the chosen
 * count are written back into the item, where the caller can read them.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.OrderBean;
import com.tordanix.welfare.views.AmountView;
import com.tordanix.welfare.views.SDRoundImageView;

import java.util.List;

/**
 * 描述：退货商品适配器
 */
public class ReturnGoodsAdapter extends BaseQuickAdapter<OrderBean.DetailsBean, BaseViewHolder> {
    public ReturnGoodsAdapter(List<OrderBean.DetailsBean> data) {
        super(R.layout.item_return_goods, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, OrderBean.DetailsBean item) {
        helper.setText(R.id.name, item.getGoodsName());
        GlideApp.with(getContext()).load(item.getMainImageUrl()).into((SDRoundImageView) helper.getView(R.id.image));
        helper.setText(R.id.memo, item.getCatalogMemo());
        helper.setText(R.id.price, String.format("%s积分", item.getIntegral()));

        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed separates a user tap from the setChecked call above, so rebinding does not
            // rewrite the item's checked flag.
            if (buttonView.isPressed()) {
                item.setChecked(isChecked);
            }
        });

        // Each bind resets the requested return count to the full purchased count, and the stepper
        // then allows 0 up to that count; for num 3 it starts at 3.
        item.setRequestReturnNum(item.getNum());
        AmountView amountView = helper.getView(R.id.amount_view);
        amountView.setMinValue(0);
        amountView.setGoods_storage(item.getNum());
        amountView.setAmount(item.getNum());
        amountView.setOnAmountChangeListener((v, amount) -> {
            item.setRequestReturnNum(amount);
        });

    }
}
