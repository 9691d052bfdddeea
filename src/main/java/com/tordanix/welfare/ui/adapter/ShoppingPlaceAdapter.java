/*
 * Shows the checkout groups, one per supplier, each with freight, total points, goods count and a
 * nested list of its goods. Freight rows are hidden for virtual goods. Otherwise they offer a
 * dialog with the supplier's delivery rules. Coupon taps inside a group are reported to the caller
 * as the group position and the goods position.
 */
package com.tordanix.welfare.ui.adapter;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.ShoppingLogisticsBean;

import java.util.List;

/**
 * 描述：商城结算中地点适配器
 */
public class ShoppingPlaceAdapter extends BaseQuickAdapter<ShoppingLogisticsBean, BaseViewHolder> {

    /**
     * Caller-supplied callback, invoked on every coupon tap.
     */
    private final IOnCouponChecked couponChecked;

    public ShoppingPlaceAdapter(List<ShoppingLogisticsBean> data, IOnCouponChecked couponChecked) {
        super(R.layout.item_shopping_place, data);
        this.couponChecked = couponChecked;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingLogisticsBean item) {

        RecyclerView rvSub = helper.getView(R.id.list);

        // A negative freight shows the fee_compute string instead of an amount; 0 still shows
        // "0积分".
        if (item.getFreight() >= 0) {
            helper.setText(R.id.freight, String.format("%s积分", item.getFreight()));
        } else {
            helper.setText(R.id.freight, R.string.fee_compute);
        }

        helper.setText(R.id.tv_supplier, item.getSupplierName());

        helper.setText(R.id.total_price, String.format("%s积分", item.getTotal()));
        helper.setText(R.id.tv_count, "共" + (item.getShoppingBeans() == null ? 0 : item.getShoppingBeans().size()) + "件商品");

        // Only the first goods line is checked, so a group counts as virtual when that line is
        // virtual; a null or empty list keeps freight visible.
        if (item.getShoppingBeans() != null && item.getShoppingBeans().size() > 0 && item.getShoppingBeans().get(0).isVirtualGoods()) {
            helper.setVisible(R.id.tv_freight_rule, false);
            helper.setVisible(R.id.freight_rule, false);
            helper.setVisible(R.id.freight, false);
        } else {
            helper.setVisible(R.id.tv_freight_rule, true);
            helper.setVisible(R.id.freight_rule, true);
            helper.setVisible(R.id.freight, true);

            helper.getView(R.id.freight_rule).setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("发货说明");
                builder.setMessage(String.format("【%s】运费规则：\n%s", item.getSupplierName(), item.getDeliveryRules()));
                builder.setNegativeButton("朕知道了", null);
                builder.show();
            });
        }

        //sub
        ShoppingPlaceSubAdapter adapter = new ShoppingPlaceSubAdapter(item.getShoppingBeans(), item);
        rvSub.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.coupon);

        // getItemPosition looks up the group's position at tap time rather than fixing it at bind
        // time.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> couponChecked.onChecked(getItemPosition(item), position));

        // Touches on the nested list are passed to the row's root view, and its onTouchEvent
        // result becomes the listener's return value.
        rvSub.setOnTouchListener((v, event) -> helper.getView(R.id.root_view).onTouchEvent(event));

    }

    public interface IOnCouponChecked {
        void onChecked(int position, int cPos);
    }

}
