/*
 * Loads the sign-in ranking once when the screen is created and shows it in the recycler view. The
 * list arrives through one asynchronous request, and its success callback creates the adapter.
 */
package com.tordanix.welfare.ui.sign;

import android.os.Bundle;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.SignRankingBean;
import com.tordanix.welfare.databinding.ActivitySignRankingBinding;
import com.tordanix.welfare.ui.adapter.SignRankingAdapter;

import java.util.List;

public class SignRankingActivity extends BaseActivity {
    private ActivitySignRankingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySignRankingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindData();
    }

    private void bindData() {
        // Failures have no override here, so they are left to ResultCallback's own handling.
        Api.getSignRanking(new ResultCallback<List<SignRankingBean>>(this) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
            }

            @Override
            public void onSuccess(List<SignRankingBean> bean) {
                super.onSuccess(bean);
                // A new adapter is created over the returned list as it is, instead of updating an
                // existing one.
                SignRankingAdapter adapter = new SignRankingAdapter(bean);
                binding.recyclerView.setAdapter(adapter);
            }
        });
    }
}
