/*
 * Shows the user's points history as a paged list. bindData requests the page in currentPage and
 * appends the results to integralBeans, which the adapter displays; the load-more callback
 * advances the page first. The title bar's right button starts hidden and is shown, opening
 * GiveIntegralActivity, only when the company info allows giving points. A MessageEvent with code
 * 5 resets paging and reloads, with EventBus registration in onCreate and removal in onDestroy.
 */
package com.tordanix.welfare.ui.account;

import android.os.Bundle;
import android.view.View;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.CompanyBean;
import com.tordanix.welfare.bean.IntegralBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityIntegralBinding;
import com.tordanix.welfare.ui.adapter.IntegralAdapter;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralActivity extends SwipeBackActivity {
    /**
     * List backing the adapter; bindData only appends to it and the event handler clears it.
     */
    private final List<IntegralBean> integralBeans = new ArrayList<>();
    private IntegralAdapter adapter;
    /**
     * Page number of the latest request, starting at 1.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityIntegralBinding binding = ActivityIntegralBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);
        bindData();
        binding.titleBar.getRightTextView().setVisibility(View.INVISIBLE);
        adapter = new IntegralAdapter(integralBeans);
        binding.recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_data2);
        // The page is advanced before the request, so onFailure steps it back when that page
        // fails.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        });
        Api.getCompanyInfo(AppInfo.userInfo.getCompanyId(), new ResultCallback<CompanyBean>(this) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess(CompanyBean bean) {
                super.onSuccess(bean);
                // A null bean or a false flag leaves the button invisible.
                if (bean != null && bean.isCanGiveIntegral()) {
                    binding.titleBar.getRightTextView().setVisibility(View.VISIBLE);
                    binding.titleBar.getRightTextView().setOnClickListener(v -> startActivity(GiveIntegralActivity.class, true));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        switch (event.getCode()) {
            case 5: {
                // Paging is reset and the list cleared before the reload, so the first page
                // replaces the old rows instead of being appended after them.
                currentPage = 1;
                integralBeans.clear();
                adapter.notifyDataSetChanged();
                bindData();
            }
            break;
        }
    }

    private void bindData() {
        Api.getUserIntegralLog(currentPage, new ResultCallback<List<IntegralBean>>(this) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess(List<IntegralBean> integralBeans) {
                super.onSuccess(integralBeans);
                // A null or empty page marks the list as ended. For example, if page 3 returns
                // nothing, loadMoreEnd is called and no further page is requested.
                if (integralBeans != null && integralBeans.size() > 0) {
                    IntegralActivity.this.integralBeans.addAll(integralBeans);
                    adapter.notifyDataSetChanged();
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else adapter.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // A failed next page is asked for again when the user taps to retry.
                if (currentPage > 1) {
                    // Rolling back keeps currentPage at the last page that loaded: a failed page 3
                    // sets it back to 2, so the retry asks for 3 again. A failed first page is
                    // left unchanged.
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
