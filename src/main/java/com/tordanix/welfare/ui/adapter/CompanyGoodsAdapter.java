/*
 * Shows company goods as cover images only, taking the URL from each item's goods theme and
 * loading it with Glide into the item_company_goods layout.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.HomeGoodsBean;

import java.util.List;

public class CompanyGoodsAdapter extends BaseQuickAdapter<HomeGoodsBean, BaseViewHolder> {
    public CompanyGoodsAdapter(List<HomeGoodsBean> data) {
        super(R.layout.item_company_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGoodsBean item) {

        // item.getGoodsTheme() is called without a check, so every item needs a goods theme.
        GlideApp.with(getContext())
                .load(item.getGoodsTheme().getCoverImageUrl())
                .into((ImageView) helper.getView(R.id.iv_cover));
    }

}
