/*
 * Binds an inflated layout whose LinearLayout root contains an ImageView and a TitleBarView,
 * exposing both as final fields. The inflate overloads create the tree and pass it to bind, which
 * checks both views in order before the private constructor runs, so a returned binding never
 * holds a null view.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

/**
 * A view binding class for the layout resource `activity_image.xml`.
 */
public final class ActivityImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView photoView;

    @NonNull
    public final TitleBarView titleBar;

    private ActivityImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView photoView,
            @NonNull TitleBarView titleBar) {
        this.rootView = rootView;
        this.photoView = photoView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no container layout parameters are built for the root during
        // inflation; it gets them only when something later adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageBinding bind(@NonNull View rootView) {
        int id;
        // photo_view is checked first, so a layout missing both views reports photo_view; if only
        // title_bar is missing, id has already moved on to it when the break happens.
        missingId: {
            id = R.id.photo_view;
            ImageView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, even after
            // both children were found.
            return new ActivityImageBinding((LinearLayout) rootView, photoView, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
