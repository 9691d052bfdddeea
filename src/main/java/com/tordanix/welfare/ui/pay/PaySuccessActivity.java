/*
 * Shows the shop name and amount of a finished payment, taken from the ShopOrderBean that
 * BarcodePayActivity passes under the extra key ShopOrderBean.
 */
package com.tordanix.welfare.ui.pay;

import android.os.Bundle;

import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.ShopOrderBean;
import com.tordanix.welfare.databinding.ActivityPaySuccessBinding;

/**
 * 支付成功界面
 */
public class PaySuccessActivity extends BaseActivity {
    private ActivityPaySuccessBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPaySuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ShopOrderBean bean = (ShopOrderBean) getIntent().getSerializableExtra("ShopOrderBean");
        // Without an order there is nothing to display, so the screen closes at once.
        if (bean == null) {
            finish();
            return;
        }
        binding.tvOk.setOnClickListener(v ->  finish());

        binding.tvShopName.setText(bean.getName());
        // The price is printed with String.valueOf, without the points formatting used on the
        // other pay screens.
        binding.tvAmount.setText(String.valueOf(bean.getPrice()));

    }
}
