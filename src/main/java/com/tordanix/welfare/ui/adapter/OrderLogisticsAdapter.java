/*
 * Binds one shipment group per row: the supplier name, a nested product list, and a tracking
 * block. Whether the tracking block shows depends on three things: whether the goods are virtual,
 * whether a courier number exists, and the group's status. The first product in the group decides
 * the virtual and card cases. Taps open the logistics web page, open the card viewer, copy the
 * courier number, show the freight rules, or open a nested product's detail page.
 */
package com.tordanix.welfare.ui.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.OrderBean;
import com.tordanix.welfare.bean.OrderLogisticsBean;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.order.ViewCardActivity;
import com.tordanix.welfare.utils.MUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class OrderLogisticsAdapter extends BaseQuickAdapter<OrderLogisticsBean, BaseViewHolder> {

    public OrderLogisticsAdapter(List<OrderLogisticsBean> data) {
        super(R.layout.item_order_logistics, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, OrderLogisticsBean item) {
        RecyclerView list = holder.getView(R.id.list);
        holder.setText(R.id.tv_supplier, item.getSupplierName());
        TextView freightRule = holder.getView(R.id.freight_rule);
        // The card button starts hidden on each bind and is shown only for virtual card goods, so
        // a recycled row cannot keep it.
        holder.setGone(R.id.view_card, true);
        // The group needs at least one product, because element 0 alone decides whether the whole
        // group is treated as virtual or physical.
        if (item.getOrderBeans().get(0).isVirtualGoods()) {
            // 虚拟商品没有物流，隐藏运费规则
            freightRule.setVisibility(View.GONE);
            holder.setGone(R.id.v_dash, true);
            holder.setGone(R.id.tv_express_none, true);
            holder.setGone(R.id.rl_express_info, true);
            if (item.getOrderBeans().get(0).isCard()) {
                holder.setGone(R.id.view_card, false);
            }
        } else {
            freightRule.setVisibility(View.VISIBLE);
            // Without a courier number, statuses 1 and 2 show the dash and the no-express text;
            // every other status hides all three views. With a number, only the info block shows,
            // filled with the company and the number.
            if (TextUtils.isEmpty(item.getCourierNumber())) {
                if (item.getStatus() != 1 && item.getStatus() != 2) {
                    holder.setGone(R.id.v_dash, true);
                    holder.setGone(R.id.tv_express_none, true);
                    holder.setGone(R.id.rl_express_info, true);
                } else {
                    holder.setGone(R.id.v_dash, false);
                    holder.setGone(R.id.tv_express_none, false);
                    holder.setGone(R.id.rl_express_info, true);
                }
            } else {
                holder.setGone(R.id.v_dash, false);
                holder.setGone(R.id.tv_express_none, true);
                holder.setGone(R.id.rl_express_info, false);
                holder.setText(R.id.tv_express_company, item.getCourierName());
                holder.setText(R.id.tv_express_no, item.getCourierNumber());
            }
        }
        // The logistics page is opened in WebViewActivity. Its URL carries this group's order
        // detail id, and the title goes in as a separate extra.
        holder.getView(R.id.tv_view).setOnClickListener(v -> {
            // 查看物流
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", String.format("https://m.app.example:8888/#/pages/order/logistics?orderDetailId=" +
                    "%s&isHideNavBar=true&platform=android", item.getOrderDetailId()));
            intent.putExtra("title", "物流查询");
            getContext().startActivity(intent);
        });
        holder.getView(R.id.view_card).setOnClickListener(v -> {
            // 查看卡券
            Intent intent = new Intent(getContext(), ViewCardActivity.class);
            // The card viewer receives the id of the group's first product, the same element that
            // decided the card case above.
            intent.putExtra("id", item.getOrderBeans().get(0).getId());
            getContext().startActivity(intent);
        });
        holder.getView(R.id.tv_express_no).setOnClickListener(v -> {
            ClipboardManager clipImmutData = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The courier number is copied as plain text, and a short toast confirms it.
            ClipData clipData = ClipData.newPlainText("Label", item.getCourierNumber());
            clipImmutData.setPrimaryClip(clipData);
            Toast.makeText(getContext(), "物流单号已复制", Toast.LENGTH_SHORT).show();
        });
        freightRule.setOnClickListener(v -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle("发货说明");
            // The dialog shows the supplier name followed by its delivery rules. The negative
            // button has no listener, so it only dismisses the dialog.
            dialog.setMessage(String.format("【%s】运费规则：\n%s", item.getSupplierName(), item.getDeliveryRules()));
            dialog.setNegativeButton("朕知道了", null);
            dialog.show();
        });
        OrderSubAdapter orderSubAdapter = new OrderSubAdapter(item.getOrderBeans());
        list.setAdapter(orderSubAdapter);
        // The click position indexes item.getOrderBeans(), the same list handed to the sub
        // adapter, so the two stay aligned.
        orderSubAdapter.setOnItemClickListener((adapter, view, position) -> MUtils.startCommodityDetailActivity
                (getContext(), item.getOrderBeans().get(position).getGoodsId()));
        // Touches on the nested list are passed to the row's root view so the row still responds
        // to presses over products.
        list.setOnTouchListener((view, motionEvent) -> holder.getView(R.id.root_view).onTouchEvent(motionEvent));
    }
}
