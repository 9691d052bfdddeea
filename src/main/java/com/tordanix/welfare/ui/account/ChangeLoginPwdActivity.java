/*
 * Lets the signed-in user change the login password. The submit button runs local checks on the
 * three fields, then passes the old and new passwords through MD5Util.md5 and sends them to
 * Api.modifyLoginPwd. On success the user info is cleared both in memory and in SharedPreference,
 * and a MessageEvent with code 2 is posted. The user is then sent to LoginByJobActivity and this
 * screen closes.
 */
package com.tordanix.welfare.ui.account;

import android.os.Bundle;
import android.widget.Toast;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.databinding.ActivityChangeLoginPwdBinding;
import com.tordanix.welfare.utils.MD5Util;

import org.greenrobot.eventbus.EventBus;

public class ChangeLoginPwdActivity extends BaseActivity {
    private ActivityChangeLoginPwdBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangeLoginPwdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnSubmit.setOnClickListener(v -> onSubmit());
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: old password
     * empty, new password empty, new password shorter than six characters, and the two new entries
     * differing. The length check counts characters as typed, so "12345" is refused while "123456"
     * passes. The confirmation compare is exact and case-sensitive.
     */
    private void onSubmit() {
        if (binding.etOld.getText().length() == 0) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (binding.etNew.getText().length() == 0) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (binding.etNew.getText().length() < 6) {
            Toast.makeText(this, "新密码至少六位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!binding.etNew.getText().toString().equals(binding.etNewAgain.getText().toString())) {
            Toast.makeText(this, "新密码两次输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        Api.modifyLoginPwd(MD5Util.md5(binding.etOld.getText().toString()), MD5Util.md5(binding.etNew.getText().toString())
                , new ResultCallback<Object>(this) {
                    @Override
                    public void onResponseString(String result) {
                        super.onResponseString(result);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        Toast.makeText(mContext, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                        // Both the static user and the saved copy are emptied, so neither still
                        // holds the old session when LoginByJobActivity opens.
                        AppInfo.userInfo = null;
                        SharedPreference.setUserInfo("");
                        EventBus.getDefault().post(new MessageEvent(2, ""));
                        startActivity(LoginByJobActivity.class);
                        finish();
                    }
                });
    }
}
