/*
 * Wraps R.layout.item_main_category, a ConstraintLayout root holding an image view and a text
 * view. bind looks up image and then name below the root and builds the instance only when both
 * exist; otherwise it throws a NullPointerException naming the absent id.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `item_main_category.xml`.
 */
public final class ItemMainCategoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView name;

    private ItemMainCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
        @NonNull TextView name) {
        this.rootView = rootView;
        this.image = image;
        this.name = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMainCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMainCategoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_main_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMainCategoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If both views are missing only image is reported, since the search stops at the
            // first failure.
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root; a different root type fails here with a
            // ClassCastException.
            return new ItemMainCategoryBinding((ConstraintLayout) rootView, image, name);
        }
        // On failure id holds the id that was not found, which getResourceName turns into a name
        // such as com.tordanix.welfare:id/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
