/*
 * Shows a paged shop list. The first page loads in onCreate, each load-more request raises
 * currentPage and fetches again, and every result is appended to shopBeans, the same list the
 * adapter displays.
 */
package com.tordanix.welfare.ui.pay;

import android.os.Bundle;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.ShopBean;
import com.tordanix.welfare.databinding.ActivityShopBinding;
import com.tordanix.welfare.ui.adapter.ShopAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity {
    private final List<ShopBean> shopBeans = new ArrayList<>();
    private ShopAdapter adapter;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityShopBinding binding = ActivityShopBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The adapter is built before the first bindData call, so onSuccess cannot reach a null
        // adapter field.
        adapter = new ShopAdapter(shopBeans);
        adapter.setEmptyView(R.layout.layout_empty_shop);
        binding.recyclerView.setAdapter(adapter);

        bindData();
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        });
    }

    private void bindData() {
        Api.getShopList(currentPage, new ResultCallback<List<ShopBean>>(this) {
            @Override
            public void onResponseString(String resp) {
                super.onResponseString(resp);
            }

            @Override
            public void onSuccess(List<ShopBean> data) {
                super.onSuccess(data);
                // A null or empty page counts as the end of the list, so load-more stops asking
                // for further pages.
                if (data != null && data.size() > 0) {
                    shopBeans.addAll(data);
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
