/*
 * Stand-in for the media picker fork com.echat.matisse (not served by any registry), written
 * from the SDK's calls. Loads the pictures a picker screen shows.
 */
package com.echat.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);

    void loadImage(Context context, ImageView imageView, Uri uri);
}
