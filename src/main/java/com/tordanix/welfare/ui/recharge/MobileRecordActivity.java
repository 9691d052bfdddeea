/*
 * Shows the user's mobile recharge history as a list that loads more pages as it scrolls. All
 * pages are added to one shared list that the adapter shows. currentPage names the page bindData
 * asks for next. The load-more module is told whether each page finished, was the last one, or
 * failed.
 */
package com.tordanix.welfare.ui.recharge;

import android.os.Bundle;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.MobileRechargeRecordBean;
import com.tordanix.welfare.databinding.ActivityMobileRecordBinding;
import com.tordanix.welfare.ui.adapter.MobileAdapter;

import java.util.ArrayList;
import java.util.List;

public class MobileRecordActivity extends BaseActivity {

    private ActivityMobileRecordBinding binding;
    /**
     * Pages are counted from 1, and the first page is fetched straight from onCreate.
     */
    private int currentPage = 1;
    private final List<MobileRechargeRecordBean> recordBeans = new ArrayList<>();
    private MobileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMobileRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new MobileAdapter(recordBeans);
        binding.recyclerView.setAdapter(adapter);

        adapter.setEmptyView(R.layout.layout_empty_data2);
        // The page number is raised before the request, so bindData always asks for currentPage as
        // it stands.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        });

        bindData();
    }

    private void bindData() {

        Api.getRechargeList(currentPage, new ResultCallback<List<MobileRechargeRecordBean>>(this) {

            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<MobileRechargeRecordBean> mobileRechargeRecordBeans) {
                super.onSuccess(mobileRechargeRecordBeans);
                // A null or empty page ends paging. A page with items is appended after the
                // earlier ones, since recordBeans is never cleared.
                if (mobileRechargeRecordBeans != null &&
                        mobileRechargeRecordBeans.size() > 0) {
                    recordBeans.addAll(mobileRechargeRecordBeans);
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
                    // The page number is wound back so a retry asks for the same page again. A
                    // failed first page leaves the counter at 1 and the load-more state as it was.
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
