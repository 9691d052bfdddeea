/*
 * Redeems a card by number and password, guarded by a locally drawn verification image.
 * refreshCode draws a new bitmap from the CodeUtils singleton and stores its text in code.
 * onSubmitClick compares that text with the user's input before calling Api.couponExchange, then
 * draws a fresh image.
 */
package com.tordanix.welfare.ui.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.databinding.ActivityExchangeBinding;
import com.tordanix.welfare.utils.CodeUtils;

public class ExchangeActivity extends BaseActivity {
    private ActivityExchangeBinding binding;
    /**
     * Text of the verification image currently shown; it is replaced on every refresh.
     */
    String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExchangeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        refreshCode();
    }

    public void onVerifyCodeClick(View view) {
        refreshCode();
    }

    private void refreshCode() {
        binding.ivVerifyCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
        code = CodeUtils.getInstance().getCode();
    }

    /**
     * Card number and password must each be at least five characters after trimming, but the
     * untrimmed text is what gets sent. The code compare ignores case, so "ab3k" matches "AB3K".
     */
    public void onSubmitClick(View view) {
        if (binding.etId.getText().toString().trim().length() < 5) {
            Toast.makeText(this, "卡号输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (binding.etPwd.getText().toString().trim().length() < 5) {
            Toast.makeText(this, "密码输入不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!binding.etVerifyCode.getText().toString().equalsIgnoreCase(code)) {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        Api.couponExchange(binding.etId.getText().toString(), binding.etPwd.getText().toString(), new ResultCallback<Object>(this) {
            @Override
            public void onSuccessString(String result, String msg, int code) {
                super.onSuccessString(result, msg, code);
                // The server message appears in a dialog whose button closes the screen. With an
                // empty message nothing is shown and the screen stays open.
                if (!TextUtils.isEmpty(msg)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(msg);
                    builder.setNegativeButton("知道了", (dialog, which) -> finish());
                    builder.show();
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
            }
        });

        // Runs right after the request is started, whatever its outcome, so every attempt needs a
        // new code.
        refreshCode();
    }

}
