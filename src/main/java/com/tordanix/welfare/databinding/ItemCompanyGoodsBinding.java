/*
 * Wraps R.layout.item_company_goods, whose entire tree is a single ImageView, so the root and the
 * ivCover field refer to the same view. inflate builds that view and bind only checks it for null
 * and casts it, with no id lookups that could fail.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `item_company_goods.xml`.
 */
public final class ItemCompanyGoodsBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    @NonNull
    public final ImageView ivCover;

    private ItemCompanyGoodsBinding(@NonNull ImageView rootView, @NonNull ImageView ivCover) {
        this.rootView = rootView;
        this.ivCover = ivCover;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCompanyGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCompanyGoodsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_company_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCompanyGoodsBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missing-id message; a null view gets an explicit
        // NullPointerException naming the parameter, and a root of another type fails at the cast
        // to ImageView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view itself is the cover image
        ImageView ivCover = (ImageView) rootView;

        return new ItemCompanyGoodsBinding((ImageView) rootView, ivCover);
    }
}
