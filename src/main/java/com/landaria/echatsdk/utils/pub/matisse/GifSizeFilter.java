/*
 * A picker filter that reads a GIF twice through the content resolver, first for its pixel bounds
 * and then to count its bytes, and rejects it when either read fails.
 */
package com.landaria.echatsdk.utils.pub.matisse;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.echat.matisse.MimeType;
import com.echat.matisse.filter.Filter;

import java.io.InputStream;

/**
 * Lets a GIF through only if it is at least minWidth by minHeight pixels and at most maxSize
 * bytes; other pictures and videos always pass.
 */
public class GifSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public boolean filter(Context context, Uri uri) {
        if (!MimeType.GIF.checkType(context.getContentResolver(), uri)) {
            // Anything not identified as a GIF passes without being opened.
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so outWidth and outHeight are set without allocating the
        // pixels.
        options.inJustDecodeBounds = true;
        long size = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                // A stream that cannot be opened rejects the GIF, and so does any read error.
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return false;
        }
        // A second stream is opened because decoding used up the first; the bytes are counted 8 KB
        // at a time.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                size += read;
            }
        } catch (Exception e) {
            return false;
        }
        return options.outWidth >= minWidth && options.outHeight >= minHeight && size <= maxSize;
    }
}
