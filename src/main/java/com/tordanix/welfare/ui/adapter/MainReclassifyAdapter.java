/*
 * Binds category choices as paired title and subtitle checkboxes. Both boxes mirror the bean's
 * checked flag, so the selected state comes only from the data, and changing it needs a rebind.
 */
package com.tordanix.welfare.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.ReclassifyBean;

import java.util.List;

public class MainReclassifyAdapter extends BaseQuickAdapter<ReclassifyBean, BaseViewHolder> {
    public MainReclassifyAdapter(List<ReclassifyBean> data) {
        super(R.layout.item_reclassify_main, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReclassifyBean item) {
        CheckBox tv_title = holder.getView(R.id.tv_title);
        CheckBox tv_memo = holder.getView(R.id.tv_memo);
        tv_title.setText(item.getName());
        // Only null hides the subtitle; an empty string still shows an empty visible box.
        // INVISIBLE keeps the row height the same.
        if (item.getSubTitle() == null) {
            tv_memo.setVisibility(View.INVISIBLE);
        } else {
            tv_memo.setVisibility(View.VISIBLE);
            tv_memo.setText(item.getSubTitle());
        }

        // Setting both boxes from one flag keeps the pair in step. This row sets no listener, so
        // taps do not change the bean here.
        tv_title.setChecked(item.isChecked());
        tv_memo.setChecked(item.isChecked());
    }
}
