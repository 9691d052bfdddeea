/*
 * Lets the user create a new delivery address or edit an existing one, depending on whether the
 * starting intent carries an "AddressBean" extra. In edit mode the form is prefilled and a remove
 * button is shown. The region comes from a province/city/district picker in onAreaClick, which
 * writes three string fields that save() later sends to Api.saveAddress. After a successful save,
 * the activity returns a bean built from the form with RESULT_OK. After a delete, it posts
 * MessageEvent code 17 and finishes.
 */
package com.tordanix.welfare.ui.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.AddressBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.databinding.ActivityAddAddressBinding;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends SwipeBackActivity {
    private ActivityAddAddressBinding binding;

    /**
     * Null means create mode. When non-null it also supplies the id used by both save() and
     * delAddress().
     */
    private AddressBean addressBean;

    /**
     * The three region parts are kept apart from the tvArea display text. They are filled from the
     * existing bean or from the picker, and stay null until one of those sets them.
     */
    private String provinceString;
    private String cityString;
    private String areaString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // When the extra is absent, the cast yields null and the screen runs in create mode.
        addressBean = (AddressBean) getIntent().getSerializableExtra("AddressBean");

        // Saving is triggered only from the title bar's right-hand text.
        binding.titleBar.getRightTextView().setOnClickListener(v -> save());

        if (addressBean != null) {
            provinceString = addressBean.getProvider();
            cityString = addressBean.getCity();
            areaString = addressBean.getArea();
            binding.etName.setText(addressBean.getLinkMan());
            binding.etPhone.setText(addressBean.getLinkTel());
            binding.etAddress.setText(addressBean.getAddress());
            binding.etPostCode.setText(addressBean.getPostCode());
            binding.swDefault.setChecked(addressBean.isIsDefault());
            // The display joins the three parts with no separator, e.g. "A", "B", "C" becomes
            // "ABC".
            binding.tvArea.setText(String.format("%s%s%s", provinceString, cityString, areaString));

            // Removal is offered only when editing, because deleting needs the existing bean's id.
            binding.btnRemove.setVisibility(View.VISIBLE);
            binding.btnRemove.setOnClickListener(v -> delAddress());

        } else {
            binding.btnRemove.setVisibility(View.GONE);
        }
    }

    // 删除此地址
    private void delAddress() {
        // Guards against a call without a bean, since the delete request uses its id.
        if (addressBean == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setMessage("确认删除当前地址吗？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            // The delete request is sent only after the user confirms in the dialog.
            Api.delAddress(addressBean.getId(), new ResultCallback<Object>(this) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Toast.makeText(mContext, "地址删除成功", Toast.LENGTH_SHORT).show();
                    // Code 17 is the event AddressListActivity listens for to reload its list.
                    EventBus.getDefault().post(new MessageEvent(17, ""));
                    AddAddressActivity.this.finish();
                }
            });
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void save() {

        // The name is trimmed and must have at least 2 characters. The phone check below only
        // requires 3 untrimmed characters, so spaces count toward it.
        if (binding.etName.getText().toString().trim().length() < 2) {
            Toast.makeText(this, "请输入正确的联系人姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (binding.etPhone.getText().length() < 3) {
            Toast.makeText(this, "请输入正确的联系人手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Region presence is checked through the tvArea text, not through the three stored
        // strings.
        if (binding.tvArea.getText().length() == 0) {
            Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (binding.etAddress.getText().length() == 0) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty id is sent for a new address. The default flag is sent as the string "true" or
        // "false".
        Api.saveAddress(addressBean == null ? "" : addressBean.getId(),
                binding.etName.getText().toString().trim(),
                binding.etPhone.getText().toString(),
                provinceString
                , cityString
                , areaString
                , binding.etAddress.getText().toString(),
                binding.etPostCode.getText().toString(),
                binding.swDefault.isChecked() ? "true" : "false",
                new ResultCallback(this) {
                    @Override
                    public void onResponseString(String result) {
                        super.onResponseString(result);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // The returned bean is rebuilt from the form fields and stored region
                        // strings, so this code sets no id on it.
                        AddressBean bean = new AddressBean();
                        bean.setAddress(binding.etAddress.getText().toString());
                        bean.setCity(cityString);
                        bean.setProvider(provinceString);
                        bean.setArea(areaString);

                        bean.setLinkMan(binding.etName.getText().toString());
                        bean.setLinkTel(binding.etPhone.getText().toString());
                        bean.setPostCode(binding.etPostCode.getText().toString());
                        bean.setIsDefault(binding.swDefault.isChecked());

                        Intent intent = new Intent();
                        intent.putExtra("AddressBean", bean);
                        AddAddressActivity.this.setResult(RESULT_OK, intent);
                        AddAddressActivity.this.finish();
                    }
                });
    }

    /**
     * The view is cast to TextView when a region is chosen, so this must be called with the area
     * text view.
     */
    public void onAreaClick(View view) {
        MUtils.hideKeyboardFromWindow(this);
        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        // PRO_CITY_DIS asks for all three levels: province, city and district.
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);

        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Each non-null level is appended to the label and stored, while a null level
                // keeps its previously stored value. For example, province "X", city "Y" and
                // district null give the text "XY" and leave areaString unchanged.
                String content = "";
                if (province != null) {
                    content += province.getName();
                    provinceString = province.getName();
                }
                if (city != null) {
                    content += city.getName();
                    cityString = city.getName();
                }
                if (district != null) {
                    content += district.getName();
                    areaString = district.getName();
                }
                ((TextView) view).setText(content);
            }
        });

        cityPicker.showCityPicker();
    }
}
