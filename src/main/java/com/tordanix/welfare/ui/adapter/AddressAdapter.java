/*
 * Binds address entries into the item_address row layout: contact name and phone, a full address
 * built from its parts, and a default-address marker. The edit button of each row opens
 * AddAddressActivity for a result, passing the whole bean. The result comes back to the Activity
 * given to the constructor, not to this adapter.
 */
package com.tordanix.welfare.ui.adapter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.AddressBean;
import com.tordanix.welfare.ui.address.AddAddressActivity;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    private Activity activity;

    public AddressAdapter(Activity activity, @Nullable List<AddressBean> data) {
        super(R.layout.item_address, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.name, item.getLinkMan());
        helper.setText(R.id.phone, item.getLinkTel());
        // The four parts are joined with no separator, e.g. province, city, area and street run
        // together as one string.
        String address = String.format("%s%s%s%s", item.getProvider(), item.getCity(), item.getArea(), item.getAddress());
        helper.setText(R.id.address, address);
        // Uses setVisible, so a non-default row keeps the marker's space but hides it.
        helper.setVisible(R.id.tv_default, item.isIsDefault());
        helper.getView(R.id.edit).setOnClickListener(v -> {
            Intent intent = new Intent(activity, AddAddressActivity.class);
            // The bean is stored under the key "AddressBean" (the class's simple name); the
            // editing screen must read it with the same key.
            intent.putExtra(AddressBean.class.getSimpleName(), item);
            // Request code 0 is the value the host activity sees in onActivityResult.
            activity.startActivityForResult(intent,0);
        });
    }
}
