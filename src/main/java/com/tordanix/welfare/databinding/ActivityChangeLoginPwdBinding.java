/*
 * Holds direct references to the submit button and the old, new and repeated-new password fields
 * of the activity_change_login_pwd layout, so callers do not repeat view lookups. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each required child under
 * that root and builds the object, or throws naming the first child it cannot find. getRoot
 * returns the same LinearLayout that bind received.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `activity_change_login_pwd.xml`.
 */
public final class ActivityChangeLoginPwdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText etNew;

    @NonNull
    public final EditText etNewAgain;

    @NonNull
    public final EditText etOld;

    /**
     * The constructor is private, so instances come only from bind, after every field has been
     * checked as non-null.
     */
    private ActivityChangeLoginPwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
            @NonNull EditText etNew, @NonNull EditText etNewAgain, @NonNull EditText etOld) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etNew = etNew;
        this.etNewAgain = etNewAgain;
        this.etOld = etOld;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChangeLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container, and the caller
        // decides where it goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangeLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params from parent without
        // attaching the root yet; attaching happens on the next line, and only when asked.
        View root = inflater.inflate(R.layout.activity_change_login_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChangeLoginPwdBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends any failed lookup to the throw below. Because id is assigned
        // before each lookup, it still holds the ID that was not found when the block is left.
        missingId: {
            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.et_new;
            EditText etNew = ViewBindings.findChildViewById(rootView, id);
            if (etNew == null) {
                break missingId;
            }

            id = R.id.et_new_again;
            EditText etNewAgain = ViewBindings.findChildViewById(rootView, id);
            if (etNewAgain == null) {
                break missingId;
            }

            id = R.id.et_old;
            EditText etOld = ViewBindings.findChildViewById(rootView, id);
            if (etOld == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
            return new ActivityChangeLoginPwdBinding((LinearLayout) rootView, btnSubmit, etNew,
                    etNewAgain, etOld);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
