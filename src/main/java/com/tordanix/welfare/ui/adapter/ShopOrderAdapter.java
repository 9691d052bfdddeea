/*
 * Lists shop orders with a status label, name, points price and trade time, and supports paged
 * loading through the load-more module.
 */
package com.tordanix.welfare.ui.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.ShopOrderBean;

import java.util.List;

/**
 * 描述：商城订单适配器
 */
public class ShopOrderAdapter extends BaseQuickAdapter<ShopOrderBean, BaseViewHolder> implements LoadMoreModule {

    public ShopOrderAdapter(List<ShopOrderBean> data) {
        super(R.layout.item_shop_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopOrderBean item) {
        // Status 1 shows "payment complete" in light black, while -1 shows "refunding" and -2
        // shows "refund succeeded" in red. Any other value sets neither text nor colour, so the
        // view keeps what it held before.
        if (item.getStatus() == 1) {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(),R.color.content_black_light));
            helper.setText(R.id.tv_status, "支付完成");
        }else if (item.getStatus() == -1) {
            helper.setText(R.id.tv_status, "退款中");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(),R.color.red));
        } else if (item.getStatus() == -2) {
            helper.setText(R.id.tv_status, "退款成功");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(),R.color.red));
        }
        helper.setText(R.id.name,item.getName());
        // Price and time go into fixed Chinese labels; for example, a price of 120 becomes
        // "120积分".
        helper.setText(R.id.value,String.format("%s积分", item.getPrice()));
        helper.setText(R.id.date,String.format("交易时间：%s",item.getCreateTime()));
    }

    /**
     * Lets the host attach the load-more module for paging.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
