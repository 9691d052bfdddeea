/*
 * Binds hot search terms as a ranked list. Rank comes from each item's index in the adapter data.
 * The top three rows get image pairs at the start and end instead of a number; every later row
 * shows its own number and clears both images.
 */
package com.tordanix.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.SearchHistoryBean;

import java.util.List;

public class HotSearchAdapter extends BaseQuickAdapter<SearchHistoryBean, BaseViewHolder> {
    public HotSearchAdapter(List<SearchHistoryBean> data) {
        super(R.layout.item_hot_search, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchHistoryBean item) {
        holder.setText(R.id.tv_tag, item.getContent());

        TextView tv_number = holder.getView(R.id.tv_number);
        ImageView iv_end = holder.getView(R.id.iv_end);
        ImageView iv_start = holder.getView(R.id.iv_start);

        // A default written on every bind; the default branch overwrites it, and the first three
        // ranks hide it.
        tv_number.setText("1.");
        // Rank follows data order, so reordering the list changes which rows get the first, second
        // and third images.
        int position = getItemPosition(item);
        switch (position) {
            case 0:
                // INVISIBLE keeps the number's space, so the image sits in the same place for
                // every rank.
                tv_number.setVisibility(View.INVISIBLE);
                iv_start.setImageResource(R.mipmap.icon_hot_search_first);
                iv_end.setImageResource(R.mipmap.icon_hot_search_first_end);
                break;
            case 1:
                tv_number.setVisibility(View.INVISIBLE);
                iv_start.setImageResource(R.mipmap.icon_hot_search_second);
                iv_end.setImageResource(R.mipmap.icon_hot_search_second_end);
                break;
            case 2:
                tv_number.setVisibility(View.INVISIBLE);
                iv_start.setImageResource(R.mipmap.icon_hot_search_third);
                iv_end.setImageResource(R.mipmap.icon_hot_search_third_end);
                break;
            default:
                tv_number.setVisibility(View.VISIBLE);
                // Clearing both images stops a recycled top-three row from keeping its badge.
                iv_start.setImageBitmap(null);
                // Example: index 3 shows "4.".
                tv_number.setText(String.format("%s.", position + 1));
                iv_end.setImageBitmap(null);
                break;

        }

    }
}
