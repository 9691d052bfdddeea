/*
 * Renders notice rows: an icon chosen by notice type, the title, the message, the time text, and a
 * read or unread label. The two label colours are resolved once in the constructor and reused on
 * every bind. It implements LoadMoreModule so the list can page in more notices.
 */
package com.tordanix.welfare.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.NoticeBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * These hold resolved colour ints, not resource ids, so they can go straight to setTextColor.
     */
    private final int blue;
    private final int black;

    public NoticeAdapter(@NonNull Context context, List<NoticeBean> data) {
        super(R.layout.item_notice, data);
        blue = ContextCompat.getColor(context, R.color.color_blue);
        black = ContextCompat.getColor(context, R.color.content_black);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, NoticeBean item) {
        holder.setText(R.id.msg, item.getMessage());
        int type = item.getType();
        // Type 2 picks the good icon and type 3 the fail icon. Any other value, including an
        // unknown one, keeps the info icon assigned here as the default.
        int img = R.mipmap.icon_info;
        switch (type) {
            case 2:
                img = R.mipmap.icon_good;
                break;
            case 3:
                img = R.mipmap.icon_fail;
                break;
            default:
                break;
        }
        holder.setImageResource(R.id.img, img);
        holder.setText(R.id.title, item.getTitle());
        // The status text and its colour are always set together, so a recycled row never shows
        // the other state's colour.
        if (item.isIsRead()) {
            holder.setTextColor(R.id.status, black);
            holder.setText(R.id.status, "已读");
        } else {
            holder.setTextColor(R.id.status, blue);
            holder.setText(R.id.status, "未读");
        }
        holder.setText(R.id.date, item.getTimeText());
    }

    /**
     * The library calls this to get load-more support for this adapter. Each call builds a new
     * module around the adapter it is given.
     */
    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
