/*
 * Shows the user's online coupons page by page from Api.getMyOnlineCouponList, starting at page 1.
 * currentPage is the shared cursor: the load-more listener advances it before fetching, a failed
 * later page steps it back, and a finished transfer resets it to 1 and reloads from scratch. Each
 * successful page is appended to beans, which the adapter renders directly.
 */
package com.tordanix.welfare.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseFragment;
import com.tordanix.welfare.bean.OnlineCouponBean;
import com.tordanix.welfare.databinding.LayoutRecyclerListBinding;
import com.tordanix.welfare.ui.adapter.OnlineCouponAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnlineCouponFragment extends BaseFragment {
    private OnlineCouponAdapter adapter;
    private final List<OnlineCouponBean> beans = new ArrayList<>();
    /**
     * Number of the page the next bindData call requests. Pages start at 1.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutRecyclerListBinding binding = LayoutRecyclerListBinding.inflate(getLayoutInflater());
        adapter = new OnlineCouponAdapter(beans);
        binding.recyclerView.setAdapter(adapter);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_record, binding.getRoot(), false);
        adapter.setEmptyView(emptyView);
        adapter.addChildClickViewIds(R.id.tv_transfer);
        TextView tvTip = emptyView.findViewById(R.id.tv_tips);
        tvTip.setText("暂时没有优惠券");
        ImageView iv = emptyView.findViewById(R.id.iv);
        iv.setImageResource(R.mipmap.icon_empty_coupon);
        bindData();
        // Each scroll to the end asks for the next page. For example, after page 1 loads,
        // currentPage becomes 2 and bindData appends page 2's rows.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The callback runs after a successful transfer. The cursor returns to 1 and the list
            // is cleared before refetching, so rows already shown are not appended a second time.
            TransferCouponDialog.showDialog(requireContext(), binding.getRoot(), beans.get(position), () -> {
                currentPage = 1;
                beans.clear();
                adapter.notifyDataSetChanged();
                bindData();
            });
        });
        return binding.getRoot();
    }

    private void bindData() {
        Api.getMyOnlineCouponList(currentPage, new ResultCallback<List<OnlineCouponBean>>(getContext()) {
            @Override
            public void onResponseString(String jsonString) {
                super.onResponseString(jsonString);
            }

            @Override
            public void onSuccess(List<OnlineCouponBean> list) {
                super.onSuccess(list);
                // A null or empty page ends paging and keeps the rows already shown. On page 1
                // this leaves the empty view showing.
                if (list == null || list.size() <= 0) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                    return;
                }
                beans.addAll(list);
                adapter.notifyDataSetChanged();
                adapter.getLoadMoreModule().loadMoreComplete();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // A failed next page is asked for again when the user taps to retry.
                if (currentPage > 1) {
                    // Page 1 is never stepped back, so currentPage stays at 1 or above. For
                    // example, a failed page 3 sets it to 2, and the retry raises it to 3 again.
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
