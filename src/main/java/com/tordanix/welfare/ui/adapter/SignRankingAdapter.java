/*
 * Binds sign-in ranking rows with a masked mobile number, the sign-in count and a rank marker. The
 * row's position in the data decides the marker: the first three rows get a medal icon with the
 * number hidden, and later rows show "n.".
 */
package com.tordanix.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.SignRankingBean;

import java.util.List;

public class SignRankingAdapter extends BaseQuickAdapter<SignRankingBean, BaseViewHolder> {

    public SignRankingAdapter(List<SignRankingBean> list){
        super(R.layout.item_sign_ranking,list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SignRankingBean bean) {
        String mobile = bean.getMobile();
        // mask the middle digits of the phone number
        if (mobile.length()>6){
            if (!mobile.contains("*")){
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
            }
        }
        holder.setText(R.id.tv_tag,mobile);
        holder.setText(R.id.tv_count,String.format("签到%s次",bean.getNum()));
        TextView tvNumber = holder.getView(R.id.tv_number);
        ImageView ivStart = holder.getView(R.id.iv_start);
        // This resets the text a recycled row may still carry from an earlier bind.
        tvNumber.setText("1.");
        // getItemPosition searches the data list for this bean. The displayed rank is index plus
        // one, e.g. index 4 shows "5.".
        int position = getItemPosition(bean);

        switch (position){
            case 0:
                tvNumber.setVisibility(View.INVISIBLE);
                ivStart.setImageResource(R.mipmap.icon_hot_search_first);
                break;
            case 1:
                tvNumber.setVisibility(View.INVISIBLE);
                ivStart.setImageResource(R.mipmap.icon_hot_search_second);
                break;
            case 2:
                tvNumber.setVisibility(View.INVISIBLE);
                ivStart.setImageResource(R.mipmap.icon_hot_search_third);
                break;
            default:
                tvNumber.setVisibility(View.VISIBLE);
                // Clears any medal icon a recycled row kept from a top-three bind.
                ivStart.setImageBitmap(null);
                tvNumber.setText(String.format("%s.", position+1));
        }
    }
}
