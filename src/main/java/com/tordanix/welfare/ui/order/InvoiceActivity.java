/*
 * Collects invoice details for one order and submits them. onCreate shows the "amount" extra and
 * wires the save button. save validates the input, fills an InvoiceBean, serializes it with Gson
 * and sends it through Api.applyOrderInvoice. After a successful response it shows a toast and
 * finishes. It needs a logged-in user in AppInfo.userInfo and an "orderId" extra.
 */
package com.tordanix.welfare.ui.order;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.InvoiceBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityInvoiceBinding;

public class InvoiceActivity extends BaseActivity {

    private ActivityInvoiceBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInvoiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The amount arrives as an int extra and shows 0 when it is absent.
        binding.tvAmount.setText(String.valueOf(getIntent().getIntExtra("amount", 0)));
        binding.btnSave.setOnClickListener(v -> save());
    }

    private void save() {
        // With no logged-in user, save returns silently and nothing is sent.
        if (AppInfo.userInfo == null) return;
        // This checks only length, so a title made of spaces passes here.
        if (binding.etName.getText().length() == 0) {
            Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_SHORT).show();
            return;
        }
        // A tax number is required unless the trimmed title is exactly "个人". A title of " 个人 "
        // skips the check, while any other title needs the number.
        if (!"个人".equals(binding.etName.getText().toString().trim())) {
            if (binding.etNo.getText().length() == 0) {
                Toast.makeText(this, "请输入税号", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        InvoiceBean invoiceBean = new InvoiceBean();
        // Fields are copied untrimmed, and the optional ones may be empty strings.
        invoiceBean.setAddress(binding.etAddress.getText().toString());
        invoiceBean.setBank(binding.etBank.getText().toString());
        invoiceBean.setBankNo(binding.etBankNo.getText().toString());
        invoiceBean.setTax(binding.etNo.getText().toString());
        invoiceBean.setTel(binding.etPhone.getText().toString());
        invoiceBean.setTitle(binding.etName.getText().toString());
        invoiceBean.setUserId(AppInfo.userInfo.getUserId());
        // The order id comes from the intent and is null if the extra is missing.
        invoiceBean.setOrderId(getIntent().getStringExtra("orderId"));
        Api.applyOrderInvoice(new Gson().toJson(invoiceBean), new ResultCallback<Object>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            // The screen finishes only here, after the server reports success, so any other
            // outcome leaves the entered data in place.
            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText(mContext, "开票申请已提交，请耐心等待财务审核哦", Toast.LENGTH_SHORT).show();
                InvoiceActivity.this.finish();
            }
        });
    }

}
