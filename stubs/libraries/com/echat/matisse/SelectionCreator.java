/*
 * Stand-in for the media picker fork com.echat.matisse (not served by any registry), written
 * from the SDK's calls. Collects a pick's settings; forResult opens the system's picker for the
 * chosen types. The limits and filters are applied when the result is read (Matisse.obtain...);
 * the system picker draws its own items, so theme, grid and image engine settings are kept only.
 */
package com.echat.matisse;

import android.app.Activity;
import android.content.Intent;

import com.echat.matisse.engine.ImageEngine;
import com.echat.matisse.filter.Filter;
import com.echat.matisse.internal.entity.CaptureStrategy;
import com.echat.matisse.listener.OnMaxFileSizeListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds a pick's settings until forResult stores them in Matisse.spec and opens the system
 * document picker, where the library opens its own picker screen. So in this stub only the types,
 * counts, size limit and filters change the result, and only when Matisse reads it.
 */
public final class SelectionCreator {

    final Activity activity;
    final Set<MimeType> mimeTypes;
    final boolean mediaTypeExclusive;
    final List<Filter> filters = new ArrayList<>();
    int themeId;
    boolean capture;
    CaptureStrategy captureStrategy;
    boolean countable;
    int gridExpectedSize;
    float thumbnailScale;
    int orientation;
    boolean originalEnable;
    boolean autoHideToolbar;
    ImageEngine imageEngine;
    long maxFileSize;
    OnMaxFileSizeListener onMaxFileSizeListener;
    int maxImageSelectable = 1;
    int maxVideoSelectable = 1;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.activity = activity;
        this.mimeTypes = new LinkedHashSet<>(mimeTypes);
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        this.originalEnable = enable;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        this.autoHideToolbar = enable;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /**
     * Items larger than size bytes are left out of the result; 0 means no limit.
     */
    public SelectionCreator maxFileSize(long size) {
        this.maxFileSize = size;
        return this;
    }

    public SelectionCreator setOnMaxFileSizeListener(OnMaxFileSizeListener listener) {
        this.onMaxFileSizeListener = listener;
        return this;
    }

    public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        this.maxImageSelectable = maxImageSelectable;
        this.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        Matisse.spec = this;
        boolean images = false;
        boolean videos = false;
        for (MimeType type : mimeTypes) {
            if (type.mimeTypeName.startsWith("image/")) {
                images = true;
            } else {
                videos = true;
            }
        }
        String[] types = images && videos ? new String[]{"image/*", "video/*"}
                : new String[]{images ? "image/*" : "video/*"};
        // The system picker cannot hold the user to the per-type counts, so it allows several
        // items only when either limit is above 1, and Matisse drops the extra items when it reads
        // the result. The library's picker instead stops the user at the limit while picking.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(types.length == 1 ? types[0] : "*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, Math.max(maxImageSelectable, maxVideoSelectable) > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
