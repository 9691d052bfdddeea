/*
 * Single-choice list of specs. Each row's checkbox mirrors bean.isChecked. A tap by the user marks
 * only that bean checked and all the others unchecked, then rebinds every row.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.SpecsBean;

import java.util.List;

public class SpecsAdapter extends BaseQuickAdapter<SpecsBean, BaseViewHolder> {

    public SpecsAdapter(List<SpecsBean> list) {
        super(R.layout.item_specs, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SpecsBean bean) {
        holder.setText(R.id.name, bean.getName());
        // The name view is itself the CheckBox, so the label and the checked state live on one
        // view.
        CheckBox checkBox = holder.getView(R.id.name);
        checkBox.setChecked(bean.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked during binding can fire the listener left from a previous bind. isPressed
            // limits the change to real taps.
            if (buttonView.isPressed()) {
                List<SpecsBean> data = getData();
                int position = getItemPosition(bean);
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChecked(i == position);
                }
                notifyDataSetChanged();
            }
        });
    }
}
