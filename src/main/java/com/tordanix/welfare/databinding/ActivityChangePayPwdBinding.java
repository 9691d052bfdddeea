/*
 * Gives typed access to the activity_change_pay_pwd layout: a next button, a PasswordEditText, a
 * TitleBarView and two text views. Either inflate overload inflates the layout and calls bind.
 * bind finds each child under the root and either constructs the object or throws for the first
 * missing ID. getRoot hands back the LinearLayout root so it can be shown, and the public fields
 * stay fixed for the life of the object.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.ui.pay.PasswordEditText;
import com.tordanix.welfare.views.TitleBarView;

/**
 * A view binding class for the layout resource `activity_change_pay_pwd.xml`.
 */
public final class ActivityChangePayPwdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnNext;

    /**
     * Typed as the app's own PasswordEditText, so findChildViewById's result is cast to that class
     * and a plain view with this ID would throw ClassCastException.
     */
    @NonNull
    public final PasswordEditText passwordEditText;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TextView tvMobile;

    @NonNull
    public final TextView tvSend;

    /**
     * Private, so the only way to get an instance is bind, which guarantees all five children
     * exist.
     */
    private ActivityChangePayPwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
            @NonNull PasswordEditText passwordEditText, @NonNull TitleBarView titleBar,
            @NonNull TextView tvMobile, @NonNull TextView tvSend) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.passwordEditText = passwordEditText;
        this.titleBar = titleBar;
        this.tvMobile = tvMobile;
        this.tvSend = tvSend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChangePayPwdBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attach, leaving placement to the
        // caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangePayPwdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument defers attaching; when parent is non-null, the inflater still uses it
        // to build the root's layout params.
        View root = inflater.inflate(R.layout.activity_change_pay_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChangePayPwdBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order btnNext, passwordEditText, titleBar, tvMobile, tvSend. If both
        // title_bar and tv_send are absent, only title_bar is reported, because the block is left
        // at the first null.
        missingId: {
            id = R.id.btn_next;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.password_edit_text;
            PasswordEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_mobile;
            TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvMobile == null) {
                break missingId;
            }

            id = R.id.tv_send;
            TextView tvSend = ViewBindings.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout, or this cast fails after all child lookups
            // have succeeded.
            return new ActivityChangePayPwdBinding((LinearLayout) rootView, btnNext,
                    passwordEditText, titleBar, tvMobile, tvSend);
        }
        // id still holds the last ID tried, which is the missing one, so the message names it, for
        // example "...:id/tv_mobile".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
