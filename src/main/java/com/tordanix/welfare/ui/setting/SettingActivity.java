/*
 * Settings screen for the account, push notices, cache, passwords, addresses and updates. It
 * registers on the EventBus for its whole life, and it both posts and receives the logout event
 * (code 2). Logging out and deleting the account end in the same doLogout, which clears the push
 * alias and the stored user, posts the event and opens the login screen. Most other actions simply
 * open another screen. Password changes first check that a user with a phone number is logged in.
 */
package com.tordanix.welfare.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.databinding.ActivitySettingBinding;
import com.tordanix.welfare.ui.account.ChangeLoginPwdActivity;
import com.tordanix.welfare.ui.account.ChangePayPwdActivity;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.address.AddressListActivity;
import com.tordanix.welfare.utils.CleanMessageUtil;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.utils.UpgradeHelper;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends SwipeBackActivity {

    private ActivitySettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Paired with the unregister in onDestroy, so event() only runs while this screen exists.
        EventBus.getDefault().register(this);

        // Reading the cache size may throw; the label then keeps its layout text instead of
        // crashing the screen.
        try {
            binding.tvCache.setText(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The logout row is made visible only for a logged-in user. Otherwise the mobile label
        // reads "未登录".
        if (AppInfo.userInfo != null) {
            binding.llExit.setVisibility(View.VISIBLE);
            binding.tvMobile.setText(MUtils.invisiblePhone(AppInfo.userInfo.getMobile()));
        } else {
            binding.tvMobile.setText("未登录");
        }

        binding.swPush.setChecked(SharedPreference.getOpenPush());
        binding.swPush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only changes made by the user's touch act on the setting, and the new state is saved
            // before the push alias is changed.
            if (buttonView.isPressed()) {
                SharedPreference.setOpenPush(isChecked);
                if (!isChecked) {
                    JPushInterface.deleteAlias(this, 0);
                } else {
                    // The alias is bound to the user id only when someone is logged in; turning
                    // push on with no user just saves the preference.
                    if (AppInfo.userInfo != null && SharedPreference.getOpenPush()) {
                        JPushInterface.setAlias(this, 0, AppInfo.userInfo.getUserId());
                    }
                }
            }
        });
    }

    public void exit(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出登录");
        builder.setMessage("确定退出登录当前账户吗？");
        builder.setPositiveButton("确定", (dialog, which) -> doLogout());

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    public void deleteAccount(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("郑重提醒");
        builder.setMessage("您正在操作帐号注销，注销后积分会清零、账户内所有数据将被清空并无法恢复，确认继续吗？");
        // The toast and local logout follow the server's success reply; a failed delete request
        // shows its message and keeps the user logged in.
        builder.setPositiveButton("确定", (dialog, which) -> {
            Api.deleteAccount(new ResultCallback<Object>(this) {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Toast.makeText(SettingActivity.this, "已为您注销，期待与您再次相会", Toast.LENGTH_SHORT).show();
                    doLogout();
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }
            });
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * The order matters: the alias is removed while the user id is still known, then the memory
     * and stored copies of the user are cleared.
     */
    private void doLogout() {
        // the device no longer receives the user's pushes
        JPushInterface.deleteAlias(this, 0);
        AppInfo.userInfo = null;
        SharedPreference.setUserInfo("");
        // Code 2 tells subscribing screens to close; this screen receives it too, through event().
        EventBus.getDefault().post(new MessageEvent(2, ""));//退出
        startActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so finish() is safe when code 2 is posted from elsewhere, such as
     * another screen logging out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == 2) {
            finish();
        }
    }

    public void about(View view) {
        startActivity(AboutUsActivity.class);
    }

    public void onAddress(View view) {
        startActivity(AddressListActivity.class, true);
    }

    public void changePwd(View view) {
        if (AppInfo.userInfo == null || AppInfo.userInfo.getMobile() == null) {
            Toast.makeText(this, "当前还未登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // Changing the pay password also needs an 11-character mobile number after trimming.
        // Changing the login password only needs one to exist.
        if (AppInfo.userInfo.getMobile().trim().length() != 11) {
            Toast.makeText(this, "手机号码不正确，请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }

        startActivity(ChangePayPwdActivity.class);
    }

    public void changeLoginPwd(View view) {
        if (AppInfo.userInfo == null || AppInfo.userInfo.getMobile() == null) {
            Toast.makeText(this, "当前还未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(ChangeLoginPwdActivity.class);
    }

    public void update(View v) {
        UpgradeHelper helper = new UpgradeHelper(this);
        helper.checkUpdate(true);
    }

    public void clear(View v) {
        // The toast uses the size label as it stands before clearing. The label is then reset to
        // the default string, not measured again.
        Toast.makeText(this, "已为您清理" + binding.tvCache.getText().toString() + "存储空间",
                Toast.LENGTH_SHORT).show();
        //清除缓存
        CleanMessageUtil.clearAllCache(this);
        binding.tvCache.setText(getString(R.string.cache_default_value));
    }
}
