/*
 * Wraps the layout inflated from R.layout.activity_pay_success. inflate builds the view tree and
 * passes it to bind, which finds five text views by ID. Only when all five are found does bind
 * create the binding, which keeps them in final fields next to the root. Callers read the fields
 * directly and hand getRoot() to whatever displays the layout.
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
 * Holds a ConstraintLayout root plus five TextViews, each set once in the private constructor, so
 * instances come only from bind.
 */
public final class ActivityPaySuccessBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvAmountUnit;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final TextView tvShopName;

    @NonNull
    public final TextView tvStatus;

    private ActivityPaySuccessBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAmount,
            @NonNull TextView tvAmountUnit, @NonNull TextView tvOk, @NonNull TextView tvShopName,
            @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.tvAmount = tvAmount;
        this.tvAmountUnit = tvAmountUnit;
        this.tvOk = tvOk;
        this.tvShopName = tvShopName;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the container supplies no layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so its layout params apply to the root, but the inflater is always
        // told not to attach. When attachToParent is true, addView does the attaching instead, so
        // that case needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_pay_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPaySuccessBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so that, after a break, it still names the
        // lookup that failed.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first null, so only the first missing
            // view is reported. For example, if tv_ok is absent, tv_shop_name and tv_status are
            // never searched.
            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tv_amount_unit;
            TextView tvAmountUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountUnit == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_shop_name;
            TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
            if (tvShopName == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException here even when all five children were found.
            return new ActivityPaySuccessBinding((ConstraintLayout) rootView, tvAmount, tvAmountUnit, tvOk,
                    tvShopName, tvStatus);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
