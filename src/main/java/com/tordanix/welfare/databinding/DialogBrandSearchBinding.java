/*
 * Wraps a layout whose root is a LinearLayout holding one RecyclerView, rvBrand. Both inflate
 * overloads build the view tree and hand its root to bind. bind confirms the child exists and
 * returns the wrapper, or throws naming the missing id.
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

/**
 * A view binding class for the layout resource `dialog_brand_search.xml`.
 */
public final class DialogBrandSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvBrand;

    private DialogBrandSearchBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvBrand) {
        this.rootView = rootView;
        this.rvBrand = rvBrand;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBrandSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching; the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBrandSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attach false gives the root the parent's layout params and
        // still returns the root itself for bind.
        View root = inflater.inflate(R.layout.dialog_brand_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBrandSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_brand;
            // This finds the view with id rv_brand below rootView, or null when no such view
            // exists.
            RecyclerView rvBrand = ViewBindings.findChildViewById(rootView, id);
            if (rvBrand == null) {
                break missingId;
            }

            // Fails with ClassCastException if the root passed in is not a LinearLayout.
            return new DialogBrandSearchBinding((LinearLayout) rootView, rvBrand);
        }
        // Only reached through the break, so id is rv_brand here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
