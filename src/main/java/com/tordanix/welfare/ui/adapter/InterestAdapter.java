/*
 * Shows interest options as checkboxes. Each checkbox writes the user's choice back into its
 * InterestBean, so the list of beans holds the current selection.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.InterestBean;

import java.util.List;

public class InterestAdapter extends BaseQuickAdapter<InterestBean, BaseViewHolder> {

    public InterestAdapter(List<InterestBean> data) {
        super(R.layout.item_intrest, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestBean item) {
        CheckBox checkbox = helper.getView(R.id.checkbox);
        // The recycled checkbox may still have the previous row's listener when its state is set
        // here. The isPressed guard below keeps that programmatic change from being written into
        // another item.
        checkbox.setChecked(item.isChecked());
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a change that comes from a touch updates the bean.
            if (buttonView.isPressed()) {
                item.setChecked(isChecked);
            }
        });
        helper.setText(R.id.checkbox, item.getName());
    }
}
