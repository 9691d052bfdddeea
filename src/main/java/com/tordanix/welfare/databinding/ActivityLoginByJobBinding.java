/*
 * Wraps a LinearLayout-rooted layout with two EditText fields and a RadioButton, all required.
 * Inflation and binding are split so an existing tree can also be bound directly through bind,
 * which checks each child before the private constructor stores it.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `activity_login_by_job.xml`.
 */
public final class ActivityLoginByJobBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final EditText etWorkNo;

    /**
     * If the view found for rb_contact is not a RadioButton, the assignment in bind fails with
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final RadioButton rbContact;

    private ActivityLoginByJobBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword,
            @NonNull EditText etWorkNo, @NonNull RadioButton rbContact) {
        this.rootView = rootView;
        this.etPassword = etPassword;
        this.etWorkNo = etWorkNo;
        this.rbContact = rbContact;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginByJobBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginByJobBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_by_job, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginByJobBinding bind(@NonNull View rootView) {
        int id;
        // The three lookups share one exit; a null result breaks out with id still holding that
        // lookup's id. Example: if et_work_no is absent, et_password is found, id becomes
        // R.id.et_work_no and the break skips rb_contact entirely.
        missingId: {
            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.et_work_no;
            EditText etWorkNo = ViewBindings.findChildViewById(rootView, id);
            if (etWorkNo == null) {
                break missingId;
            }

            id = R.id.rb_contact;
            RadioButton rbContact = ViewBindings.findChildViewById(rootView, id);
            if (rbContact == null) {
                break missingId;
            }

            return new ActivityLoginByJobBinding((LinearLayout) rootView, etPassword, etWorkNo,
                    rbContact);
        }
        // Builds the message from the failing id's resource name, not its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
