/*
 * Binds each recommended-search entry to a tag text view and puts a leading icon before the text,
 * choosing the icon from the entry's type.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.RecommendSearchBean;
import com.tordanix.welfare.utils.MUtils;

import java.util.List;

/**
 * 描述：搜索推荐标签adapter
 */
public class RecommendSearchAdapter extends BaseQuickAdapter<RecommendSearchBean, BaseViewHolder> {
    public RecommendSearchAdapter(List<RecommendSearchBean> data) {
        super(R.layout.item_recommend_search, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, RecommendSearchBean item) {
        TextView textView = helper.getView(R.id.tv_tag);
        textView.setText(item.getContent());
        //1:热门  2:最新  需要给它加标识
        if (item.getType() == 1) {
            // Type 1 gets the hot icon, in the start (left) drawable slot only.
            textView.setCompoundDrawables(MUtils.getDrawable(getContext(), R.mipmap.icon_hot), null, null, null);
        } else {
            if (item.getType() == 2) {
                textView.setCompoundDrawables(MUtils.getDrawable(getContext(), R.mipmap.icon_search_new), null, null, null);
            } else {
                // Any other type clears all four compound drawables, so a recycled tag view that
                // showed an icon for an earlier entry does not keep it.
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
