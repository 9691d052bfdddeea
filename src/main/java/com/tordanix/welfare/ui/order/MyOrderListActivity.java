/*
 * Pages through the user's orders, filtered by a "type" extra, in a list with load-more. bindData
 * fetches currentPage and appends the results to the shared orderBeans list. Load-more increments
 * the page first, and a failure rolls it back. onClean resets to page 1, empties the list and
 * refetches. It runs on EventBus codes 5 and 6 and on a RESULT_OK return from the order detail
 * screen, while code 18 closes the screen. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.tordanix.welfare.ui.order;

import android.content.Intent;
import android.os.Bundle;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.OrderBean;
import com.tordanix.welfare.databinding.ActivityMyOrderListBinding;
import com.tordanix.welfare.ui.adapter.OrderAdapter;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderListActivity extends SwipeBackActivity {

    /**
     * The type filter is sent to the server with every page request and also chooses the title.
     */
    private int type = 0;
    private OrderAdapter orderAdapter;
    /**
     * Pages are 1-based, and onClean resets to 1.
     */
    private int currentPage = 1;
    /**
     * The adapter is built on this very list, so mutating it and then calling notifyDataSetChanged
     * updates the view.
     */
    private final List<OrderBean> orderBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMyOrderListBinding binding = ActivityMyOrderListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EventBus.getDefault().register(this);

        orderAdapter = new OrderAdapter(orderBeans);
        binding.recyclerView.setAdapter(orderAdapter);
        orderAdapter.setEmptyView(R.layout.layout_empty_data2);

        // The page is advanced before the fetch, and onFailure steps it back so a retry asks for
        // the same page.
        orderAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        });

        type = getIntent().getIntExtra("type", 0);
        // A type outside 0, 1, -1 and 99 keeps whatever title the layout sets.
        switch (type) {
            case 0:
                binding.titleBarView.setTitle("待发货订单");
                break;
            case 1:
                binding.titleBarView.setTitle("已发货订单");
                break;
            case -1:
                binding.titleBarView.setTitle("退款订单");
                break;
            case 99:
                binding.titleBarView.setTitle("全部订单");
                break;
        }

        // position indexes orderBeans directly, and request code 0 is the one onActivityResult
        // checks for.
        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
            intent.putExtra("id", orderBeans.get(position).getId());
            startActivityForResult(intent, 0);
        });

        bindData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handlers run on the main thread because they finish the activity or change the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == 18) {
            finish();
        } else if (event.getCode() == 5) {
            onClean();
        } else if (event.getCode() == 6) {
            onClean();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen triggers a full reload.
        if (resultCode == RESULT_OK && requestCode == 0)
            onClean();
    }

    /**
     * Rows are cleared and the adapter notified before refetching, so stale orders disappear and
     * paging restarts from page 1.
     */
    private void onClean() {
        currentPage = 1;
        orderBeans.clear();
        orderAdapter.notifyDataSetChanged();
        bindData();
    }

    private void bindData() {
        Api.getOrderList(currentPage, type, new ResultCallback<List<OrderBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<OrderBean> result) {
                super.onSuccess(result);
                // A null or empty page ends load-more. For example, if page 3 comes back empty,
                // loadMoreEnd is called and no page 4 is requested.
                if (result != null && !result.isEmpty()) {
                    orderBeans.addAll(result);
                    orderAdapter.notifyDataSetChanged();
                    orderAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    orderAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // A failed next page is asked for again when the user taps to retry.
                if (currentPage > 1) {
                    // For example, a failed page 3 puts currentPage back to 2, so the retry's
                    // increment requests page 3 again.
                    currentPage--;
                    orderAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

}
