/*
 * Shows the user's power log as a paged list. It reloads from the start when an event with code 5
 * arrives on the default EventBus; PayUtil posts that event for an order of type 0. The activity
 * is subscribed from onCreate until onDestroy, and every page is appended to powerBeans.
 */
package com.tordanix.welfare.ui.power;

import android.os.Bundle;
import android.view.View;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.PowerBean;
import com.tordanix.welfare.databinding.ActivityPowerAccountBinding;
import com.tordanix.welfare.ui.adapter.PowerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PowerAccountActivity extends BaseActivity {
    private final List<PowerBean> powerBeans = new ArrayList<>();
    private PowerAdapter adapter;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPowerAccountBinding binding = ActivityPowerAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registration lasts until onDestroy unregisters it; if the unregister were dropped, the
        // bus would keep holding this activity.
        EventBus.getDefault().register(this);

        bindData();

        // The title bar's right-hand text is hidden but still takes its space.
        binding.titleBar.getRightTextView().setVisibility(View.INVISIBLE);
        adapter = new PowerAdapter(powerBeans);
        binding.recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_data2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * This runs on the main thread, so the list and adapter are only changed on the UI thread.
     * Clearing before the fetch matters because onSuccess appends: without it, page 1 would be
     * added after the old rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == 5) {
            currentPage = 1;
            powerBeans.clear();
            adapter.notifyDataSetChanged();
            bindData();
        }
    }

    private void bindData() {
        Api.getUserPowerLog(currentPage, new ResultCallback<List<PowerBean>>(this) {
            @Override
            public void onResponseString(String resp) {
                super.onResponseString(resp);
            }

            @Override
            public void onSuccess(List<PowerBean> data) {
                super.onSuccess(data);
                if (data != null && data.size() > 0) {
                    powerBeans.addAll(data);
                    adapter.notifyDataSetChanged();
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // A failed next page is asked for again when the user taps to retry.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
