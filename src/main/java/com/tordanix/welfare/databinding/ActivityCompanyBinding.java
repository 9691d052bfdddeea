/*
 * Exposes the avatar image and four text views of the activity_company layout as typed fields.
 * Either inflate overload builds the layout and calls bind. bind finds each child below the
 * LinearLayout root, and builds the object or throws for the first ID not present. Once built, the
 * fields never change, and getRoot returns the root that was passed to bind.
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
 * A view binding class for the layout resource `activity_company.xml`.
 */
public final class ActivityCompanyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvWeb;

    /**
     * Private, so every instance has passed bind's null checks on all five children.
     */
    private ActivityCompanyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
            @NonNull TextView tvDesc, @NonNull TextView tvName, @NonNull TextView tvTips,
            @NonNull TextView tvWeb) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
        this.tvTips = tvTips;
        this.tvWeb = tvWeb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCompanyBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so layout params and placement are left to
        // the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCompanyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the root afterwards keeps layout params from parent
        // while bind always receives the inflated root itself.
        View root = inflater.inflate(R.layout.activity_company, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCompanyBinding bind(@NonNull View rootView) {
        int id;
        // Children are checked in the order iv_avatar, tv_desc, tv_name, tv_tips, tv_web. Leaving
        // the block early keeps id on the failed ID; for example, a missing tv_tips is reported
        // even if tv_web is also absent.
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_web;
            TextView tvWeb = ViewBindings.findChildViewById(rootView, id);
            if (tvWeb == null) {
                break missingId;
            }

            // The cast requires the bound root to be a LinearLayout and throws ClassCastException
            // otherwise.
            return new ActivityCompanyBinding((LinearLayout) rootView, ivAvatar, tvDesc, tvName,
                    tvTips, tvWeb);
        }
        // The resource name replaces the bare integer in the error message so the missing view can
        // be found in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
