/*
 * Logs in with a work number and a password. As on the phone screen, a stored user skips straight
 * to the main screen. Login needs both fields, the agreement button and stored consent, and the
 * password is hashed before it is sent. If the returned account still needs a mobile number,
 * control passes to LoginActivity in completion mode and nothing is stored here. Otherwise the
 * user is persisted and MainActivity opens.
 */
package com.tordanix.welfare.ui.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.UserBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.databinding.ActivityLoginByJobBinding;
import com.tordanix.welfare.ui.MainActivity;
import com.tordanix.welfare.utils.JSONUtils;
import com.tordanix.welfare.utils.MD5Util;
import com.tordanix.welfare.utils.SecurityDialogUtils;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录界面
 */
public class LoginByJobActivity extends SwipeBackActivity {

    private ActivityLoginByJobBinding binding;

    String type = null;
    String uid = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginByJobBinding.inflate(getLayoutInflater());
        String s = SharedPreference.getUserInfo();
        AppInfo.userInfo = JSONUtils.fromJson(s, UserBean.class);

        if (AppInfo.userInfo != null) {
            startActivity(MainActivity.class);
            finish();
        } else {
            setContentView(binding.getRoot());
            bindData();
        }

    }


    private void bindData() {
        type = getIntent().getStringExtra("type");
        uid = getIntent().getStringExtra("uid");

        showSecurityDialog();
    }

    /**
     * 显示安全提示
     */
    private void showSecurityDialog() {
        // Unlike the phone screen, the prompt is skipped once consent is stored, and rejecting it
        // clears the flag but leaves this screen open.
        if (SharedPreference.getAgree()) {
            return;
        }
        SecurityDialogUtils securityDialogUtils = new SecurityDialogUtils(this, new SecurityDialogUtils.ISecurityEvent() {
            @Override
            public void onAgree() {
                SharedPreference.setAgree(true);

            }

            @Override
            public void onReject() {
                SharedPreference.setAgree(false);
            }
        });
        securityDialogUtils.showSecurityDialog();
    }


    public void contactShow(View view) {
        startWebView("http://app.example:8003/serviceInfo_xy.html", "用户协议和隐私政策", false, true);
    }

    public void loginClick(View view) {

        if (binding.etWorkNo.getText().toString().isEmpty() || binding.etPassword.getText().toString().isEmpty()) {
            Toast.makeText(LoginByJobActivity.this, "请输入工号及密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The agreement here is a radio button; if it is not checked, a toast asks for agreement
        // and no request is made.
        if (!binding.rbContact.isChecked()) {
            Toast.makeText(LoginByJobActivity.this, "请先同意福利超市服务协议", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without stored consent the prompt reappears, and login waits for the next tap.
        if (!SharedPreference.getAgree()) {
            showSecurityDialog();
            return;
        }

        login();
    }

    private void login() {
        // The password is sent only as the result of MD5Util.md5, alongside the work number as
        // typed.
        Api.login(binding.etWorkNo.getText().toString(), MD5Util.md5(binding.etPassword.getText().toString()), new ResultCallback<UserBean>(this, true, false) {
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

                    // Accounts flagged as needing a mobile go to LoginActivity with isJobNO set
                    // and the whole bean, whose user id that screen sends with the new phone. This
                    // screen finishes without saving anything, so the next open still shows login.
                    if (userBean.isNeedsUpdateMobile()) {

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isJobNO", true);
                        bundle.putSerializable("UserBean", userBean);
                        startActivity(LoginActivity.class, bundle);
                        finish();
                        return;
                    }

                    // Persists the user the same way as the phone login, except that the mobile
                    // field is not overwritten before saving.
                    SharedPreference.setAccount(userBean.getUserId());

                    SharedPreference.setUserInfo(new Gson().toJson(userBean));

                    JPushInterface.setAlias(mContext, 0, userBean.getUserId());

                    AppInfo.userInfo = userBean;

                    pushRegister();

                    Toast.makeText(LoginByJobActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();

                    EventBus.getDefault().post(new MessageEvent(3, ""));

                    startActivity(MainActivity.class);
                    finish();
                }
            }
        });
    }

    private void pushRegister() {
    }
}
