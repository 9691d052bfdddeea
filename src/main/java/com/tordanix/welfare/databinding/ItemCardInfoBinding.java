/*
 * Wraps a ConstraintLayout-rooted tree from R.layout.item_card_info with six text views and two
 * plain views. inflate builds the tree and hands it to bind, which looks up the eight children by
 * id in a fixed order. bind stops at the first child that is absent and throws a
 * NullPointerException with that id's resource name; otherwise it builds the instance with all
 * fields set.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `item_card_info.xml`.
 */
public final class ItemCardInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * tv1, tv2, tv3, v1 and v2 take their names straight from ids of the same spelling, so
     * renaming an id in the layout renames the field and breaks callers.
     */
    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv3;

    @NonNull
    public final TextView tvCardKey;

    @NonNull
    public final TextView tvCardNo;

    @NonNull
    public final TextView tvCardValidity;

    /**
     * Typed only as View, so any widget class under ids v1 and v2 satisfies the lookup.
     */
    @NonNull
    public final View v1;

    @NonNull
    public final View v2;

    /**
     * Parameters tv1 through tvCardValidity are all TextView, so only the positional call in bind
     * keeps each view on its matching field.
     */
    private ItemCardInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tv1,
        @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tvCardKey,
        @NonNull TextView tvCardNo, @NonNull TextView tvCardValidity, @NonNull View v1,
        @NonNull View v2) {
        this.rootView = rootView;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tvCardKey = tvCardKey;
        this.tvCardNo = tvCardNo;
        this.tvCardValidity = tvCardValidity;
        this.v1 = v1;
        this.v2 = v2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, so the root's layout parameters come from parent,
     * then attaches it only when asked; with attachToParent true a null parent throws from
     * addView.
     */
    @NonNull
    public static ItemCardInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_card_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardInfoBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so it is still readable after a break, where
        // it holds the last id tried.
        int id;
        missingId: {
            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv3;
            TextView tv3 = ViewBindings.findChildViewById(rootView, id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.tv_card_key;
            TextView tvCardKey = ViewBindings.findChildViewById(rootView, id);
            if (tvCardKey == null) {
                break missingId;
            }

            id = R.id.tv_card_no;
            TextView tvCardNo = ViewBindings.findChildViewById(rootView, id);
            if (tvCardNo == null) {
                break missingId;
            }

            id = R.id.tv_card_validity;
            TextView tvCardValidity = ViewBindings.findChildViewById(rootView, id);
            if (tvCardValidity == null) {
                break missingId;
            }

            id = R.id.v1;
            View v1 = ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) {
                break missingId;
            }

            id = R.id.v2;
            View v2 = ViewBindings.findChildViewById(rootView, id);
            if (v2 == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout, or it throws a
            // ClassCastException.
            return new ItemCardInfoBinding((ConstraintLayout) rootView, tv1, tv2, tv3, tvCardKey,
                tvCardNo, tvCardValidity, v1, v2);
        }
        // getResourceName turns the int into a name such as com.tordanix.welfare:id/tv_card_no for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
