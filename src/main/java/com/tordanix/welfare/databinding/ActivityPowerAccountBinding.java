/*
 * Binds a screen made of a title bar and a RecyclerView under a RelativeLayout root. inflate loads
 * R.layout.activity_power_account, and bind resolves the two children, returning a binding only
 * when both exist. getRoot() exposes the root for setting as content or adding to a parent.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

public final class ActivityPowerAccountBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBarView titleBar;

    private ActivityPowerAccountBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull TitleBarView titleBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPowerAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPowerAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; addView does it when requested, which requires parent to be
        // non-null.
        View root = inflater.inflate(R.layout.activity_power_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPowerAccountBinding bind(@NonNull View rootView) {
        int id;
        // recycler_view is checked before title_bar, so if both are missing the exception names
        // recycler_view.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            // A view with title_bar of another type throws ClassCastException on this assignment
            // rather than being reported as missing.
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; this cast is the only check of the root's type.
            return new ActivityPowerAccountBinding((RelativeLayout) rootView, recyclerView, titleBar);
        }
        // Converts the failed numeric ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
