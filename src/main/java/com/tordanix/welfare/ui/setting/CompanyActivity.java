/*
 * Shows the logged-in user's company: its name, subtitle, description, web address and logo. The
 * name comes from the locally held user info. The other fields fill in when the company info
 * request returns. Tapping the web address opens it in the in-app web view, with the company name
 * as its title.
 */
package com.tordanix.welfare.ui.setting;

import android.graphics.Paint;
import android.os.Bundle;

import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.CompanyBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityCompanyBinding;

public class CompanyActivity extends BaseActivity {

    private ActivityCompanyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCompanyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The request is started before the link styling below, and its reply fills the same views
        // later.
        bindData();

        binding.tvWeb.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        binding.tvWeb.getPaint().setAntiAlias(true);// 抗锯齿
        // The text is read at tap time, so a tap before the reply arrives opens whatever text the
        // view already holds.
        binding.tvWeb.setOnClickListener(v -> startWebView(binding.tvWeb.getText().toString(),
                binding.tvName.getText().toString()));
    }

    private void bindData() {
        // Needs AppInfo.userInfo to be set. The name appears at once, while the company id keys
        // the request for the other fields.
        binding.tvName.setText(AppInfo.userInfo.getCompanyName());
        Api.getCompanyInfo(AppInfo.userInfo.getCompanyId(), new ResultCallback<CompanyBean>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(CompanyBean companyBean) {
                super.onSuccess(companyBean);
                binding.tvTips.setText(companyBean.getSubTitle());
                binding.tvDesc.setText(companyBean.getMemo());
                binding.tvWeb.setText(companyBean.getCompanyUrl());
                // The logo is loaded into the avatar view asynchronously, after the text fields
                // are set.
                GlideApp.with(mContext).load(companyBean.getLogoUrl()).into(binding.ivAvatar);
            }
        });
    }
}
