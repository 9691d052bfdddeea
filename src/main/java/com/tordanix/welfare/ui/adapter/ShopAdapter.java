/*
 * Lists shops with name, full address, remark, phone and door photo, and supports paged loading
 * through the load-more module.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.ShopBean;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> implements LoadMoreModule {

    public ShopAdapter(List<ShopBean> data) {
        super(R.layout.item_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {
        helper.setText(R.id.name, item.getName());
        // The four address parts are joined with no separator; for example, parts "A", "B", "C"
        // and "D" give "ABCD".
        helper.setText(R.id.address,String.format("%s%s%s%s",item.getProvider(),item.getCity(),item.getArea(),item.getAddress()));
        helper.setText(R.id.remark,item.getRemark());
        helper.setText(R.id.tel,item.getTel());

        GlideApp.with(getContext()).load(item.getDoorImageUrl()).into((ImageView) helper.getView(R.id.img));
    }

    /**
     * Supplies the module that lets the hosting screen attach load-more paging to this adapter.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
