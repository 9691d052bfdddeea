/*
 * Shows a list of image paths or URLs as full-screen ViewPager pages, one ImageView per page.
 * Entries starting with "http" are loaded remotely through Glide; any other entry is read as a
 * local file path. The page view itself is the key object, which is why isViewFromObject compares
 * by identity and destroyItem casts the key back to a View. Tapping any page closes the hosting
 * activity.
 */
package com.tordanix.welfare.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;

import java.io.File;
import java.util.List;

public class AD_ScanImage extends PagerAdapter {


    private static final String TAG = AD_ScanImage.class.getSimpleName();
    /**
     * One entry per page; a null list gives zero pages in getCount.
     */
    private List<String> imageUrls;
    private Activity activity;

    public AD_ScanImage(List<String> imageUrls, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a fresh ImageView with no layout params, so the container's defaults
        // decide its size.
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // "http" also matches "https", so both schemes go to Glide; anything else, including
        // "content:" strings, is treated as a file path.
        if (imageUrls.get(position).startsWith("http")) {
            GlideApp.with(activity)
                    .load(imageUrls.get(position))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            Uri mUri = Uri.fromFile(new File(imageUrls.get(position)));
            imageView.setImageURI(mUri);
        }
        imageView.setBackgroundResource(R.color.white);
        container.addView(imageView);

        // Every page shares the same behaviour: a tap calls activity.finish().
        imageView.setOnClickListener(new OnViewClickListener());
        return imageView;
    }

    @Override
    public int getCount() {
        if (imageUrls != null) {
            return imageUrls.size();
        } else {
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * POSITION_NONE tells ViewPager that no existing page keeps its place, so after
     * notifyDataSetChanged every page is destroyed and rebuilt from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    private class OnViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: ");
            activity.finish();
        }
    }
}
