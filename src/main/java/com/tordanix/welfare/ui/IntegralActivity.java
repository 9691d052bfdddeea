/*
 * Shows the user's integral log as a paged list, fetching page 1 on creation and one more page
 * each time the adapter asks for more. Every fetched page is appended to the single list the
 * adapter was built on, so refreshing the adapter is enough to show new rows. An empty or null
 * page tells the adapter that paging has ended.
 */
package com.tordanix.welfare.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.IntegralBean;
import com.tordanix.welfare.ui.adapter.IntegralAdapter;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends SwipeBackActivity {

    @BindView(R.id.list)
    RecyclerView recyclerView;

    private IntegralAdapter adapter;
    private int currentPage = 1;

    /**
     * The adapter is given this same list, so entries added here appear after
     * notifyDataSetChanged.
     */
    private List<IntegralBean> integralBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        ButterKnife.bind(this);
        bindData();
        adapter = new IntegralAdapter(integralBeans);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_data2, recyclerView);
        adapter.setOnLoadMoreListener(() -> {
            // The page number is advanced before the request, so the first load-more asks for page
            // 2.
            currentPage++;
            bindData();
        }, recyclerView);
    }

    private void bindData() {
        Api.getUserIntegralLog(currentPage, new ResultCallback<List<IntegralBean>>(IntegralActivity.this) {

            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess(List<IntegralBean> response) {
                super.onSuccess(response);
                // A non-empty page is appended and load-more is re-armed with loadMoreComplete; a
                // null or empty page calls loadMoreEnd instead, ending further paging.
                if (response!= null && response.size() >0) {
                    integralBeans.addAll(response);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                } else{
                    adapter.loadMoreEnd();
                }
            }
        });
    }


}
