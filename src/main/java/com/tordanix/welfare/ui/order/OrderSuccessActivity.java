/*
 * Shows the reward for the order just placed. The order id is read once from
 * AppInfo.currentOrderId and that field is cleared; if it is null, the order list opens instead
 * and the screen closes. bindData fetches the reward, fills the points and game-count views and a
 * recommendation grid, and sets isGetData. startBindDataHandler then refetches every 2 seconds,
 * but only if that first response has arrived. onDestroy empties the handler queue so no refetch
 * outlives the screen.
 */
package com.tordanix.welfare.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.OrderRewardBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityOrderSuccessBinding;
import com.tordanix.welfare.ui.adapter.GoodsGridRecommendAdapter;
import com.tordanix.welfare.utils.MUtils;

public class OrderSuccessActivity extends BaseActivity {

    private ActivityOrderSuccessBinding binding;

    private String orderId;
    /**
     * Counts fetches made so far, starting at 1 for the fetch in onCreate; polling stops once it
     * reaches 20.
     */
    private int count = 1;
    /**
     * Never reset, so after one successful response a later failed fetch does not stop the
     * polling.
     */
    private boolean isGetData = false;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOrderSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (AppInfo.currentOrderId == null) {
            startOrderList();
            finish();
            return;
        }

        orderId = AppInfo.currentOrderId;
        // Cleared at once, so a later launch with no new order goes to the order list.
        AppInfo.currentOrderId = null;

        if (getIntent().getBooleanExtra("success", false)) {
            binding.tvFdTitle.setText("恭喜 您已获得福豆");
        }

        binding.ivClose.setOnClickListener(v -> finish());
        binding.btView.setOnClickListener(v -> startOrderList());
        binding.ivLuckBg.setOnClickListener(v -> MUtils.startGameWebView(this));
        binding.tvFd.setOnClickListener(v -> startWebView(MUtils.getPowerMainUrl(), true, false));

        bindData();
        startBindDataHandler();
    }

    private void bindData() {
        Api.getOrderReward(orderId, new ResultCallback<OrderRewardBean>(this) {

            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(OrderRewardBean data) {
                super.onSuccess(data);
                // Returns before setting isGetData, so an empty first response ends the polling at
                // the first tick.
                if (data == null) return;
                isGetData = true;

                // 福豆
                binding.tvFd.setText(String.valueOf(data.getEnergyValue()));

                // 游戏次数
                if (data.getLuckNum() > 0) {
                    binding.tvGame.setText(String.valueOf(data.getLuckNum()));
                    binding.groupGame.setVisibility(View.VISIBLE);
                }

                GoodsGridRecommendAdapter adapter = new GoodsGridRecommendAdapter(data.getRecommendGoodsList());
                binding.recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((a, v, position) -> {
                    MUtils.startCommodityDetailActivity(OrderSuccessActivity.this, data.getRecommendGoodsList().get(position).getId());
                });
            }

            // Overridden with an empty body, so a failed fetch changes no view.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    // 获取到数据后每2秒刷新一次，最多20次
    private void startBindDataHandler() {
        // The first tick comes 2 seconds after onCreate and ends the polling for good if no data
        // has arrived. Otherwise each tick refetches and reposts itself until count reaches 20,
        // which makes 19 further fetches over about 38 seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGetData) return;
                if (count < 20) {
                    count++;
                    bindData();
                    handler.postDelayed(this, 2000);
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending tick before the activity is torn down, so no repost reaches a
        // destroyed binding.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startOrderList() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 99);
        startActivity(MyOrderListActivity.class, bundle, true);
    }
}
