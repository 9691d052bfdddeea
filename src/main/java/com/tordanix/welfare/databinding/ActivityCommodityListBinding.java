/*
 * Gives typed references to the activity_commodity_list layout's sort controls, list, title and
 * text views. inflate creates the view tree and passes its root to bind. bind checks each required
 * child under the ConstraintLayout root, reuses the root itself as rootLayout, and builds the
 * object or throws naming the first missing ID. getRoot and rootLayout return the same view.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `activity_commodity_list.xml`.
 */
public final class ActivityCommodityListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton rbSortPrice;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RadioGroup rgSort;

    /**
     * rootLayout is not a separate child: bind fills it with the root view cast to
     * ConstraintLayout, so it is identical to what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvSortSection;

    @NonNull
    public final TextView tvTitle;

    /**
     * Like every other child here, this view is required; a layout without tv_wait_red_point makes
     * bind throw.
     */
    @NonNull
    public final TextView tvWaitRedPoint;

    /**
     * Private; instances come only from bind, after all six child lookups succeed.
     */
    private ActivityCommodityListBinding(@NonNull ConstraintLayout rootView,
            @NonNull RadioButton rbSortPrice, @NonNull RecyclerView recyclerView,
            @NonNull RadioGroup rgSort, @NonNull ConstraintLayout rootLayout,
            @NonNull TextView tvSortSection, @NonNull TextView tvTitle,
            @NonNull TextView tvWaitRedPoint) {
        this.rootView = rootView;
        this.rbSortPrice = rbSortPrice;
        this.recyclerView = recyclerView;
        this.rgSort = rgSort;
        this.rootLayout = rootLayout;
        this.tvSortSection = tvSortSection;
        this.tvTitle = tvTitle;
        this.tvWaitRedPoint = tvWaitRedPoint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommodityListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no layout params are created from a container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommodityListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent, if any, to build layout params while leaving the root
        // detached; the addView below attaches only on request.
        View root = inflater.inflate(R.layout.activity_commodity_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommodityListBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order is rb_sort_price, recycler_view, rg_sort, then the root cast, then
        // tv_sort_section, tv_title and tv_wait_red_point; the first missing one is the only one
        // reported.
        missingId: {
            id = R.id.rb_sort_price;
            RadioButton rbSortPrice = ViewBindings.findChildViewById(rootView, id);
            if (rbSortPrice == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rg_sort;
            RadioGroup rgSort = ViewBindings.findChildViewById(rootView, id);
            if (rgSort == null) {
                break missingId;
            }

            // The root is cast, not searched, because findChildViewById only looks below the root.
            // A root of another type throws ClassCastException here, before the last three lookups
            // run.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tv_sort_section;
            TextView tvSortSection = ViewBindings.findChildViewById(rootView, id);
            if (tvSortSection == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_wait_red_point;
            TextView tvWaitRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitRedPoint == null) {
                break missingId;
            }

            // The same root object is passed twice: once as rootView and once as rootLayout.
            return new ActivityCommodityListBinding((ConstraintLayout) rootView, rbSortPrice,
                    recyclerView, rgSort, rootLayout, tvSortSection, tvTitle, tvWaitRedPoint);
        }
        // id holds the ID that failed, so the message reads, for example, "Missing required view
        // with ID: ...:id/tv_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
