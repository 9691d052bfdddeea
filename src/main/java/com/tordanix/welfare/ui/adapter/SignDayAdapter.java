/*
 * Binds one sign-in day per item. The checkbox background shows whether the day is signed, and
 * three coin labels all show "+points". The date label reads "今天" for the current day and
 * month.day such as "3.7" otherwise.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.SignDayBean;
import com.tordanix.welfare.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class SignDayAdapter extends BaseQuickAdapter<SignDayBean, BaseViewHolder> {
    public SignDayAdapter(List<SignDayBean> list) {
        super(R.layout.item_sign_day, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SignDayBean bean) {
        CheckBox cbBg = holder.getView(R.id.cb_bg);
        cbBg.setChecked(bean.getIsSigned());
        holder.setText(R.id.coin1, String.format("+%s", bean.getIntegral()));
        holder.setText(R.id.coin2, String.format("+%s", bean.getIntegral()));
        holder.setText(R.id.coin3, String.format("+%s", bean.getIntegral()));
        Date date = TimeUtils.strToDate(bean.getSignDate(),"yyyy-MM-dd HH:mm:ss");
        String showTime = TimeUtils.dateToStr(date,"M.d");
        // The match requires the parsed time to equal, to the millisecond, what
        // TimeUtils.getDateStart returns for now. A sign date with any other time of day shows the
        // M.d form.
        holder.setText(R.id.cb_bg_with_img, date.getTime() == TimeUtils.getDateStart(new Date()).getTime() ? "今天" : showTime);
    }
}
