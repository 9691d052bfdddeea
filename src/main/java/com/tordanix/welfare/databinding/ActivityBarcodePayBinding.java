/*
 * Binds the barcode payment layout: inflate builds the view tree and bind looks up three
 * ImageViews, a close control and two code images, plus five TextViews by id, returning a fully
 * populated binding or throwing if any is absent. Callers reach every child through public final
 * fields, so no further view lookup is needed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `activity_barcode_pay.xml`.
 */
public final class ActivityBarcodePayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivOneBar;

    @NonNull
    public final ImageView ivQrBar;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final TextView tvRecord;

    @NonNull
    public final TextView tvShop;

    @NonNull
    public final TextView tvViewNumber;

    /**
     * Receives views that bind has already found non-null, matching the NonNull annotations on
     * each field.
     */
    private ActivityBarcodePayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
            @NonNull ImageView ivOneBar, @NonNull ImageView ivQrBar, @NonNull TextView tvBalance,
            @NonNull TextView tvNumber, @NonNull TextView tvRecord, @NonNull TextView tvShop,
            @NonNull TextView tvViewNumber) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivOneBar = ivOneBar;
        this.ivQrBar = ivQrBar;
        this.tvBalance = tvBalance;
        this.tvNumber = tvNumber;
        this.tvRecord = tvRecord;
        this.tvShop = tvShop;
        this.tvViewNumber = tvViewNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBarcodePayBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attach false, so the addView branch that needs a parent
        // is never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBarcodePayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here even when attaching, because true would make the inflater
        // return the parent instead of the layout root that bind expects.
        View root = inflater.inflate(R.layout.activity_barcode_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBarcodePayBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups in a fixed order; for example if only tv_record is absent, the first five
        // succeed and id holds R.id.tv_record when the block is left.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_one_bar;
            ImageView ivOneBar = ViewBindings.findChildViewById(rootView, id);
            if (ivOneBar == null) {
                break missingId;
            }

            id = R.id.iv_qr_bar;
            ImageView ivQrBar = ViewBindings.findChildViewById(rootView, id);
            if (ivQrBar == null) {
                break missingId;
            }

            id = R.id.tv_balance;
            TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tv_number;
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }

            id = R.id.tv_record;
            TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvRecord == null) {
                break missingId;
            }

            id = R.id.tv_shop;
            TextView tvShop = ViewBindings.findChildViewById(rootView, id);
            if (tvShop == null) {
                break missingId;
            }

            id = R.id.tv_view_number;
            TextView tvViewNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvViewNumber == null) {
                break missingId;
            }

            // The LinearLayout cast fails with ClassCastException if the layout's root element is
            // some other view type.
            return new ActivityBarcodePayBinding((LinearLayout) rootView, ivClose, ivOneBar,
                    ivQrBar, tvBalance, tvNumber, tvRecord, tvShop, tvViewNumber);
        }
        // Builds the message from the id of whichever lookup failed, as a resource name rather
        // than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws an unchecked NullPointerException, so callers are not forced to handle a missing
        // view at compile time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
