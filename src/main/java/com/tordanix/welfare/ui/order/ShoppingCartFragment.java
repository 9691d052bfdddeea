/*
 * Shows the shopping cart, which lives in the shared static list AppInfo.shoppingBeans; the
 * adapter reads that list directly, so every change to it is followed by notifyDataSetChanged.
 * bindData replaces the list with the server's cart, and refreshPrice totals the checked items and
 * syncs the select-all box. Swipe-to-refresh, the select-all box, the clear button and the pay
 * button drive these methods. EventBus messages with code 21 trigger a reload, and messages with
 * code 20 trigger a price refresh. Clear removes the checked items after confirmation. Pay
 * validates the checked items with checkOrderInfo before opening the order page.
 */
package com.tordanix.welfare.ui.order;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseFragment;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.OrderRequestBean;
import com.tordanix.welfare.bean.RemoveBean;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.FragmentShoppingCartBinding;
import com.tordanix.welfare.ui.adapter.ShoppingOrderAdapter;
import com.tordanix.welfare.utils.MUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCartFragment extends BaseFragment {

    private FragmentShoppingCartBinding binding;
    private ShoppingOrderAdapter orderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentShoppingCartBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();

        // onCreateView can run again on the same instance while the registration lasts until
        // onDestroy, and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The adapter shares AppInfo.shoppingBeans, so it is the same list that bindData clears
        // and refills.
        orderAdapter = new ShoppingOrderAdapter(getContext(), AppInfo.shoppingBeans);
        binding.recyclerView.setAdapter(orderAdapter);
        orderAdapter.setEmptyView(R.layout.layout_empty_shopping);
        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            MUtils.startCommodityDetailActivity(getContext(), AppInfo.shoppingBeans.get(position).getGoodsId());
        });

        bindData();

        binding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //只有点击了全选，isChecked 才有效
            if (buttonView.isPressed()) {
                for (ShoppingBean shoppingBean : AppInfo.shoppingBeans) {
                    shoppingBean.setChecked(isChecked);
                }
                orderAdapter.notifyDataSetChanged();
                refreshPrice();
            }
        });

        binding.swipeRefreshLayout.setOnRefreshListener(this::bindData);

        binding.tvPay.setOnClickListener(v -> onPlace());//去结算
        binding.tvClear.setOnClickListener(v -> onClear());//清空 删除购物车选中的商品
        binding.tvClear.setOnClickListener(v -> onClear());//清空 删除购物车选中的商品

        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because both handlers update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 21) {
            bindData();
        } else if (messageEvent.getCode() == 20) {
            refreshPrice();
        }
    }

    //清除选中
    public void onClear() {
        if (AppInfo.shoppingBeans.size() == 0)
            return;

        // Collects the ids of the checked items; these are serialized only when the user confirms.
        List<RemoveBean> list1 = new ArrayList<>();
        for (ShoppingBean b : AppInfo.shoppingBeans) {
            if (b.isChecked()) {
                RemoveBean removeBean = new RemoveBean();
                removeBean.setId(b.getId());
                list1.add(removeBean);
            }
        }

        if (list1.size() == 0) {
            Toast.makeText(getContext(), "请选择需要删除的商品", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("确定要删除所选商品吗？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            Api.removeShoppingCart(new Gson().toJson(list1), new ResultCallback(getContext()) {
                @Override
                public void onResponseString(String s) {
                    super.onResponseString(s);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // bindData is asynchronous, so refreshPrice first runs on the current list,
                    // and bindData's callback runs it again after the reload.
                    bindData();
                    list1.clear();
                    refreshPrice();
                }
            });
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    //结算
    protected void onPlace() {

        OrderRequestBean beanWeb = new OrderRequestBean();
        beanWeb.setCanBlend(true);
        List<OrderRequestBean.OrderInfoBean> list = new ArrayList<>();
        List<ShoppingBean> web = new ArrayList<>();
        // Builds two parallel lists from the checked items: goods id and quantity for the server
        // check, and the items themselves for the order page.
        for (ShoppingBean b : AppInfo.shoppingBeans) {
            if (b.isChecked()) {
                OrderRequestBean.OrderInfoBean g = new OrderRequestBean.OrderInfoBean();
                g.setGoodsId(b.getGoodsId());
                g.setNum(b.getQuantity());
                list.add(g);
                web.add(b);
            }
        }

        if (list.isEmpty()) {
            Toast.makeText(getContext(), "还没有勾选商品哦", Toast.LENGTH_SHORT).show();
            return;
        }
        beanWeb.setOrderInfo(list);
        Api.checkOrderInfo(new Gson().toJson(beanWeb), new ResultCallback<Object>(getContext(), true, false) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                // The order page opens only after the server accepts the order info; if the check
                // fails, the user stays in the cart.
                MUtils.gotoPlaceOrderWeb(ShoppingCartFragment.this.getContext(), "detail", web);
            }
        });
    }

    private void bindData() {
        Api.getShoppingCart(new ResultCallback<List<ShoppingBean>>(getContext()) {
            @Override
            public void onResponseString(String s) {
                super.onResponseString(s);
            }

            @Override
            public void onSuccess(List<ShoppingBean> data) {
                super.onSuccess(data);
                // binding is set to null in onDestroy, and a reply that arrives after that must
                // not touch views.
                if (binding == null)
                    return;
                // The list is cleared and the bottom bar hidden first, so a null or empty reply
                // leaves the adapter's empty view and no bottom bar.
                AppInfo.shoppingBeans.clear();
                orderAdapter.notifyDataSetChanged();
                binding.lineBottom.setVisibility(View.GONE);
                binding.rlBottom.setVisibility(View.GONE);
                if (data != null && data.size() > 0) {
                    AppInfo.shoppingBeans.addAll(data);
                    binding.lineBottom.setVisibility(View.VISIBLE);
                    binding.rlBottom.setVisibility(View.VISIBLE);
                    orderAdapter.notifyDataSetChanged();
                }
                binding.swipeRefreshLayout.setRefreshing(false);
                refreshPrice();
            }
        });
    }

    private void refreshPrice() {
        // With an empty cart, the box is unchecked and the total is zero; this programmatic
        // setChecked is ignored by the listener because the box is not pressed.
        if (AppInfo.shoppingBeans.size() == 0) {
            binding.checkBox.setChecked(false);
            binding.tvTotalPrice.setText("总价：0积分");
            return;
        }

        // Sums points times quantity over checked items; 100 points ×2 checked plus 50 ×1
        // unchecked gives 200, with isAll false.
        int price = 0;
        boolean isAll = true;
        for (ShoppingBean bean : AppInfo.shoppingBeans) {
            if (bean.isChecked())
                price = price + bean.getIntegral() * bean.getQuantity();
            else {
                isAll = false;
            }
        }

        // isAll stays true only if every item is checked.
        binding.checkBox.setChecked(isAll);
        binding.tvTotalPrice.setText(String.format("总价：%s积分", price));
    }

}
