/*
 * Changes or sets the payment password in three stages. First an SMS code is sent to the user's
 * mobile number. The code typed into passwordEditText is then checked with
 * Api.verifyCodeForModifyPay, and the checkCodeId it returns is carried through two bottom keypad
 * dialogs that collect the new password twice. When both entries match, changePwd sends the
 * MD5Util.md5 form of the password and that id to Api.modifyPayPassword. The send button is locked
 * by a one-second countdown driven by the handler and the time field, and an intent extra type of
 * 1 only changes the title.
 */
package com.tordanix.welfare.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityChangePayPwdBinding;
import com.tordanix.welfare.ui.dialog.CommonDialog;
import com.tordanix.welfare.ui.pay.CustomerKeyboard;
import com.tordanix.welfare.ui.pay.PasswordEditText;
import com.tordanix.welfare.utils.MD5Util;
import com.tordanix.welfare.utils.MUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePayPwdActivity extends BaseActivity {
    private ActivityChangePayPwdBinding binding;
    /**
     * Seconds left before another SMS may be requested; counts down from RETRY_INTERVAL and is put
     * back to it when it reaches zero.
     */
    private int time = RETRY_INTERVAL;
    /**
     * Created with the activity, so its ticks run on the main thread; it schedules every countdown
     * step and is emptied in onDestroy.
     */
    private final Handler handler = new Handler();
    private static final int RETRY_INTERVAL = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangePayPwdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getIntent().getIntExtra("type", 0) == 1) binding.titleBar.setTitle("设置支付密码");
        binding.tvSend.setOnClickListener(v -> sendSms());
        binding.tvMobile.setText(MUtils.invisiblePhone(AppInfo.userInfo.getMobile()));
        // Verification starts as soon as the code field is full. The Next button offers the same
        // path but only checks that the length equals getPasswordNumber().
        binding.passwordEditText.setOnPasswordFullListener(smsCode -> verifyCode());
        binding.btnNext.setOnClickListener(v -> {
            if (Objects.requireNonNull(binding.passwordEditText.getText()).length() == binding.passwordEditText.getPasswordNumber()) {
                verifyCode();
            } else Toast.makeText(this, "请输入正确的短信验证码", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Opens the first keypad dialog; once it is filled, the dialog closes and the entry goes with
     * the checkCodeId token to againPwd.
     */
    private void firstPwd(String token) {
        CommonDialog.Builder dialog = getDialog();
        ((TextView) dialog.getView(R.id.tv_title)).setText("请输入新支付密码");
        ((PasswordEditText) dialog.getView(R.id.password_edit_text)).setOnPasswordFullListener(pwd -> {
            dialog.dismiss();
            againPwd(token, pwd);
        });
    }

    /**
     * The number must be non-null and exactly 11 characters after trimming. The check ignores
     * surrounding spaces, but the untrimmed value is what gets sent.
     */
    private void sendSms() {
        if (AppInfo.userInfo == null || AppInfo.userInfo.getMobile() == null) {
            Toast.makeText(this, "当前还未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppInfo.userInfo.getMobile().trim().length() != 11) {
            Toast.makeText(this, "手机号码不正确，请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        Api.sendSmsModifyPayPwd(AppInfo.userInfo.getMobile(), new ResultCallback<Object>(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                binding.tvSend.setText("重新获取");
                // The button stays disabled until countDown reaches zero, so no new request can
                // start while the timer runs.
                binding.tvSend.setEnabled(false);
                binding.tvSend.setTextColor(ContextCompat.getColor(mContext, R.color.color_e2));
                countDown();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A failed send re-enables the button and reports the error, both done through
                // runOnUiThread.
                runOnUiThread(() -> {
                    binding.tvSend.setEnabled(true);
                    Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Each tick runs one second after the previous one and decrements time. With RETRY_INTERVAL at
     * 60 the label shows 59, 58 … 1. On the sixtieth tick the button is re-enabled and time is
     * reset, so a later send starts a fresh 60-second cycle.
     */
    private void countDown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time--;
                if (time == 0) {
                    binding.tvSend.setText("重新获取");
                    binding.tvSend.setEnabled(true);
                    binding.tvSend.setTextColor(ContextCompat.getColor(ChangePayPwdActivity.this, R.color.color_theme));
                    time = RETRY_INTERVAL;
                } else {
                    binding.tvSend.setText(getString(R.string.smssdk_receive_msg_counting, "" + time));
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Drops every queued tick so the countdown runnable no longer touches the views once the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void verifyCode() {
        Api.verifyCodeForModifyPay(
                AppInfo.userInfo.getMobile(),
                Objects.requireNonNull(binding.passwordEditText.getText()).toString(),
                new ResultCallback<Object>(this) {
                    @Override
                    public void onResponseString(String result) {
                        super.onResponseString(result);
                    }

                    @Override
                    public void onSuccessString(String result, String msg, int code) {
                        super.onSuccessString(result, msg, code);
                        // The result is parsed as a JSON object, and only a checkCodeId field
                        // moves the flow on to the password dialogs. Without it nothing further
                        // happens, and a parse error is only printed.
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("checkCodeId")) {
                                    String modify_pay_key = jsonObject.getString("checkCodeId");
                                    firstPwd(modify_pay_key);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Any failure is reported to the user as a wrong or expired code with one
                        // long toast.
                        Toast.makeText(mContext, "验证码错误或已失效，请重新获取", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Shows a full-width dialog from the bottom that cannot be cancelled and holds the custom
     * keyboard. The PasswordEditText is disabled, so digits arrive only through CustomerKeyboard
     * clicks, and delete removes the last one. Callers set the title and the full listener on the
     * returned builder.
     */
    private CommonDialog.Builder getDialog() {
        CommonDialog.Builder dialog = new CommonDialog.Builder(this);
        dialog.setView(R.layout.dialog_customer_keyboard)
                .fromBottom().fullWidth()
                .setCancelable(false).create().show();
        PasswordEditText mPasswordEt = (PasswordEditText) dialog.getView(R.id.password_edit_text);
        CustomerKeyboard mCustomerKeyboard = (CustomerKeyboard) dialog.getView(R.id.custom_key_board);
        // The close view is the way out of the dialog, since cancelling is turned off.
        dialog.getView(R.id.delete_dialog).setOnClickListener(v -> dialog.dismiss());
        ((TextView) dialog.getView(R.id.tv_forgot)).setVisibility(View.GONE);
        mCustomerKeyboard.setOnCustomerKeyboardClickListener(new CustomerKeyboard.CustomerKeyboardClickListener() {
            @Override
            public void click(String number) {
                mPasswordEt.addPassword(number);
            }

            @Override
            public void delete() {
                mPasswordEt.deleteLastPassword();
            }
        });
        mPasswordEt.setEnabled(false);
        return dialog;
    }

    /**
     * Compares the second entry against the first: a match goes to changePwd and a mismatch shows
     * a toast. Either way the dialog closes, and the keypad dialogs are not reopened from here.
     */
    private void againPwd(String token, String pwd) {
        CommonDialog.Builder dialog = getDialog();
        ((TextView) dialog.getView(R.id.tv_title)).setText("请再次输入新支付密码");
        ((PasswordEditText) dialog.getView(R.id.password_edit_text)).setOnPasswordFullListener(pwd2 -> {
            if (pwd2.equals(pwd)) changePwd(token, pwd2);
            else Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
    }

    private void changePwd(String token, String pwd) {
        // Only the hashed password and the checkCodeId token are sent; on success the screen
        // closes.
        Api.modifyPayPassword(MD5Util.md5(pwd), token, new ResultCallback<Object>(this) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText(mContext, "支付密码修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
