/*
 * Lets the user return goods from one order: the order comes in as the "OrderBean" intent extra,
 * and the user picks which of its items to return and chooses a reason from a list sent by the
 * server. onCreate closes the screen when the extra is missing. Otherwise bindData fills the
 * reason spinner and the item list. onSubmit collects the checked items with their requested
 * return numbers, asks for confirmation and sends a Gson-serialized CancelRequestBean through
 * Api.cancelOrder. On success it sets RESULT_OK, shows a notice whose button finishes the
 * activity, and posts a MessageEvent with code 6 on the default EventBus.
 */
package com.tordanix.welfare.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.OrderBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityReturnGoodsBinding;
import com.tordanix.welfare.ui.adapter.ReturnGoodsAdapter;
import com.tordanix.welfare.utils.MUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReturnGoodsActivity extends BaseActivity {

    private ActivityReturnGoodsBinding binding;
    private OrderBean orderBean;
    private List<String> reasonList;
    /**
     * Stays null until a real reason is selected in the spinner, and goes back to null when the
     * placeholder is chosen again; onSubmit refuses to send while it is null.
     */
    private String reason = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityReturnGoodsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra gives null here, and the null check below handles it.
        orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");

        if (orderBean == null) {
            // The return matters because finish() does not stop onCreate; without it, bindData
            // would dereference the null orderBean.
            finish();
            return;
        }

        bindData();
    }

    private void bindData() {
        //获取退货原因
        Api.getReturnReason(new ResultCallback<List<String>>(this) {
            @Override
            public void onResponseString(String s) {
                super.onResponseString(s);
            }

            @Override
            public void onSuccess(List<String> data) {
                super.onSuccess(data);
                // Inserts a placeholder at index 0 of the server's own list, so each spinner
                // position lines up with reasonList. Position 0 is the placeholder, and position 1
                // is the server's first reason.
                data.add(0, "请选择");
                reasonList = data;
                binding.spReason.setAdapter(new ArrayAdapter(mContext, R.layout.ad_spinner_textview_right, reasonList));
                binding.spReason.setSelection(0);
                binding.spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing the placeholder after a real reason clears reason again, so a
                        // submit is blocked until a real reason is picked.
                        if (position == 0)
                            reason = null;
                        else
                            //这样写 保证是选择了原因
                            reason = reasonList.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });

        ReturnGoodsAdapter adapter = new ReturnGoodsAdapter(orderBean.getDetails());
        binding.recyclerView.setAdapter(adapter);
        // The position indexes orderBean.getDetails() directly, so the adapter must show the
        // details in that same order.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MUtils.startCommodityDetailActivity(this, orderBean.getDetails().get(position).getGoodsId());
        });
    }

    /**
     * Returns without feedback when no user is signed in, because the request needs
     * AppInfo.userInfo's user id.
     */
    public void onSubmit(View view) {
        if (AppInfo.userInfo == null)
            return;

        CancelRequestBean cancelRequestBean = new CancelRequestBean();

        //退货的详细信息
        List<CancelRequestBean.DetailsBean> list = new ArrayList<>();
        for (OrderBean.DetailsBean b : orderBean.getDetails()) {
            // Only checked rows are sent, each with its requested return number; two checked rows
            // asking for 2 and 3 give details [{id,2},{id,3}].
            if (b.isChecked()) {
                CancelRequestBean.DetailsBean d = new CancelRequestBean.DetailsBean();
                d.setOrderDetailId(b.getId());
                d.setNum(b.getRequestReturnNum());
                list.add(d);
            }
        }
        // Items are validated before the reason, so with nothing checked the user sees only the
        // item prompt; each failed check shows a Snackbar and stops.
        if (list.size() == 0) {
            Snackbar.make(binding.rootLayout, "请选择要退货商品", Snackbar.LENGTH_SHORT).show();
            return;
        }

        if (reason == null) {
            Snackbar.make(binding.rootLayout, "请选择退货商品原因", Snackbar.LENGTH_SHORT).show();
            return;
        }

        cancelRequestBean.setDetails(list);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要退货吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User, order and reason are filled only when the user confirms; a cancelled
                // dialog sends nothing.
                cancelRequestBean.setUserId(AppInfo.userInfo.getUserId());
                cancelRequestBean.setOrderId(orderBean.getId());
                cancelRequestBean.setReturnRemark(reason);
                String json = new Gson().toJson(cancelRequestBean);

                Api.cancelOrder(json, new ResultCallback<Object>(ReturnGoodsActivity.this) {
                    @Override
                    public void onResponseString(String s) {
                        super.onResponseString(s);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // Setting RESULT_OK before the notice means the caller receives it once
                        // the notice's button finishes the activity.
                        setResult(RESULT_OK);

                        AlertDialog.Builder builder = new AlertDialog.Builder(ReturnGoodsActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您已成功发起商品退款，请耐心等待售后审核哦，预计1~2个工作日处理完毕。");
                        builder.setPositiveButton("朕已知晓", (dialog, which) -> {
                            finish();
                        });
                        builder.show();

                        // Posted as soon as the notice appears, not when it is dismissed.
                        EventBus.getDefault().post(new MessageEvent(6, ""));
                    }
                });
            }
        });
        builder.setNegativeButton("再想想", null);
        builder.show();

    }

    /**
     * Gson turns this into the request body, using the field names userId, orderId, details and
     * returnRemark as JSON keys.
     */
    public static class CancelRequestBean {

        /**
         * userId :
         * orderId :
         * details : [{"orderDetailId":"","num":2},{"orderDetailId":"","num":3}]
         * returnRemark : 退货原因
         */

        private String userId;
        private String orderId;
        private List<DetailsBean> details;
        private String returnRemark;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        public String getReturnRemark() {
            return returnRemark;
        }

        public void setReturnRemark(String returnRemark) {
            this.returnRemark = returnRemark;
        }

        public static class DetailsBean {
            /**
             * orderDetailId :
             * num : 2
             */

            private String orderDetailId;
            private Integer num;

            public String getOrderDetailId() {
                return orderDetailId;
            }

            public void setOrderDetailId(String orderDetailId) {
                this.orderDetailId = orderDetailId;
            }

            public Integer getNum() {
                return num;
            }

            public void setNum(Integer num) {
                this.num = num;
            }
        }
    }
}
