/*
 * Binds wish messages with the user name and content, aligning even positions to the start and odd
 * positions to the end so the items alternate sides. Implementing LoadMoreModule lets the list
 * library attach paging.
 */
package com.tordanix.welfare.ui.adapter;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.WishBean;

import java.util.List;

public class WishAdapter extends BaseQuickAdapter<WishBean, BaseViewHolder> implements LoadMoreModule {
    public WishAdapter(List<WishBean> list) {
        super(R.layout.item_wish, list);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, WishBean bean) {
        holder.setText(R.id.tv_name, bean.getUserName());
        holder.setText(R.id.tv_wish, bean.getContent());
        LinearLayout llRoot = holder.getView(R.id.ll_root);
        // Positions 0, 2 and 4 align to the start and 1 and 3 to the end; getItemPosition finds
        // the bean's index in the data list.
        if (getItemPosition(bean) % 2 == 0) {
            llRoot.setGravity(Gravity.START);
        } else {
            llRoot.setGravity(Gravity.END);
        }
    }
}
