/*
 * Shows brand entries as check boxes and writes a user's toggle back into the matching BrandBean,
 * so the list of beans holds the current selection.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.BrandBean;

import java.util.List;

public class BrandAdapter extends BaseQuickAdapter<BrandBean, BaseViewHolder> {
    public BrandAdapter(@Nullable List<BrandBean> data) {
        super(R.layout.item_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandBean item) {
        CheckBox checkBox = helper.getView(R.id.cb_brand);
        checkBox.setText(item.getBrandName());
        // setChecked runs while the recycled box still has the previous item's listener attached.
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The isPressed check makes only user taps update a bean; the programmatic setChecked
            // above would otherwise write this row's state into the previous item.
            if (buttonView.isPressed()) {
                item.setChecked(isChecked);
            }
        });
    }
}
