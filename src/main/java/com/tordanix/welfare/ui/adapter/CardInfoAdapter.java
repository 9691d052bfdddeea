/*
 * Lists card entries with number, password and expiry date. Tapping the number or the password
 * copies that text to the system clipboard and shows a short toast with the copied value; the
 * expiry date has no tap action.
 */
package com.tordanix.welfare.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.CardInfoBean;

import java.util.List;

public class CardInfoAdapter extends BaseQuickAdapter<CardInfoBean, BaseViewHolder> {
    public CardInfoAdapter(@Nullable List<CardInfoBean> data) {
        super(R.layout.item_card_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardInfoBean item) {
        helper.setText(R.id.tv_card_no,item.getCard_number());
        helper.setText(R.id.tv_card_key,item.getCard_pwd());
        helper.setText(R.id.tv_card_validity,item.getCard_deadline());
        // The lambdas capture this row's item, so a recycled view always copies the values of its
        // current binding.
        helper.getView(R.id.tv_card_no).setOnClickListener(v -> {
            doCopy(getContext(),item.getCard_number());
        });
        helper.getView(R.id.tv_card_key).setOnClickListener(v -> {
            doCopy(getContext(),item.getCard_pwd());
        });

    }

    /**
     * Puts content on the clipboard as a plain-text clip, replacing what was there, then confirms
     * it with a toast.
     */
    private void doCopy(Context context, String content) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("Label", content);
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);
        // The toast repeats the full copied text after the prefix "已复制：".
        Toast.makeText(context,String.format("已复制：%s",content),Toast.LENGTH_SHORT).show();
    }
}
