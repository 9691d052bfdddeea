/*
 * Gives typed access to the activity_exchange layout's three EditTexts and its verify-code
 * ImageView. Both inflate overloads create the views and call bind. bind locates each child under
 * the LinearLayout root and builds the object, or throws for the first ID it cannot find. Callers
 * then read the final fields and show the root via getRoot.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `activity_exchange.xml`.
 */
public final class ActivityExchangeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etId;

    @NonNull
    public final EditText etPwd;

    @NonNull
    public final EditText etVerifyCode;

    /**
     * The ImageView is bound like the text fields; bind only checks that it exists and does not
     * load any image.
     */
    @NonNull
    public final ImageView ivVerifyCode;

    /**
     * The constructor is private, so objects exist only after bind has found all four children.
     */
    private ActivityExchangeBinding(@NonNull LinearLayout rootView, @NonNull EditText etId,
            @NonNull EditText etPwd, @NonNull EditText etVerifyCode, @NonNull ImageView ivVerifyCode) {
        this.rootView = rootView;
        this.etId = etId;
        this.etPwd = etPwd;
        this.etVerifyCode = etVerifyCode;
        this.ivVerifyCode = ivVerifyCode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, leaving the inflated root unattached and without
        // parent-based layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it still shapes the layout params even though attaching is
        // deferred to the explicit addView below.
        View root = inflater.inflate(R.layout.activity_exchange, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExchangeBinding bind(@NonNull View rootView) {
        int id;
        // Checks run et_id, et_pwd, et_verify_code, iv_verify_code. If et_pwd is missing, the
        // block exits there and the remaining lookups are skipped.
        missingId: {
            id = R.id.et_id;
            EditText etId = ViewBindings.findChildViewById(rootView, id);
            if (etId == null) {
                break missingId;
            }

            id = R.id.et_pwd;
            EditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.et_verify_code;
            EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (etVerifyCode == null) {
                break missingId;
            }

            id = R.id.iv_verify_code;
            ImageView ivVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (ivVerifyCode == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise this cast throws after all four lookups
            // succeeded.
            return new ActivityExchangeBinding((LinearLayout) rootView, etId, etPwd, etVerifyCode,
                    ivVerifyCode);
        }
        // The failed ID is turned into its package:type/name string so the exception names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
