/*
 * Implements the picker library's image engine with Glide, loading each Uri into its ImageView
 * either as a square thumbnail or at full size.
 */
package com.landaria.echatsdk.utils.pub.matisse;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.echat.matisse.engine.ImageEngine;

/**
 * Loads the picker's pictures with Glide.
 */
public class GeneralImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        // The thumbnail is scaled and cropped to a resize-by-resize square.
        Glide.with(context).load(uri).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }
}
