/*
 * Binds a LinearLayout-rooted layout holding two buttons, a checkbox, a nested LinearLayout, two
 * text inputs, a TitleBarView and a TextView. Every route to an instance goes through bind, which
 * requires all eight children and reports the first absent id by resource name. Fields are public
 * and final, so callers read and configure the views directly but cannot replace them.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

/**
 * A view binding class for the layout resource `activity_login.xml`.
 */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final Button btnSend;

    @NonNull
    public final CheckBox cbPrivacy;

    /**
     * A LinearLayout found inside the root LinearLayout; it is a separate view from rootView,
     * which getRoot returns.
     */
    @NonNull
    public final LinearLayout llLogin;

    @NonNull
    public final EditText password;

    @NonNull
    public final EditText phoneNum;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TextView tvLoginByJob;

    /**
     * Takes the root plus eight children; bind passes them in the same order as its lookups.
     */
    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
            @NonNull Button btnSend, @NonNull CheckBox cbPrivacy, @NonNull LinearLayout llLogin,
            @NonNull EditText password, @NonNull EditText phoneNum, @NonNull TitleBarView titleBar,
            @NonNull TextView tvLoginByJob) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.btnSend = btnSend;
        this.cbPrivacy = cbPrivacy;
        this.llLogin = llLogin;
        this.password = password;
        this.phoneNum = phoneNum;
        this.titleBar = titleBar;
        this.tvLoginByJob = tvLoginByJob;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent only after inflation, so the returned binding wraps the new
        // root; passing attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run btn_login, btn_send, cb_privacy, ll_login, password, phone_num, title_bar,
        // tv_login_by_job; a break leaves id on the first one that failed. Example: with only
        // tv_login_by_job absent, seven lookups succeed and the exception names tv_login_by_job.
        missingId: {
            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btn_send;
            Button btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.cb_privacy;
            CheckBox cbPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (cbPrivacy == null) {
                break missingId;
            }

            id = R.id.ll_login;
            LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
            if (llLogin == null) {
                break missingId;
            }

            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.phone_num;
            EditText phoneNum = ViewBindings.findChildViewById(rootView, id);
            if (phoneNum == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_login_by_job;
            TextView tvLoginByJob = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginByJob == null) {
                break missingId;
            }

            // The root is cast here rather than checked, so a root of another type fails with
            // ClassCastException, not the missing-view message.
            return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, btnSend, cbPrivacy,
                    llLogin, password, phoneNum, titleBar, tvLoginByJob);
        }
        // Reached only through a break; the exception type is NullPointerException even though the
        // cause is a layout without a required id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
