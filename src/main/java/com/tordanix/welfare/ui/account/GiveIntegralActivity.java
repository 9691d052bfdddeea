/*
 * Transfers the user's points to another account. The screen shows the current balance, and onSave
 * checks that mobile, name and amount are filled before asking for confirmation. doSaveApi then
 * sends the three values as entered. On success it posts a MessageEvent with code 5, sets
 * RESULT_OK and closes.
 */
package com.tordanix.welfare.ui.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityGiveIntegralBinding;
import com.tordanix.welfare.utils.MUtils;

import org.greenrobot.eventbus.EventBus;

public class GiveIntegralActivity extends BaseActivity {

    private ActivityGiveIntegralBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGiveIntegralBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without a logged-in user there is no balance to show, so the screen closes at once; the
        // return keeps the balance line from running.
        if (AppInfo.userInfo == null) {
            finish();
            return;
        }
        binding.tvTotal.setText(MUtils.formatBalance(AppInfo.userInfo.getIntergral()));
    }

    /**
     * Only emptiness is checked here, and the amount is passed on as text with no numeric check.
     * The confirmation dialog repeats the name and amount for the user to verify. Only the
     * positive button starts the request; cancel just closes the dialog.
     */
    public void onSave(View view) {
        if (binding.etMobile.getText().length() == 0) {
            Toast.makeText(this, "请输入您要转入的账户手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (binding.etName.getText().length() == 0) {
            Toast.makeText(this, "请输入您要转入的账户姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (binding.etAmount.getText().length() == 0) {
            Toast.makeText(this, "请输入转赠积分值", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("扣款提示");
        builder.setMessage(String.format("请务必核对手机号码与姓名是否正确!\n确定要转赠给「%s」%s积分吗？", binding.etName.getText().toString(), binding.etAmount.getText().toString()));
        builder.setPositiveButton("确定", (dialog, which) -> doSaveApi());
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void doSaveApi() {
        Api.giveIntegral(binding.etMobile.getText().toString(), binding.etName.getText().toString(), binding.etAmount.getText().toString(), new ResultCallback<Object>(this) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText(mContext, "转赠成功", Toast.LENGTH_SHORT).show();
                // Code 5 is the event IntegralActivity listens for to reload its log from page 1.
                EventBus.getDefault().post(new MessageEvent(5, ""));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
