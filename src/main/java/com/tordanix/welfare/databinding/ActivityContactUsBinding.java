/*
 * Binds the activity_contact_us layout: a TitleBarView and two EditTexts under a LinearLayout
 * root. inflate produces the view tree and passes the root to bind. bind requires all three
 * children and either builds the object or throws naming the first absent ID, and getRoot returns
 * the root.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

/**
 * A view binding class for the layout resource `activity_contact_us.xml`.
 */
public final class ActivityContactUsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final EditText etQuestion;

    /**
     * Typed as the app's TitleBarView, so bind casts the found view to that class and fails if
     * title_bar refers to a different view type.
     */
    @NonNull
    public final TitleBarView titleBar;

    /**
     * Only bind calls this, after confirming etPhone, etQuestion and titleBar are all non-null.
     */
    private ActivityContactUsBinding(@NonNull LinearLayout rootView, @NonNull EditText etPhone,
            @NonNull EditText etQuestion, @NonNull TitleBarView titleBar) {
        this.rootView = rootView;
        this.etPhone = etPhone;
        this.etQuestion = etQuestion;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attach returns a detached root with no container-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent when one is given; attaching is done separately just
        // below, and only if attachToParent is true.
        View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContactUsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run et_phone, et_question, title_bar. The first null exits the block with id
        // still set to that ID.
        missingId: {
            id = R.id.et_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.et_question;
            EditText etQuestion = ViewBindings.findChildViewById(rootView, id);
            if (etQuestion == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Fails with ClassCastException if the root passed to bind is not a LinearLayout, even
            // when all children were found.
            return new ActivityContactUsBinding((LinearLayout) rootView, etPhone, etQuestion,
                    titleBar);
        }
        // The error message carries the resource name, such as ...:id/et_question, instead of the
        // numeric ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
