/*
 * Lists the user's collected goods page by page, using Api.getCollectGoodsList. The pages go into
 * goodsBeans, the list behind GoodsAdapter, and an empty-state layout shows when it has no items.
 * Swipe refresh returns to page 1 with an empty list, and scrolling to the end raises the page.
 * bindData adds each page and sets the load-more state, and tapping an item opens the commodity
 * detail for its id.
 */
package com.tordanix.welfare.ui.mine;

import android.os.Bundle;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.databinding.ActivityMyCollectionBinding;
import com.tordanix.welfare.ui.adapter.GoodsAdapter;
import com.tordanix.welfare.utils.MUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

    private ActivityMyCollectionBinding binding;
    private GoodsAdapter adapter;

    private int currentPage = 1;
    private final List<GoodsBean> goodsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyCollectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adapter = new GoodsAdapter(goodsBeans);
        binding.recyclerView.setAdapter(adapter);
        // This layout shows whenever goodsBeans is empty, including when the user has collected
        // nothing.
        adapter.setEmptyView(R.layout.layout_empty_data2);

        adapter.setOnItemClickListener((adapter, view, position) ->
                MUtils.startCommodityDetailActivity(this, goodsBeans.get(position).getId())
        );

        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            // The page is reset and the list emptied before the request, so page 1 replaces the
            // old rows instead of being added after them.
            currentPage = 1;
            goodsBeans.clear();
            adapter.notifyDataSetChanged();
            bindData();
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The page is raised before the request, and onFailure lowers it again if that page
            // fails.
            currentPage++;
            bindData();
        });
        bindData();
    }

    private void bindData() {
        Api.getCollectGoodsList(currentPage, new ResultCallback<List<GoodsBean>>(this) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
            }

            @Override
            public void onSuccess(List<GoodsBean> data) {
                super.onSuccess(data);
                binding.swipeRefreshLayout.setRefreshing(false);
                // A null or empty page is taken as the end of the list: loadMoreEnd stops further
                // page requests, and the rows are not redrawn.
                if (null != data && data.size() > 0) {
                    goodsBeans.addAll(data);
                    adapter.notifyDataSetChanged();
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                binding.swipeRefreshLayout.setRefreshing(false);
                // A failure on page 1 only stops the spinner. A failed later page is rolled back,
                // for example from 4 to 3, so the retry asks for page 4 again.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
