/*
 * Wraps an inflated layout whose LinearLayout root must contain one RecyclerView. With a single
 * child the labeled block has one exit: either the RecyclerView is found and a binding is
 * returned, or the recycler_view id is reported in the exception.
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
 * A view binding class for the layout resource `activity_mobile_record.xml`.
 */
public final class ActivityMobileRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Checked non-null by bind before construction.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private ActivityMobileRecordBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMobileRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container layout parameters are applied during inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMobileRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mobile_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMobileRecordBinding bind(@NonNull View rootView) {
        int id;
        // Only one lookup, so id is always R.id.recycler_view when the break is taken.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Casting after the lookup means a non-LinearLayout root fails with ClassCastException
            // even when the RecyclerView exists.
            return new ActivityMobileRecordBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
