/*
 * Supplies banner pages, each a full-size rounded image view created in code with no inflated
 * layout. Binding loads the image through GlideApp from the address that MUtils.getImgUrl builds,
 * caches it on disk and cross-fades it in. The holder keeps a direct reference to the view, so
 * binding needs no lookups.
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
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.SDRoundImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MainBannerAdapter extends BannerAdapter<BannerBean, MainBannerAdapter.BannerViewHolder> {
    /**
     * Glide requests are tied to this constructor context rather than to the holder view's
     * context.
     */
    private final Context context;

    public MainBannerAdapter(Context context, List<BannerBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        SDRoundImageView imageView = new SDRoundImageView(parent.getContext());
        // MATCH_PARENT on both sides makes each page fill the banner, and CENTER_CROP trims the
        // image to that shape.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);

    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        // The address is built by MUtils.getImgUrl rather than used raw. DiskCacheStrategy.ALL
        // keeps the fetched data on disk, so pages that repeat as the banner cycles can load from
        // the cache.
        GlideApp.with(context)
                .load(MUtils.getImgUrl(data.getImageUrl()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageView);
    }

    /**
     * Its itemView is the image itself, so the field and itemView refer to the same view.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
