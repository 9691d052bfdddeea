/*
 * Gives typed access to an EditText and a RecyclerView within an inflated LinearLayout-rooted
 * layout. Callers either inflate a new tree or bind an existing one; both end in bind, which
 * returns a binding only when both ids resolve and otherwise throws naming the missing one.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `activity_mobile_recharge.xml`.
 */
public final class ActivityMobileRechargeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private; bind is the only caller, after confirming both children.
     */
    private ActivityMobileRechargeBinding(@NonNull LinearLayout rootView, @NonNull EditText etPhone,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.etPhone = etPhone;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMobileRechargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMobileRechargeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // bind receives the inflated root, not parent, because attaching is deferred to the
        // explicit addView; a true attachToParent with a null parent throws there.
        View root = inflater.inflate(R.layout.activity_mobile_recharge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMobileRechargeBinding bind(@NonNull View rootView) {
        int id;
        // et_phone is checked before recycler_view, so a layout missing both reports et_phone; the
        // recycler_view id, also used in other layouts, is resolved only under this rootView.
        missingId: {
            id = R.id.et_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ActivityMobileRechargeBinding((LinearLayout) rootView, etPhone, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
