/*
 * Exposes four views of a LinearLayout-rooted layout: a search ImageView, two RecyclerViews and a
 * TextView. The inflate overloads build the views and call bind. bind checks each required id in
 * turn and throws on the first one missing, or passes all four to the private constructor. getRoot
 * returns the root given there.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `fragment_category.xml`.
 */
public final class FragmentCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView rvCategory;

    @NonNull
    public final TextView tvCategory;

    /**
     * Private, so a binding comes only out of bind with every field non-null.
     */
    private FragmentCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSearch,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView rvCategory,
            @NonNull TextView tvCategory) {
        this.rootView = rootView;
        this.ivSearch = ivSearch;
        this.recyclerView = recyclerView;
        this.rvCategory = rvCategory;
        this.tvCategory = tvCategory;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the returned root is free for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching stays false here so the inflater returns the inflated root. With a parent
        // given, the root still gets that parent's layout params.
        View root = inflater.inflate(R.layout.fragment_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCategoryBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order iv_search, recycler_view, rv_category, tv_category, and the
        // first null breaks out. For example, with rv_category and tv_category both absent, the
        // message names rv_category and tv_category is never looked up.
        missingId: {
            id = R.id.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rv_category;
            // A second RecyclerView, distinct from recycler_view. Both must be present for bind to
            // succeed.
            RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
            if (rvCategory == null) {
                break missingId;
            }

            id = R.id.tv_category;
            TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvCategory == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new FragmentCategoryBinding((LinearLayout) rootView, ivSearch, recyclerView,
                    rvCategory, tvCategory);
        }
        // id is still the value that failed, so getResourceName reports that view's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
