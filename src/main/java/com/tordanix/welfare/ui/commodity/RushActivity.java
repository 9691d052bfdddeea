/*
 * Loads the rush-buy sessions and shows the goods of one session at a time in a grid, with a
 * horizontal session strip above it. bindData fetches the sessions, selects the first, and wires
 * the strip so that tapping a session moves the checked flag, sets currentRush and swaps that
 * session's goods into the shared goodsBeans list. Tapping a good opens its detail with
 * currentRush's rush data, so goods only reach the grid after currentRush is set.
 */
package com.tordanix.welfare.ui.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.RushBeanList;
import com.tordanix.welfare.databinding.ActivityRushBinding;
import com.tordanix.welfare.ui.adapter.GoodsGridAdapter;
import com.tordanix.welfare.ui.adapter.RushSessionAdapter;

import java.util.ArrayList;
import java.util.List;

public class RushActivity extends BaseActivity {
    private ActivityRushBinding binding;
    private final List<GoodsBean> goodsBeans = new ArrayList<>();
    private RushBeanList currentRush = null;
    private GoodsGridAdapter gridRushAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRushBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        gridRushAdapter = new GoodsGridAdapter(goodsBeans, false);
        binding.rushList.setAdapter(gridRushAdapter);
        // The detail shows the session's window from the RushDetailBean it reads.
        gridRushAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(this, CommodityDetailActivity.class)
                .putExtra("id", goodsBeans.get(position).getId()).putExtra("RushDetailBean", currentRush.getRushBuy())));
        bindData();
    }

    private void bindData() {
        // Cleared before fetching so a reload does not append a second copy of the goods.
        goodsBeans.clear();
        Api.getRushBuyList(new ResultCallback<List<RushBeanList>>(this) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(List<RushBeanList> data) {
                super.onSuccess(data);
                // No sessions leaves the grid empty and currentRush null.
                if (data == null || data.size() == 0)
                    return;
                // A single session hides the strip since there is nothing to switch to.
                if (data.size() == 1)
                    binding.rvRushSession.setVisibility(View.GONE);
                currentRush = data.get(0);
                currentRush.setChecked(true);
                final List<RushBeanList> list = data;
                RushSessionAdapter adapter = new RushSessionAdapter(data);

                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    // Exactly one session stays checked; every row is redrawn so the old selection
                    // clears.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(i == position);
                        adapter.notifyItemChanged(i);
                    }
                    goodsBeans.clear();
                    currentRush = list.get(position);
                    goodsBeans.addAll(currentRush.getGoodsList());
                    gridRushAdapter.notifyDataSetChanged();
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                binding.rvRushSession.setLayoutManager(layoutManager);
                binding.rvRushSession.setAdapter(adapter);

                goodsBeans.addAll(currentRush.getGoodsList());
                gridRushAdapter.notifyDataSetChanged();
            }
        });
    }
}
