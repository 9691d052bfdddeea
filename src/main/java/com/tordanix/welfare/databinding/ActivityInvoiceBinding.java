/*
 * Collects eight views of one inflated layout, a Button, six EditText fields and a TextView,
 * behind final fields. inflate creates the tree and hands it to bind; bind resolves the ids in a
 * fixed order and calls the private constructor only after all eight are found. A layout missing
 * any of them makes bind throw instead of returning a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;

/**
 * A view binding class for the layout resource `activity_invoice.xml`.
 */
public final class ActivityInvoiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final EditText etAddress;

    @NonNull
    public final EditText etBank;

    @NonNull
    public final EditText etBankNo;

    @NonNull
    public final EditText etName;

    @NonNull
    public final EditText etNo;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final TextView tvAmount;

    /**
     * Argument order matches the order in which bind finds the views; swapping two EditText
     * arguments would still compile yet bind the wrong fields, since six share a type.
     */
    private ActivityInvoiceBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
            @NonNull EditText etAddress, @NonNull EditText etBank, @NonNull EditText etBankNo,
            @NonNull EditText etName, @NonNull EditText etNo, @NonNull EditText etPhone,
            @NonNull TextView tvAmount) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etAddress = etAddress;
        this.etBank = etBank;
        this.etBankNo = etBankNo;
        this.etName = etName;
        this.etNo = etNo;
        this.etPhone = etPhone;
        this.tvAmount = tvAmount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false because with true the inflater returns the parent instead
        // of the new root, and bind would then search and cast the parent in place of the layout
        // root.
        View root = inflater.inflate(R.layout.activity_invoice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInvoiceBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups run in the order listed; id is overwritten before each, so at a break it
        // names the first view not found. Example: if et_bank_no and tv_amount are both absent,
        // btn_save through et_bank succeed and the message names et_bank_no.
        missingId: {
            id = R.id.btn_save;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.et_address;
            EditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }

            id = R.id.et_bank;
            EditText etBank = ViewBindings.findChildViewById(rootView, id);
            if (etBank == null) {
                break missingId;
            }

            id = R.id.et_bank_no;
            EditText etBankNo = ViewBindings.findChildViewById(rootView, id);
            if (etBankNo == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.et_no;
            EditText etNo = ViewBindings.findChildViewById(rootView, id);
            if (etNo == null) {
                break missingId;
            }

            id = R.id.et_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            return new ActivityInvoiceBinding((LinearLayout) rootView, btnSave, etAddress, etBank,
                    etBankNo, etName, etNo, etPhone, tvAmount);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // this line is reached only after a break, never after the return above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
