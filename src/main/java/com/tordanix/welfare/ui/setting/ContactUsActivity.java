/*
 * Collects a question and a contact phone number and sends them as feedback. The phone field is
 * pre-filled from the logged-in user when there is one. Submitting is wired to the title bar's
 * right-hand text rather than to a button in the layout. The screen closes after the server
 * confirms receipt.
 */
package com.tordanix.welfare.ui.setting;

import android.os.Bundle;
import android.widget.Toast;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityContactUsBinding;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

public class ContactUsActivity extends SwipeBackActivity {

    private ActivityContactUsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactUsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // With no logged-in user the phone field starts empty and must be typed by hand.
        if (AppInfo.userInfo != null) {
            binding.etPhone.setText(AppInfo.userInfo.getMobile());
        }

        binding.titleBar.getRightTextView().setOnClickListener(v -> onSubmit());
    }

    private void onSubmit() {
        // Both checks trim first, so a field holding only spaces counts as empty.
        if (binding.etQuestion.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入问题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (binding.etPhone.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            return;
        }

        // The text is sent as typed, untrimmed, once both fields have passed the checks.
        Api.doFeedBack(binding.etQuestion.getText().toString(), binding.etPhone.getText().toString(),
                new ResultCallback<Object>(this) {
                    @Override
                    public void onResponseString(String response) {
                        super.onResponseString(response);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        Toast.makeText(mContext, "问题已反馈，感谢您的支持", Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; on any other outcome the typed text
                        // stays for another try.
                        ContactUsActivity.this.finish();
                    }
                });
    }
}
