package com.landaria.echatsdk.utils.pub.imagebrowser;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the image browser's pictures (URLs or local paths) with Glide.
 */
public class IBImageEngine {

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
