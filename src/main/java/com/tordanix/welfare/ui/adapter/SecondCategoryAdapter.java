/*
 * Shows each second-level category as a header above a nested list of its third-level categories.
 * Tapping either one opens the commodity list. A third-level tap filters by that entry's id, and a
 * header tap filters by the second-level id. Both use the second-level name as the title.
 */
package com.tordanix.welfare.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.bean.ReclassifyBean;
import com.tordanix.welfare.utils.MUtils;

import java.util.List;

/**
 * 描述：二级大分类适配器
 */
public class SecondCategoryAdapter extends BaseQuickAdapter<ReclassifyBean, BaseViewHolder> {
    public SecondCategoryAdapter(List<ReclassifyBean> data) {
        super(R.layout.item_second_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReclassifyBean item) {
        helper.setText(R.id.category, item.getName());
        RecyclerView rvList = helper.getView(R.id.list);
        // A new child adapter is built on every bind, so the nested list always holds the current
        // item's third-level catalogs.
        SecondCategorySubAdapter adapter = new SecondCategorySubAdapter(item.getThirdCatalogs());
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            GoodListRequestBean goodListRequestBean = new GoodListRequestBean();
            // The clicked position indexes straight into this item's third-level list, so the
            // child adapter must keep that list in the same order.
            goodListRequestBean.setThirdCatalogId(item.getThirdCatalogs().get(position).getIdX());
            goodListRequestBean.setTitle(item.getName());
            MUtils.startCommodityListActivity(getContext(), goodListRequestBean);
        });

        helper.getView(R.id.category).setOnClickListener(v->{
            GoodListRequestBean goodListRequestBean = new GoodListRequestBean();
            goodListRequestBean.setSecondCatalogId(item.getId());
            goodListRequestBean.setTitle(item.getName());
            MUtils.startCommodityListActivity(getContext(), goodListRequestBean);
        });

    }
}
