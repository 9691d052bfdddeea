/*
 * Supplies the pages of a youth banner: each page is a full-size ImageView built in onCreateHolder
 * and filled from the bean's image URL in onBindView. The context stored at construction is the
 * one Glide uses for every load.
 */
package com.tordanix.welfare.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class CommodityBannerAdapter extends BannerAdapter<BannerBean, CommodityBannerAdapter.BannerViewHolder> {

    /**
     * Context given to Glide; page views are instead created from the parent's context.
     */
    private final Context context;

    public CommodityBannerAdapter(Context context, List<BannerBean> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is built in code with MATCH_PARENT on both sides, so each page fills the
        // banner.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the page and trims any part of the image that does not fit its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        // DiskCacheStrategy.ALL keeps both the downloaded data and the resized result on disk, so
        // pages shown again while the banner cycles can be served from cache.
        GlideApp.with(context).load(data.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);
    }

    /**
     * Holds the page view typed as ImageView so onBindView can hand it to Glide without a lookup.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
