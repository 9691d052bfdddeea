/*
 * Implements a single-choice category list in which each row is a checkbox. When the user taps a
 * row, that row becomes the only checked item, every row is refreshed, and the position and the
 * box's new checked state are reported to the listener passed in at construction.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.ReclassifyBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 重新分类的分类列表
 */
public class ReclassifyAdapter extends BaseQuickAdapter<ReclassifyBean, BaseViewHolder> {

    /**
     * This listener is called on every user tap, so it must be non-null.
     */
    private final IOnCheckListener checkListener;
    public ReclassifyAdapter(List<ReclassifyBean> data, IOnCheckListener checkListener) {
        super(R.layout.item_reclassify, data);
        this.checkListener = checkListener;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ReclassifyBean item) {
        helper.setText(R.id.name, item.getName());
        // The same view id both receives the name text and is used as the CheckBox.
        CheckBox checkBox = helper.getView(R.id.name);
        // Calling setChecked here can fire a listener left over from an earlier bind of this
        // recycled view. The isPressed check below ignores those calls and acts only on user taps.
        checkBox.setChecked(item.isChecked());

        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (compoundButton.isPressed()) {
                List<ReclassifyBean> data = getData();
                // The position is looked up from the item in the current data, not from the
                // holder.
                int currentPosition = getItemPosition(item);
                // Every row is reset, and the tapped one is set to true even when the user
                // unchecked it, so one row always stays selected. isChecked still carries the
                // box's raw state. Example: tapping an already checked row keeps it checked in the
                // data but reports false.
                for (int i = 0; i < data.size(); i++) {
                    if (i == currentPosition) {
                        data.get(i).setChecked(true);
                    } else {
                        data.get(i).setChecked(false);
                    }
                }
                // A full refresh is needed so every other row repaints as unchecked.
                notifyDataSetChanged();
                checkListener.onChecked(currentPosition, isChecked);
            }
        });

    }

    public interface IOnCheckListener {
        void onChecked(int position, boolean isChecked);
    }
}
