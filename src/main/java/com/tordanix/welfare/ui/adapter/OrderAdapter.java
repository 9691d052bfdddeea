/*
 * Builds each order card: the item count, a nested product list, a status label, payment totals,
 * and a cancel button. The status comes from two steps: first, return quantities, ordered
 * quantities and lines that have an express code are summed over all detail lines; then the code
 * switches on the order status. Tapping cancel opens ReturnGoodsActivity with the whole order bean
 * passed as an extra. The adapter implements LoadMoreModule so the list can page.
 */
package com.tordanix.welfare.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.OrderBean;
import com.tordanix.welfare.ui.order.ReturnGoodsActivity;
import com.tordanix.welfare.utils.MUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 订单
 */
public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> implements LoadMoreModule {

    public OrderAdapter(List<OrderBean> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, OrderBean item) {
        // The count is the number of detail lines, not the sum of their quantities. Two lines with
        // quantities 3 and 1 show 2.
        holder.setText(R.id.category, String.format("共%s件商品", item.getDetails().size()));
        RecyclerView list = holder.getView(R.id.list);
        TextView orderCancel = holder.getView(R.id.tv_cancel);
        // The cancel button is hidden on every bind so a recycled card does not keep it. Only
        // status 0 with no returns shows it again.
        orderCancel.setVisibility(View.GONE);
        // Touches inside the nested list are passed to the card's root view, so the card still
        // reacts when the press lands on a product.
        list.setOnTouchListener((view, motionEvent) -> holder.getView(R.id.root_view).onTouchEvent(motionEvent));
        // A fresh OrderSubAdapter is created on every bind over this order's detail lines.
        list.setAdapter(new OrderSubAdapter(item.getDetails()));
        String status = "";
        int canReturnNum = 0;
        int num = 0;
        // 总物流数，一个物流对应多个商品，所以不是返回物流单的数量，而是返回物流单中的商品数量
        int expressNumber = 0;
        // Example: lines (num 2, return 2, with express code) and (num 1, return 0) give
        // canReturnNum 2, num 3 and expressNumber 1.
        for (OrderBean.DetailsBean bean : item.getDetails()) {
            canReturnNum += bean.getReturnNum();
            num += bean.getNum();
            if (bean.getExpressCode() != null) {
                expressNumber++;
            }
        }
        // For -2 and -1, returns equal to the total, or no returns at all, label the whole order.
        // Otherwise the label is partial, and any line with an express code picks shipped over
        // awaiting shipment. With the example above, status -2 gives the shipped, partly refunded
        // label. Status values not listed leave the label empty.
        switch (item.getOrderStatus()) {
            case -2:
                if (canReturnNum == num || canReturnNum == 0) {
                    status = "已退款";
                } else {
                    if (expressNumber > 0) {
                        status = "已发货（部分已退款）";
                    } else {
                        status = "待发货（部分已退款）";
                    }
                }
                break;
            case -1:
                if (canReturnNum == num || canReturnNum == 0) {
                    status = "待退款";
                } else {
                    if (expressNumber > 0) {
                        status = "已发货（部分待退款）";
                    } else {
                        status = "待发货（部分待退款）";
                    }
                }
                break;
            case 0:
                if (canReturnNum == 0) {
                    status = "待发货";
                    orderCancel.setVisibility(View.VISIBLE);
                } else {
                    status = "待发货（部分申请退款）";
                }
                break;
            case 1:
                status = item.isAllDelivery() ? "全部已发货" : "部分已发货";
                break;
            case 2:
                status = "已完成";
                break;
        }
        // A negative points amount is clamped to zero on the bean itself. The change therefore
        // persists in the list data and feeds the payment line below.
        if (item.getIntegralAmount().compareTo(0) < 0) {
            item.setIntegralAmount(0);
        }
        // The listener is set on every bind and captures this bind's order. The button is visible
        // only in the status 0, no-return case.
        orderCancel.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ReturnGoodsActivity.class);
            intent.putExtra("OrderBean", item);
            getContext().startActivity(intent);
        });
        holder.setText(R.id.status, status);
        holder.setText(R.id.total_price, String.format("总价：%s积分", item.getRealPayAmount()));
        // The points figure is the integral plus the virtual account integral, formatted by
        // MUtils.formatBalance. The third-party figure is the sum of the WeChat, Alipay and
        // digital pay amounts.
        holder.setText(R.id.tv_pay_detail, String.format("积分：%s  三方支付：%s元",
                MUtils.formatBalance(item.getIntegralAmount() + item.getVirtualAccountIntegral()),
                item.getWxPayAmount() + item.getAlipayAmount() + item.getDigitalPayAmount()));
    }

    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
