/*
 * Lists the user's saved addresses fetched with Api.getAddress. The title bar's right text opens
 * AddAddressActivity with request code 0, and a RESULT_OK reply reloads the list. The list also
 * reloads on MessageEvent code 17 from EventBus, which is registered in onCreate and unregistered
 * in onDestroy. When started with the "choose" extra set to true, tapping an address returns it as
 * the "AddressBean" extra with RESULT_OK.
 */
package com.tordanix.welfare.ui.address;

import android.content.Intent;
import android.os.Bundle;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.AddressBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.databinding.ActivityAddressListBinding;
import com.tordanix.welfare.ui.adapter.AddressAdapter;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends SwipeBackActivity {

    private ActivityAddressListBinding binding;
    /**
     * In choose mode the screen acts as a picker and returns the tapped address instead of only
     * displaying the list.
     */
    private boolean isChoose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddressListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registering here pairs with the unregister in onDestroy, so the subscriber lives exactly
        // as long as the activity.
        EventBus.getDefault().register(this);

        isChoose = getIntent().getBooleanExtra("choose", false);
        if (isChoose) {
            binding.titleBar.setTitle("请选择地址");
        }
        binding.titleBar.getRightTextView().setOnClickListener(v -> {
            Intent intent = new Intent(this, AddAddressActivity.class);
            startActivityForResult(intent, 0);
        });

        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // Code 17 is posted by AddAddressActivity after an address is deleted.
        if (event.getCode() == 17) {
            bindData(); // 刷新列表
        }
    }

    private void bindData() {
        Api.getAddress(new ResultCallback<List<AddressBean>>(this) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess(final List<AddressBean> addressBeans) {
                super.onSuccess(addressBeans);
                // Each load creates a fresh adapter instead of updating the old one, so the click
                // listener is attached to the new adapter every time.
                AddressAdapter adapter = new AddressAdapter(AddressListActivity.this, addressBeans);
                adapter.setEmptyView(R.layout.layout_empty_data2);
                binding.recyclerView.setAdapter(adapter);

                if (isChoose) {
                    adapter.setOnItemClickListener((adapter1, view, position) -> {
                        Intent intent = new Intent();
                        // Position indexes the list delivered by this particular load, which is
                        // the one backing the adapter just set.
                        intent.putExtra("AddressBean", addressBeans.get(position));
                        AddressListActivity.this.setResult(RESULT_OK, intent);
                        AddressListActivity.this.finish();
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request code 0, the add-address launch, trigger a reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                bindData(); // 刷新列表
            }
        }
    }
}
