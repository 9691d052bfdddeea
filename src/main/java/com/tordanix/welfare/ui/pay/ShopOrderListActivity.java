/*
 * Lists the user's shop orders page by page and opens a detail popup for the tapped row. Pages are
 * appended to shopOrderBeans. currentPage goes up on each load-more request and back down when
 * that request fails.
 */
package com.tordanix.welfare.ui.pay;

import android.os.Bundle;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.ShopOrderBean;
import com.tordanix.welfare.databinding.ActivityShopOrderListBinding;
import com.tordanix.welfare.ui.adapter.ShopOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderListActivity extends BaseActivity {

    private final List<ShopOrderBean> shopOrderBeans = new ArrayList<>();
    private ShopOrderAdapter adapter;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityShopOrderListBinding binding = ActivityShopOrderListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new ShopOrderAdapter(shopOrderBeans);
        binding.recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_data2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        });
        // position indexes shopOrderBeans directly; it matches the rows because the adapter was
        // given this same list and every page is appended to it.
        adapter.setOnItemClickListener((adapter, view, position) -> ShopOrderDetailDialog.showDialog(ShopOrderListActivity.this, binding.getRoot(), shopOrderBeans.get(position)));
        bindData();
    }

    private void bindData() {
        Api.getShopOrderList(currentPage, new ResultCallback<List<ShopOrderBean>>(this) {
            @Override
            public void onResponseString(String resp) {
                super.onResponseString(resp);
            }

            @Override
            public void onSuccess(List<ShopOrderBean> data) {
                super.onSuccess(data);
                // A null or empty reply ends loading, including on the first page, which leaves
                // the list empty so the adapter's empty view can show.
                if (data != null && data.size() > 0) {
                    shopOrderBeans.addAll(data);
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
