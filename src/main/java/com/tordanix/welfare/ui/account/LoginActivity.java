/*
 * Handles phone login with an SMS code, and also serves as the step where a work-number account
 * adds a mobile number. If a stored user is found, it jumps straight to the main screen. Otherwise
 * it shows the form, plus either the security prompt or, when started with isJobNO, a completion
 * layout. Sending a code and logging in both require the agreement checkbox and stored consent. A
 * successful login persists the user, sets the push alias, updates AppInfo, posts a MessageEvent
 * and opens MainActivity.
 */
package com.tordanix.welfare.ui.account;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.UserBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.databinding.ActivityLoginBinding;
import com.tordanix.welfare.ui.MainActivity;
import com.tordanix.welfare.utils.JSONUtils;
import com.tordanix.welfare.utils.SecurityDialogUtils;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录界面
 */
public class LoginActivity extends SwipeBackActivity {

    private ActivityLoginBinding binding;

    /**
     * Seconds left on the resend countdown; it is reset to RETRY_INTERVAL on reaching zero, so the
     * next countdown starts at 60 again.
     */
    private int time = 60;
    private final Handler handler = new Handler();
    private static final int RETRY_INTERVAL = 60;

    /**
     * Holds the number read in sendSms; login reads the input field again instead of using this.
     */
    String phoneNumString = "";
    String type = null;
    String uid = null;
    /**
     * True when this screen was opened by the work-number login for an account that must add a
     * mobile number.
     */
    boolean isJobNO = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());

        binding.tvLoginByJob.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        isJobNO = getIntent().getBooleanExtra("isJobNO", false);

        // If the stored user JSON parses to a UserBean, the login form is never shown and the
        // activity finishes at once.
        String s = SharedPreference.getUserInfo();
        AppInfo.userInfo = JSONUtils.fromJson(s, UserBean.class);


        if (AppInfo.userInfo != null) {
            startActivity(MainActivity.class);
            finish();
        } else {
            setContentView(binding.getRoot());

            bindData();
        }

        binding.tvLoginByJob.setOnClickListener(v -> {
            startActivity(LoginByJobActivity.class);
            finish();
        });
    }


    private void bindData() {
        type = getIntent().getStringExtra("type");
        uid = getIntent().getStringExtra("uid");

        // In completion mode the other login options are hidden and the agreement box is
        // pre-ticked. No prompt is shown, because reaching this mode requires consent already
        // stored on the work-number screen.
        if (isJobNO) {
            binding.btnLogin.setText("下一步");
            binding.titleBar.setTitle("完善资料");
            binding.llLogin.setVisibility(View.GONE);
            binding.tvLoginByJob.setVisibility(View.GONE);
            binding.cbPrivacy.setChecked(true);
        } else {
            // Shown on every normal open, even when consent was stored before; rejecting it clears
            // the flag and closes the screen.
            showSecurityDialog();
        }

    }


    /**
     * 显示安全提示
     */
    private void showSecurityDialog() {
        SecurityDialogUtils securityDialogUtils = new SecurityDialogUtils(this, new SecurityDialogUtils.ISecurityEvent() {
            @Override
            public void onAgree() {
                SharedPreference.setAgree(true);

            }

            @Override
            public void onReject() {
                SharedPreference.setAgree(false);

                finish();
            }
        });
        securityDialogUtils.showSecurityDialog();
    }


    /**
     * 验证码重新获取倒计时
     */
    private void countDown() {

        // Ticks once a second on the main thread. The first tick shows 59, and after 60 ticks the
        // button is re-enabled in the theme colour.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time--;
                if (time == 0) {
                    binding.btnSend.setText("重新获取");
                    binding.btnSend.setEnabled(true);
                    binding.btnSend.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_theme));
                    time = RETRY_INTERVAL;
                } else {
                    binding.btnSend.setText(getString(R.string.smssdk_receive_msg_counting, time + ""));
                    // Reschedules itself only while time is above zero, so the chain stops on its
                    // own.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the runnable no longer touches the binding after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void contactShow(View view) {
        startWebView("http://app.example:8003/fuli-agreement.html", "用户协议", false, true);
    }

    public void privateShow(View view) {
        startWebView("http://app.example:8003/fuli-privacy.html", "隐私政策", false, true);
    }

    public void sendSms(View view) {
        // Consent is checked before the checkbox here, while loginClick checks the fields and
        // checkbox first. In both cases, missing consent reopens the prompt instead of continuing.
        if (!SharedPreference.getAgree()) {
            showSecurityDialog();
            return;
        }

        if (!binding.cbPrivacy.isChecked()) {
            Toast.makeText(LoginActivity.this, "请先同意福利超市服务协议", Toast.LENGTH_SHORT).show();
            return;
        }

        phoneNumString = binding.phoneNum.getText().toString();
        // Anything that fails the local check shows an error toast, and no request is sent.
        if (isPhoneNumber(phoneNumString)) {
            //获取验证码
            Api.sendSmsForLogin(phoneNumString, new ResultCallback<Object>(LoginActivity.this) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    binding.btnSend.setText("重新获取");
                    // The button stays disabled until the countdown ends; on failure it is
                    // re-enabled at once so the user can retry.
                    binding.btnSend.setEnabled(false);
                    binding.btnSend.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_e2));
                    countDown();
                }

                @Override
                public void onFailure(String err) {
                    super.onFailure(err);
                    runOnUiThread(() -> binding.btnSend.setEnabled(true));
                }
            });
        } else {
            Toast.makeText(LoginActivity.this, getString(R.string.error_invalid_email), Toast.LENGTH_SHORT).show();
        }
    }


    public void loginClick(View view) {

        if (binding.phoneNum.getText().toString().isEmpty() || binding.password.getText().toString().isEmpty()) {
            Toast.makeText(LoginActivity.this, "请输入账号及验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!binding.cbPrivacy.isChecked()) {
            Toast.makeText(LoginActivity.this, "请先同意福利超市服务协议", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!SharedPreference.getAgree()) {
            showSecurityDialog();
            return;
        }

        login();


    }


    /**
     * @description 判断手机号是否合法
     * @param phoneNum
     */
    private boolean isPhoneNumber(String phoneNum) {
        // Checks only the first character and the length, not that every character is a digit; an
        // empty string fails because it does not start with 1.
        return phoneNum.startsWith("1") && phoneNum.length() == 11;
    }


    private void login() {
        String phone = binding.phoneNum.getText().toString();
        String sms_code = binding.password.getText().toString();

        UserBean userBean = null;

        // In completion mode, the user id from the work-number login is sent with the phone and
        // code; on a plain phone login null goes in its place.
        if (isJobNO) {
            userBean = (UserBean) getIntent().getSerializableExtra("UserBean");
        }

        // The response is parsed into a UserBean; a null bean leaves the user on this screen with
        // nothing saved.
        Api.login(phone, sms_code, true, userBean != null ? userBean.getUserId() : null, new ResultCallback<UserBean>(this, true, false) {
            public void onResponseString(String data) {
                super.onResponseString(data);
            }

            public void onSuccessString(String data, String msg, int errCode) {
                super.onSuccessString(data, msg, errCode);
            }


            @Override
            public void onSuccess(UserBean userBean) {
                super.onSuccess(userBean);

                if (userBean != null) {
                    // The mobile is set from the entered phone before the bean is stored, so the
                    // saved record carries the number used to log in.
                    userBean.setMobile(phone);

                    SharedPreference.setAccount(userBean.getUserId());

                    SharedPreference.setUserInfo(new Gson().toJson(userBean));

                    JPushInterface.setAlias(mContext, 0, userBean.getUserId());

                    AppInfo.userInfo = userBean;

                    pushRegister();

                    Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();

                    EventBus.getDefault().post(new MessageEvent(3, ""));

                    Bundle bundle = new Bundle();

                    // The first flag reaches MainActivity only after completing a work-number
                    // account; a plain phone login passes an empty bundle.
                    if (isJobNO) {
                        bundle.putBoolean("first", true);
                    }

                    startActivity(MainActivity.class, bundle);
                    finish();
                }
            }
        });
    }


    private void pushRegister() {
    }
}
