/*
 * Wraps one inflated layout with a LinearLayout root and three required children, a CheckBox, an
 * EditText and a TextView. inflate builds the tree, bind verifies each child by id in turn and the
 * private constructor only stores what bind found, so every public field is non-null.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `activity_make_wish.xml`.
 */
public final class ActivityMakeWishBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbAnonymous;

    @NonNull
    public final EditText etWish;

    @NonNull
    public final TextView tvRule;

    /**
     * Fields are final and assigned once here, so the binding points at the same views for its
     * whole lifetime.
     */
    private ActivityMakeWishBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAnonymous,
            @NonNull EditText etWish, @NonNull TextView tvRule) {
        this.rootView = rootView;
        this.cbAnonymous = cbAnonymous;
        this.etWish = etWish;
        this.tvRule = tvRule;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMakeWishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMakeWishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root; adding it
        // manually when attachToParent is true still places it under parent.
        View root = inflater.inflate(R.layout.activity_make_wish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMakeWishBinding bind(@NonNull View rootView) {
        int id;
        // If cb_anonymous and et_wish are found but tv_rule is not, id equals R.id.tv_rule at the
        // break and the thrown message names tv_rule.
        missingId: {
            id = R.id.cb_anonymous;
            CheckBox cbAnonymous = ViewBindings.findChildViewById(rootView, id);
            if (cbAnonymous == null) {
                break missingId;
            }

            id = R.id.et_wish;
            EditText etWish = ViewBindings.findChildViewById(rootView, id);
            if (etWish == null) {
                break missingId;
            }

            id = R.id.tv_rule;
            TextView tvRule = ViewBindings.findChildViewById(rootView, id);
            if (tvRule == null) {
                break missingId;
            }

            return new ActivityMakeWishBinding((LinearLayout) rootView, cbAnonymous, etWish, tvRule);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
