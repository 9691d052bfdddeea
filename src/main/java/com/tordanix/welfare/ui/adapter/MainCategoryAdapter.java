/*
 * Binds home category entries: name text plus an icon loaded from the item's source address into a
 * plain ImageView.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.MainCategoryBean;

import java.util.List;

public class MainCategoryAdapter extends BaseQuickAdapter<MainCategoryBean, BaseViewHolder> {
    public MainCategoryAdapter(List<MainCategoryBean> data) {
        super(R.layout.item_main_category, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainCategoryBean item) {
        holder.setText(R.id.name, item.getName());
        // The loaded image comes from getSrc, and each bind issues a new Glide request for the
        // cell.
        GlideApp.with(getContext())
                .load(item.getSrc())
                .into((ImageView) holder.getView(R.id.image));
    }
}
