/*
 * Gives typed access to a RecyclerView and a TitleBarView inside an inflated layout with a
 * LinearLayout root. Callers inflate through either overload or bind an existing tree; all paths
 * end in bind, which either returns a fully filled binding or throws.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

/**
 * A view binding class for the layout resource `activity_integral.xml`.
 */
public final class ActivityIntegralBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Final and checked non-null by bind, so callers can use it without null checks.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBarView titleBar;

    private ActivityIntegralBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull TitleBarView titleBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntegralBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntegralBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout parameters fit it; attaching is done separately
        // below so bind always receives the inflated root rather than the parent, which the
        // inflater would return if attachToRoot were true.
        View root = inflater.inflate(R.layout.activity_integral, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntegralBinding bind(@NonNull View rootView) {
        int id;
        // Lookups search under rootView only, so the title_bar and recycler_view ids, which other
        // bindings here also use, resolve to this layout's views.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            return new ActivityIntegralBinding((LinearLayout) rootView, recyclerView, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
