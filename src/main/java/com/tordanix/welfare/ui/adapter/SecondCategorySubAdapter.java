/*
 * Binds the third-level category entries inside a second-level category row, showing each one's
 * name and loading its cover image with Glide.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.ReclassifyBean;

import java.util.List;

public class SecondCategorySubAdapter extends BaseQuickAdapter<ReclassifyBean.ThirdCatalogsBean, BaseViewHolder> {
    public SecondCategorySubAdapter(List<ReclassifyBean.ThirdCatalogsBean> data) {
        super(R.layout.item_second_category_sub, data);
    }

    /**
     * Clicks on these entries are handled by the listener that the outer category adapter sets,
     * not here.
     */
    @Override
    protected void convert(BaseViewHolder item, ReclassifyBean.ThirdCatalogsBean bean) {
        item.setText(R.id.tv_name, bean.getNameX());
        GlideApp.with(getContext()).load(bean.getImageUrl()).into((ImageView) item.getView(R.id.iv_cover));
    }
}
