/*
 * Wraps R.layout.item_hot_search, a RelativeLayout root with two image views and two text views.
 * inflate creates the tree and calls bind, which finds the four children by id in order. bind
 * throws a NullPointerException naming the first missing child, so only a fully resolved tree
 * produces an instance.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `item_hot_search.xml`.
 */
public final class ItemHotSearchBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivEnd;

    @NonNull
    public final ImageView ivStart;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final TextView tvTag;

    private ItemHotSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEnd,
        @NonNull ImageView ivStart, @NonNull TextView tvNumber, @NonNull TextView tvTag) {
        this.rootView = rootView;
        this.ivEnd = ivEnd;
        this.ivStart = ivStart;
        this.tvNumber = tvNumber;
        this.tvTag = tvTag;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHotSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHotSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take layout parameters from
        // parent; addView then attaches it only on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_hot_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHotSearchBinding bind(@NonNull View rootView) {
        // Each id is stored before its lookup so that after a break it identifies the missing
        // view; if iv_start is absent, for example, id still equals R.id.iv_start and tv_number
        // and tv_tag are never searched.
        int id;
        missingId: {
            id = R.id.iv_end;
            ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivEnd == null) {
                break missingId;
            }

            id = R.id.iv_start;
            ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
            if (ivStart == null) {
                break missingId;
            }

            id = R.id.tv_number;
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }

            id = R.id.tv_tag;
            TextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root; the children were already type-checked by
            // their assignments from findChildViewById.
            return new ItemHotSearchBinding((RelativeLayout) rootView, ivEnd, ivStart, tvNumber,
                tvTag);
        }
        // Converts the failing id to its resource name so the message shows, for example,
        // com.tordanix.welfare:id/tv_number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
