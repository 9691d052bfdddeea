/*
 * Shows each medal as its icon image, loaded through GlideApp into the single image view.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.MedalBean;

import java.util.List;

public class MedalAdapter extends BaseQuickAdapter<MedalBean, BaseViewHolder> {
    public MedalAdapter(List<MedalBean> data) {
        super(R.layout.item_medal, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MedalBean item) {
        // No placeholder is set, so a recycled cell can show its old icon until the new one loads.
        GlideApp.with(getContext()).load(item.getIconImageUrl()).into((ImageView) holder.getView(R.id.image));
    }
}
