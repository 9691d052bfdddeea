/*
 * Binds article entries into item_article rows, showing the title, a time text and an image loaded
 * with Glide. It also implements LoadMoreModule, so the list library attaches a load-more footer
 * and paging support to this adapter.
 */
package com.tordanix.welfare.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.ArticleBean;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> implements LoadMoreModule {

    public ArticleAdapter(@Nullable List<ArticleBean> data) {
        super(R.layout.item_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {
        // String.valueOf turns whatever the title getter returns into display text.
        helper.setText(R.id.title, String.valueOf(item.getTitle()));
        helper.setText(R.id.date,item.getTimeSpan());
        // The image name is passed to Glide as is, so it must be a source Glide can load, such as
        // a URL.
        GlideApp.with(getContext())
                .load(item.getImageName())
                .into((ImageView) helper.getView(R.id.img));

    }

    /**
     * Called by the library when the adapter implements LoadMoreModule; returning the stock
     * BaseLoadMoreModule gives default paging behaviour.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
