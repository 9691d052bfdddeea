/*
 * Loads the card information for the order id passed as the "id" intent extra and lists it with
 * CardInfoAdapter once the reply arrives.
 */
package com.tordanix.welfare.ui.order;

import android.os.Bundle;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.CardInfoBean;
import com.tordanix.welfare.databinding.ActivityViewCardBinding;
import com.tordanix.welfare.ui.adapter.CardInfoAdapter;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.List;

public class ViewCardActivity extends SwipeBackActivity {

    private ActivityViewCardBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityViewCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindData();

    }

    private void bindData() {
        Api.getFuLuCardInfo(getIntent().getStringExtra("id"), new ResultCallback<List<CardInfoBean>>(this) {
            @Override
            public void onResponseString(String s) {
                super.onResponseString(s);
            }

            @Override
            public void onSuccess(List<CardInfoBean> data) {
                super.onSuccess(data);
                // On a null reply no adapter is set, so the list stays empty.
                if (data != null) {
                    binding.recyclerView.setAdapter(new CardInfoAdapter(data));
                }
            }
        });
    }

}
