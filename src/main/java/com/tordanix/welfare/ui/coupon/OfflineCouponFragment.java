/*
 * Shows the user's vouchers, fetched by Api.getMyCouponList with a fixed argument of 1 in a single
 * load with no paging. Each row's shopping button opens a commodity list filtered by that
 * voucher's card number. The fragment listens on EventBus, and on a message with code 5 it empties
 * the list and fetches it again.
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
import com.tordanix.welfare.bean.CouponBean;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.databinding.LayoutRecyclerListBinding;
import com.tordanix.welfare.ui.adapter.CouponAdapter;
import com.tordanix.welfare.utils.MUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineCouponFragment extends BaseFragment {

    /**
     * CouponAdapter shares this list by reference, so every change here is followed by
     * notifyDataSetChanged.
     */
    private final List<CouponBean> couponBeans = new ArrayList<>();
    private CouponAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutRecyclerListBinding binding = LayoutRecyclerListBinding.inflate(getLayoutInflater());
        // The check stops a second onCreateView, as when the view is rebuilt while the fragment
        // lives on, from registering the same subscriber twice. EventBus rejects a second
        // registration with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        adapter = new CouponAdapter(couponBeans);
        binding.recyclerView.setAdapter(adapter);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_record, binding.getRoot(), false);
        // The child id must be registered here, or clicks on it never reach the item-child
        // listener below.
        adapter.addChildClickViewIds(R.id.tv_shopping);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_shopping) {
                GoodListRequestBean bean = new GoodListRequestBean();
                // position indexes couponBeans directly, which holds because the adapter renders
                // this same list.
                bean.setCardNo(couponBeans.get(position).getCardNo());
                bean.setTitle("待兑换商品");
                MUtils.startCommodityListActivity(getContext(), bean);
            }
        });
        // The empty view comes from a shared layout, so its text and image are set here for this
        // list.
        TextView tvTip = emptyView.findViewById(R.id.tv_tips);
        tvTip.setText("暂时没有兑换券");
        ImageView iv = emptyView.findViewById(R.id.iv);
        iv.setImageResource(R.mipmap.icon_empty_coupon);
        bindData();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 5) {
            // Rows are cleared and shown empty before the reload, so stale rows are not visible
            // while the request runs. onSuccess clears again before adding.
            couponBeans.clear();
            adapter.notifyDataSetChanged();
            bindData();
        }
    }

    private void bindData() {
        Api.getMyCouponList(1, new ResultCallback<List<CouponBean>>(getContext()) {
            @Override
            public void onResponseString(String jsonString) {
                super.onResponseString(jsonString);
            }

            @Override
            public void onSuccess(List<CouponBean> list) {
                super.onSuccess(list);
                // A null list leaves the current rows untouched. An empty list clears them, and
                // the empty view shows.
                if (list != null) {
                    couponBeans.clear();
                    couponBeans.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
