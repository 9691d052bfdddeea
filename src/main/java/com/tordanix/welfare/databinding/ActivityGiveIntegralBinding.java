/*
 * Holds typed references to four views of one inflated layout so callers reach them through fields
 * instead of id lookups. Both inflate overloads end in bind, which finds each required child by id
 * and builds an instance only when all four exist; otherwise it throws naming the first id it
 * could not find. The root view must be a LinearLayout because bind casts it.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `activity_give_integral.xml`.
 */
public final class ActivityGiveIntegralBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etAmount;

    @NonNull
    public final EditText etMobile;

    @NonNull
    public final EditText etName;

    @NonNull
    public final TextView tvTotal;

    /**
     * Private, so instances come only from bind, after each view has been checked for null.
     */
    private ActivityGiveIntegralBinding(@NonNull LinearLayout rootView, @NonNull EditText etAmount,
            @NonNull EditText etMobile, @NonNull EditText etName, @NonNull TextView tvTotal) {
        this.rootView = rootView;
        this.etAmount = etAmount;
        this.etMobile = etMobile;
        this.etName = etName;
        this.tvTotal = tvTotal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGiveIntegralBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGiveIntegralBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached even when attachToParent is true, then adds the view by hand; a
        // non-null parent still supplies matching layout parameters. Passing true with a null
        // parent fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_give_integral, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGiveIntegralBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the shared error path with id still set to the id it tried,
        // so if both et_amount and tv_total are absent only et_amount is reported.
        missingId: {
            id = R.id.et_amount;
            EditText etAmount = ViewBindings.findChildViewById(rootView, id);
            if (etAmount == null) {
                break missingId;
            }

            id = R.id.et_mobile;
            EditText etMobile = ViewBindings.findChildViewById(rootView, id);
            if (etMobile == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.tv_total;
            TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }

            return new ActivityGiveIntegralBinding((LinearLayout) rootView, etAmount, etMobile,
                    etName, tvTotal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
