/*
 * Lets the user pick one coupon from the shared list AppInfo.onlineCouponBeans and returns it to
 * the caller. The caller may pass the current choice under the extra "OnlineCouponBean". bindData
 * marks the list entry with that id as checked, then copies the list into the adapter. Tapping a
 * row sends that row's bean back under the same key with RESULT_OK and closes the screen.
 */
package com.tordanix.welfare.ui.coupon;

import android.content.Intent;
import android.os.Bundle;

import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.OnlineCouponBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityChooseCouponBinding;
import com.tordanix.welfare.ui.adapter.CouponChooseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponActivity extends BaseActivity {

    /**
     * The adapter is given this same list instance, so rows must be changed in place and followed
     * by a notify call.
     */
    private final List<OnlineCouponBean> beans = new ArrayList<>();
    private CouponChooseAdapter adapter;
    private OnlineCouponBean checkedCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityChooseCouponBinding binding = ActivityChooseCouponBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adapter = new CouponChooseAdapter(beans);
        binding.recyclerView.setAdapter(adapter);
        // Read before bindData, which needs it to pick the row to mark. It is null when the caller
        // passes no selection.
        checkedCoupon = (OnlineCouponBean) getIntent().getSerializableExtra("OnlineCouponBean");
        bindData();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("OnlineCouponBean", beans.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void bindData() {
        if (AppInfo.onlineCouponBeans == null || AppInfo.onlineCouponBeans.size() == 0) {
            return;
        }
        // Flags are reset on the shared beans themselves, so a mark left from an earlier visit
        // does not carry over.
        for (OnlineCouponBean bean : AppInfo.onlineCouponBeans) {
            bean.setChecked(false);
        }
        for (OnlineCouponBean bean : AppInfo.onlineCouponBeans) {
            // Only the first bean whose id equals the passed coupon's id is marked. A null id
            // marks none.
            if (checkedCoupon != null && checkedCoupon.getId() != null && checkedCoupon.getId().equals(bean.getId())) {
                bean.setChecked(true);
                break;
            }
        }
        beans.addAll(AppInfo.onlineCouponBeans);
        adapter.notifyDataSetChanged();
    }
}
