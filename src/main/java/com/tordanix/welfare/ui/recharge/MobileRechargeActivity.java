/*
 * Lets the user pick a top-up amount and submit a phone recharge. onCreate pre-fills the phone
 * field from the logged-in user and loads the amount list. A tap on the list stores the chosen
 * entry in currentAb, and onSubmit reads it. The charge request is sent only after the user
 * confirms a dialog.
 */
package com.tordanix.welfare.ui.recharge;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.RechargeAmountBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityMobileRechargeBinding;
import com.tordanix.welfare.ui.adapter.MobileRechargeAdapter;

import java.util.List;

public class MobileRechargeActivity extends BaseActivity {

    private ActivityMobileRechargeBinding binding;
    /**
     * Entry tapped last in the amount list; it stays null until a tap, and onSubmit refuses to
     * continue while it is null.
     */
    private RechargeAmountBean currentAb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMobileRechargeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // With no logged-in user the screen stays with an empty list, so currentAb is never set
        // and every submit stops at the first check.
        if (AppInfo.userInfo == null)
            return;

        binding.etPhone.setText(AppInfo.userInfo.getMobile());
        Api.getFaceList(new ResultCallback<List<RechargeAmountBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(final List<RechargeAmountBean> rechargeAmountBeans) {
                super.onSuccess(rechargeAmountBeans);
                MobileRechargeAdapter adapter = new MobileRechargeAdapter(rechargeAmountBeans);
                binding.recyclerView.setAdapter(adapter);

                // The listener closes over the list it was built from, so the tapped position
                // indexes the same data the adapter shows.
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    currentAb = rechargeAmountBeans.get(position);
                    // Checked state is set by amount, not by position: each entry whose amount
                    // matches the tapped one is checked and all others are cleared. A full refresh
                    // then redraws every row.
                    for (RechargeAmountBean ab : rechargeAmountBeans) {
                        boolean checked = ab.getAmount() == currentAb.getAmount();
                        ab.setChecked(checked);
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    public void onFinish(View view) {
        finish();
    }

    public void onRecord(View view) {
        startActivity(MobileRecordActivity.class);
    }

    public void onSubmit(View view) {

        if (currentAb == null) {
            Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the length is checked. Eleven characters of any kind pass, while a ten-character
        // entry is rejected.
        if (binding.etPhone.getText().length() != 11) {
            Toast.makeText(this, "请输入正确的充值号码", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("扣款提示");
        builder.setMessage(String.format("您正在给手机号码【%s】充值【%s】元，扣款成功后将无法申请退回，确认继续吗？",
                binding.etPhone.getText().toString(), currentAb.getAmount()));
        // The request is sent only from the positive button. The phone text is read again at that
        // moment, and the integral and amount are passed as strings built from currentAb.
        builder.setPositiveButton("确定", (dialog, which) -> Api.doMobileRecharge(binding.etPhone.getText().toString(),
                String.valueOf(currentAb.getIntegral()), String.valueOf(currentAb.getAmount()),
                new ResultCallback<Object>(this) {
                    @Override
                    public void onResponseString(String response) {
                        super.onResponseString(response);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        Toast.makeText(mContext, "充值成功，大约两小时到账，请耐心等待", Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; on any other outcome the user stays
                        // here to try again.
                        MobileRechargeActivity.this.finish();
                    }
                }));

        builder.setNegativeButton("再想想", null);
        builder.show();

    }
}
