/*
 * Binds the add-address layout: inflate builds the view tree from its XML and bind resolves eight
 * required children, a remove button, four text inputs, a default switch, a title bar and an area
 * label, into final fields read directly by callers. The root must be a LinearLayout, and binding
 * either returns a complete object or throws, so no field is ever null afterwards.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

/**
 * A view binding class for the layout resource `activity_add_address.xml`.
 */
public final class ActivityAddAddressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnRemove;

    @NonNull
    public final EditText etAddress;

    @NonNull
    public final EditText etName;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final EditText etPostCode;

    @NonNull
    public final SwitchCompat swDefault;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TextView tvArea;

    /**
     * Private so that instances come only from bind, which has already checked every view.
     */
    private ActivityAddAddressBinding(@NonNull LinearLayout rootView, @NonNull Button btnRemove,
            @NonNull EditText etAddress, @NonNull EditText etName, @NonNull EditText etPhone,
            @NonNull EditText etPostCode, @NonNull SwitchCompat swDefault,
            @NonNull TitleBarView titleBar, @NonNull TextView tvArea) {
        this.rootView = rootView;
        this.btnRemove = btnRemove;
        this.etAddress = etAddress;
        this.etName = etName;
        this.etPhone = etPhone;
        this.etPostCode = etPostCode;
        this.swDefault = swDefault;
        this.titleBar = titleBar;
        this.tvArea = tvArea;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_add_address, parent, false);
        // Attaching requires a non-null parent, because this branch calls addView on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddAddressBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order, so when several views are missing the exception names
        // only the first one, for example btn_remove before et_address.
        missingId: {
            id = R.id.btn_remove;
            Button btnRemove = ViewBindings.findChildViewById(rootView, id);
            if (btnRemove == null) {
                break missingId;
            }

            id = R.id.et_address;
            EditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.et_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.et_post_code;
            EditText etPostCode = ViewBindings.findChildViewById(rootView, id);
            if (etPostCode == null) {
                break missingId;
            }

            id = R.id.sw_default;
            SwitchCompat swDefault = ViewBindings.findChildViewById(rootView, id);
            if (swDefault == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_area;
            TextView tvArea = ViewBindings.findChildViewById(rootView, id);
            if (tvArea == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a LinearLayout,
            // before any field is set.
            return new ActivityAddAddressBinding((LinearLayout) rootView, btnRemove, etAddress,
                    etName, etPhone, etPostCode, swDefault, titleBar, tvArea);
        }
        // getResourceName gives the full package:type/entry form of the id left by the failed
        // lookup, so the message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as NullPointerException, so callers catching binding failures must
        // catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
