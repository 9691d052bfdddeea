/*
 * Checkout screen that turns either one item passed in the launching intent or the checked items
 * of the shared cart into an order, grouped into one parcel per supplier. bindData gathers the
 * items and then loads addresses for physical goods or an account template for virtual goods.
 * setOrderAdapter builds the groups and asks refreshPrice for each group's freight, and
 * refreshBottomPrice turns the group totals into the grand total. Buying runs
 * judgeIsHasPayPassword, checkPlaceOrderInfo, the cashier dialog, inputPassword and placeOrder, in
 * that order. The EventBus subscription registered in onCreate is removed in onDestroy.
 */
package com.tordanix.welfare.ui.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.AddressBean;
import com.tordanix.welfare.bean.ExpressFeeBean;
import com.tordanix.welfare.bean.GoodsBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.OnlineCouponBean;
import com.tordanix.welfare.bean.OnlineCouponGoodsCheckBean;
import com.tordanix.welfare.bean.PlaceOrderBean;
import com.tordanix.welfare.bean.PlaceOrderItem;
import com.tordanix.welfare.bean.PrePayBean;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.bean.ShoppingLogisticsBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityPlaceOrderBinding;
import com.tordanix.welfare.ui.account.ChangePayPwdActivity;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.adapter.PlaceOrderAddGoodsAdapter;
import com.tordanix.welfare.ui.adapter.ShoppingPlaceAdapter;
import com.tordanix.welfare.ui.address.AddAddressActivity;
import com.tordanix.welfare.ui.address.AddressListActivity;
import com.tordanix.welfare.ui.commodity.SpecsDialog;
import com.tordanix.welfare.ui.coupon.ChooseCouponActivity;
import com.tordanix.welfare.ui.pay.CashierDialog;
import com.tordanix.welfare.ui.pay.PasswordDialog;
import com.tordanix.welfare.ui.pay.PayUtil;
import com.tordanix.welfare.utils.MD5Util;
import com.tordanix.welfare.utils.MUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单
 */
public class PlaceOrderActivity extends BaseActivity {

    private ActivityPlaceOrderBinding binding;

    /**
     * Delivery address in use. It is null until one is loaded, chosen or locked to the company
     * address. refreshPrice requests no freight without it, checkPlaceOrderInfo blocks physical
     * orders without it, and placeOrder copies its fields only when it is set.
     */
    private AddressBean addressBean;
    /**
     * Saved addresses from the last getAddress response. onAddress uses whether this list is
     * non-empty to choose between the address list and the add-address screen.
     */
    private List<AddressBean> addressBeans;
    private ShoppingPlaceAdapter orderAdapter;

    private ProgressDialog mProgressDialog;
    /**
     * Order lines. It is null only before the first bindData, which uses that null to tell its
     * first call (load the items) from later calls (only regroup them).
     */
    private List<ShoppingBean> shoppingBeans;

    /**
     * One entry per supplier id, rebuilt by setOrderAdapter. Callers clear it first, because
     * setOrderAdapter appends to any group it finds.
     */
    private final List<ShoppingLogisticsBean> logisticsBeans = new ArrayList<>();

    /**
     * Running total in points. refreshPrice sums the group totals, and refreshBottomPrice then
     * subtracts the order coupon. refreshAddBuyInfo, the cashier and PrePayBean all read the value
     * left here.
     */
    private int totalPrice = 0;
    /**
     * Counts order lines, not units, because it sums group list sizes. The virtual path fixes it
     * at 1. It is only used to build payName.
     */
    private int totalQuantity = 0;
    /**
     * Set only from a single intent item. It hides the address and freight UI, skips freight
     * requests and keeps the add-on section hidden.
     */
    private boolean isVirtualGoods = false;
    /**
     * Copied from the single intent item. It chooses the screen opened on event code 28 and is
     * passed to PrePayBean through setGotoFudou.
     */
    private boolean isShowBarCode = false;

    /**
     * Set once an add-on item has been appended, so refreshAddBuyInfo keeps the add-on section
     * hidden from then on.
     */
    private boolean isChooseAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlaceOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registration is paired with unregister in onDestroy. event() is delivered on the main
        // thread.
        EventBus.getDefault().register(this);

        binding.btnBuy.setOnClickListener((v) -> onBuyClick());
        binding.tvAddress.setOnClickListener((v) -> onAddress());
        // bindData can start requests whose callbacks write to binding views, so it runs only
        // after the binding is inflated and set.
        bindData();

        binding.coupon.setOnClickListener((v) -> {
            // The chooser opens only after checkOnlineCoupon has stored a non-empty list in
            // AppInfo. The current pick is passed in, and the returned choice arrives in
            // onActivityResult(ActivityResult).
            if (AppInfo.onlineCouponBeans != null) {
                Intent intent = new Intent(this, ChooseCouponActivity.class);
                if (onlineCouponBean != null) {
                    intent.putExtra("OnlineCouponBean", onlineCouponBean);
                }
                activityResultLauncher.launch(intent);
            }
        });
    }

    /**
     * Shows the add-on goods row only for physical orders with no add-on chosen yet, a loaded
     * popup config and a total that meets its limit. For example, with a limit of 100, a total of
     * 80 hides the row and a total of 100 shows it, because the test is limit > total. It runs at
     * the end of every refreshBottomPrice, so each recompute fetches the list again and replaces
     * the adapter.
     */
    private void refreshAddBuyInfo() {
        if (isVirtualGoods || isChooseAdd) {
            binding.tvRecommend.setVisibility(View.GONE);
            binding.tvAddBuyTips.setVisibility(View.GONE);
            binding.rvAddGoods.setVisibility(View.GONE);
            return;
        }

        if (AppInfo.systemPopupBean == null || AppInfo.systemPopupBean.getAddBuyLimitPrice() > totalPrice) {
            binding.tvRecommend.setVisibility(View.GONE);
            binding.tvAddBuyTips.setVisibility(View.GONE);
            binding.rvAddGoods.setVisibility(View.GONE);
            return;
        }

        binding.tvRecommend.setVisibility(View.VISIBLE);
        binding.tvAddBuyTips.setVisibility(View.VISIBLE);
        binding.rvAddGoods.setVisibility(View.VISIBLE);
        // The tip text embeds the limit, for example 100 for a limit of 100.
        binding.tvAddBuyTips.setText(String.format("购物满%s元可以加购以下商品哦", AppInfo.systemPopupBean.getAddBuyLimitPrice()));

        Api.getAddBuyGoodsList(new ResultCallback<List<GoodsBean>>(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess(List<GoodsBean> rows) {
                super.onSuccess(rows);
                if (rows != null) {
                    PlaceOrderAddGoodsAdapter adapter = new PlaceOrderAddGoodsAdapter(rows);
                    adapter.addChildClickViewIds(R.id.iv_add);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    binding.rvAddGoods.setLayoutManager(layoutManager);
                    binding.rvAddGoods.setAdapter(adapter);
                    // Taps on the add icon first require a logged-in user, which doAddBuyShopping
                    // relies on for the user id. Goods whose catalog1 and catalog2 names are both
                    // blank are added at once. Other goods go through SpecsDialog, and the spec
                    // string it returns becomes the goods memo before the add.
                    adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                        GoodsBean catalog = rows.get(position);
                        if (AppInfo.userInfo == null) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        if ((catalog.getCatalog1Name() == null || catalog.getCatalog1Name().trim().length() <= 0)
                                && (catalog.getCatalog2Name() == null || catalog.getCatalog2Name().trim().length() <= 0)) {
                            doAddBuyShopping(catalog);
                            return;
                        }

                        SpecsDialog.SpecsEvent inputRemark = string -> {
                            catalog.setGoodsMemo(string);
                            doAddBuyShopping(catalog);
                        };

                        SpecsDialog.showDialog(mContext, binding.getRoot(), catalog, 0, inputRemark);
                    });

                    // Tapping anywhere else on a card opens that goods' detail screen instead of
                    // adding it.
                    adapter.setOnItemClickListener((adapter1, view, position) -> MUtils.startCommodityDetailActivity(PlaceOrderActivity.this, rows.get(position).getId()));

                }
            }
        });
    }

    /**
     * Copies the goods fields into a new checked order line with quantity 1 and appends it.
     * Because shoppingBeans is already non-null, bindData only clears and regroups, so every group
     * gets a fresh freight request and the coupons are checked again.
     */
    private void doAddBuyShopping(GoodsBean catalog) {
        isChooseAdd = true;

        ShoppingBean shoppingBean = new ShoppingBean();
        shoppingBean.setCatalogName(catalog.getCatalogName());
        shoppingBean.setGoodsId(catalog.getId());
        shoppingBean.setGoodsName(catalog.getGoodsName());
        shoppingBean.setIntegral(catalog.getIntegral());
        shoppingBean.setPrice(catalog.getPrice());
        shoppingBean.setQty(catalog.getQty());
        shoppingBean.setMustRemark(catalog.isMustRemark());
        shoppingBean.setMainImageUrl(catalog.getMainImageUrl());
        shoppingBean.setLimitNum(catalog.getLimitNum());
        shoppingBean.setQuantity(1);
        shoppingBean.setSupplierId(catalog.getSupplierId());
        shoppingBean.setSupplierName(catalog.getSupplierName());
        shoppingBean.setDeliveryRules(catalog.getDeliveryRules());
        // AppInfo.userInfo is non-null here because the click listener returns to login when it is
        // null.
        shoppingBean.setUserId(AppInfo.userInfo.getUserId());
        shoppingBean.setChecked(true);
        shoppingBean.setCatalogMemo(catalog.getGoodsMemo());
        shoppingBeans.add(shoppingBean);

        bindData();

        // These are hidden directly, although refreshAddBuyInfo would also hide them once
        // isChooseAdd is set and the freight answers arrive.
        binding.tvRecommend.setVisibility(View.GONE);
        binding.tvAddBuyTips.setVisibility(View.GONE);
        binding.rvAddGoods.setVisibility(View.GONE);
    }

    /**
     * Clears the shared coupon list first, so the coupon button does nothing until the server
     * answers. It builds one entry per line with a non-blank goods id, using the coupon-adjusted
     * quantity; for example, quantity 3 with its item coupon checked is sent as 2. No request is
     * made when the user is logged out or no line qualifies.
     */
    private void checkOnlineCoupon() {
        AppInfo.onlineCouponBeans = null;
        if (AppInfo.userInfo == null) {
            return;
        }

        List<ExpressFeeBean.GoodsListBean> goodsBeans = new ArrayList<>();
        for (int i = 0; i < logisticsBeans.size(); i++) {
            ShoppingLogisticsBean logisticsBean = logisticsBeans.get(i);
            for (int j = 0; j < logisticsBean.getShoppingBeans().size(); j++) {
                ShoppingBean shoppingBean = logisticsBean.getShoppingBeans().get(j);
                if (shoppingBean.getGoodsId() == null || shoppingBean.getGoodsId().trim().length() == 0) {
                    continue;
                }

                ExpressFeeBean.GoodsListBean goodsListBean = new ExpressFeeBean.GoodsListBean();
                goodsListBean.setGoodsId(shoppingBean.getGoodsId());
                goodsListBean.setNum(getShoppingQuantity(shoppingBean));
                goodsBeans.add(goodsListBean);
            }
        }

        if (goodsBeans.size() == 0) {
            return;
        }

        OnlineCouponGoodsCheckBean couponGoodsCheckBean = new OnlineCouponGoodsCheckBean();
        couponGoodsCheckBean.setGoodsList(goodsBeans);
        couponGoodsCheckBean.setUserId(AppInfo.userInfo.getUserId());

        String body = new Gson().toJson(couponGoodsCheckBean);

        Api.getGoodsOnlineCouponList(body, new ResultCallback<List<OnlineCouponBean>>(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess(List<OnlineCouponBean> rows) {
                super.onSuccess(rows);
                // A non-empty list enables the chooser and restyles the button. An empty or null
                // list also drops the order coupon already chosen.
                if (rows != null && rows.size() > 0) {
                    AppInfo.onlineCouponBeans = rows;
                    binding.coupon.setText("选择可用优惠券");
                    binding.coupon.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    binding.coupon.setBackgroundResource(R.drawable.shape_corner_orange6);
                    binding.coupon.setPadding(15, 5, 15, 5);
                } else {
                    AppInfo.onlineCouponBeans = null;
                    onlineCouponBean = null;
                    binding.coupon.setText("无可用优惠券");
                    binding.coupon.setTextColor(ContextCompat.getColor(mContext, R.color.grayLine));
                    binding.coupon.setBackground(null);
                    binding.coupon.setPadding(0, 0, 0, 0);
                }
            }
        });


    }

    /**
     * Order-level coupon returned by ChooseCouponActivity. refreshBottomPrice subtracts its
     * discount, and placeOrder sends its id.
     */
    private OnlineCouponBean onlineCouponBean;

    @Override
    protected void onActivityResult(ActivityResult result) {
        super.onActivityResult(result);
        // Results without the extra, such as the chooser being backed out of, keep the current
        // coupon.
        if (result.getData() != null && result.getData().hasExtra("OnlineCouponBean")) {
            onlineCouponBean = (OnlineCouponBean) result.getData().getSerializableExtra("OnlineCouponBean");
            refreshBottomPrice();
        }
    }

    /**
     * Stores every address list it receives, but picks an address only while the address field is
     * enabled. A single address is taken as is; otherwise the first one flagged default is taken.
     * With several addresses and no default, addressBean keeps its value, so refreshAddress
     * regroups against the address already in use, or does nothing if none is set.
     */
    private void bindAddress() {
        Api.getAddress(new ResultCallback<List<AddressBean>>(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess(List<AddressBean> rows) {
                super.onSuccess(rows);
                if (rows == null) {
                    return;
                }

                addressBeans = rows;

                // The field is disabled once the company-address dialog is confirmed, and this
                // keeps that locked address from being replaced.
                if (!binding.tvAddress.isEnabled()) {
                    return;
                }

                if (rows.size() == 1) {
                    addressBean = rows.get(0);
                } else {
                    for (AddressBean a : rows) {
                        if (a.isIsDefault()) {
                            addressBean = a;
                            break;
                        }
                    }
                }
                refreshAddress();
            }
        });


    }

    /**
     * logisticsBeans is cleared first so the regrouping in setOrderAdapter starts from no groups.
     */
    private void bindData() {
        logisticsBeans.clear();
        if (shoppingBeans == null) {
            shoppingBeans = new ArrayList<>();
        } else {
            setOrderAdapter();
            return;
        }

        ShoppingBean buyShopping = (ShoppingBean) getIntent().getSerializableExtra("ShoppingBean");
        if (buyShopping == null) {
            // On the cart path the groups are not built here. They appear through bindAddress and
            // refreshAddress once an address is known.
            for (ShoppingBean shoppingBean : AppInfo.shoppingBeans) {
                if (shoppingBean.isChecked()) {
                    shoppingBeans.add(shoppingBean);
                }
            }

            bindAddress();
        } else {
            buyShopping.setChecked(true);
            shoppingBeans.add(buyShopping);

            // The confirm button takes the user's company address and disables the address field.
            // Cancelling, or confirming with no company city loaded, finishes the screen.
            if (buyShopping.isInsourcing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("福利惠商品仅支持配送至公司所在地址，是否继续购买？");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    if (AppInfo.userInfo == null || AppInfo.userInfo.getCompanyAddress() == null || AppInfo.userInfo.getCompanyAddress().getCity() == null) {
                        Toast.makeText(this, "尚未获取到公司地址，请重新打开APP或者联系公司管理员", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    addressBean = AppInfo.userInfo.getCompanyAddress();
                    refreshAddress();
                    binding.tvAddress.setEnabled(false);
                });
                builder.setNegativeButton("取消", (dialog, which) -> {
                    finish();
                });
                // The dialog does not block. The lines below still run at once, and bindAddress
                // skips its pick only after the field has been disabled.
                builder.show();
            }

            isShowBarCode = buyShopping.isShowBarCode();
            // Virtual goods need no address, so the lines are grouped right away. A template is
            // then requested to decide whether an account must be entered.
            if (buyShopping.isVirtualGoods()) {
                isVirtualGoods = true;

                binding.tvTotalFee.setVisibility(View.INVISIBLE);
                binding.tvLogisticsTips.setVisibility(View.GONE);
                binding.tvAddress.setTextSize(3);
                binding.tvAddress.setVisibility(View.GONE);
                binding.tvAccount.setVisibility(View.GONE);
                binding.etAccount.setVisibility(View.GONE);
                binding.postView.setVisibility(View.GONE);

                setOrderAdapter();
                Api.getFuLuTemplate(buyShopping.getProductId(), new ResultCallback<Object>(this, true, false) {
                    @Override
                    public void onSuccessString(String res, String msg, int code) {
                        super.onSuccessString(res, msg, code);
                        // A blank template leaves the account input hidden, and then
                        // checkPlaceOrderInfo does not ask for it.
                        if (res == null || res.trim().equals("")) {
                            //无模板
                            return;
                        }
                        binding.tvAddress.setVisibility(View.INVISIBLE);
                        binding.tvAccount.setVisibility(View.VISIBLE);
                        binding.etAccount.setVisibility(View.VISIBLE);
                        binding.postView.setVisibility(View.VISIBLE);

                        // The template text becomes both label and hint. checkPlaceOrderInfo shows
                        // the hint as its toast when the visible field is left empty.
                        binding.tvAccount.setText(String.format("%s：", res));
                        binding.etAccount.setHint(String.format("请输入%s", res));

                        // When the label mentions a phone number, the user's mobile number is
                        // prefilled; this assumes a logged-in user.
                        if (res.contains("手机")) {
                            binding.etAccount.setText(AppInfo.userInfo.getMobile());
                        }
                    }
                });
            } else {
                bindAddress();
            }
        }
    }

    /**
     * Groups the lines by supplier id. Each group's total is integral times coupon-adjusted
     * quantity. For example, supplier A with 10 points × 2 and 5 points × 1 gives one group of 25,
     * and one line from supplier B adds a second parcel. It expects logisticsBeans to be empty on
     * entry.
     */
    private void setOrderAdapter() {

        // This counts lines, not units: one line of quantity 5 shows as 1.
        binding.tvTotalQuality.setText(String.format("共计%s件商品", shoppingBeans.size()));

        for (ShoppingBean shoppingBean : shoppingBeans) {

            ShoppingLogisticsBean logisticsBean = null;
            for (ShoppingLogisticsBean shoppingLogisticsBean : logisticsBeans) {
                // Supplier ids are compared with equals on the stored group, so each group needs a
                // non-null supplier id.
                if (shoppingLogisticsBean.getSupplierId().equals(shoppingBean.getSupplierId())) {
                    logisticsBean = shoppingLogisticsBean;
                    break;
                }
            }

            if (logisticsBean != null) {
                logisticsBean.getShoppingBeans().add(shoppingBean);
                logisticsBean.setTotal(logisticsBean.getTotal() + (shoppingBean.getIntegral() * getShoppingQuantity(shoppingBean)));
            } else {
                ShoppingLogisticsBean buyBean = new ShoppingLogisticsBean();
                // A freight of -1 marks "not yet computed". checkPlaceOrderInfo refuses to
                // continue while any group still has it.
                buyBean.setFreight(-1);
                buyBean.setDeliveryRules(shoppingBean.getDeliveryRules());
                buyBean.setSupplierName(shoppingBean.getSupplierName());
                buyBean.setSupplierId(shoppingBean.getSupplierId());
                buyBean.setTotal(shoppingBean.getIntegral() * getShoppingQuantity(shoppingBean));
                List<ShoppingBean> current = new ArrayList<>();
                current.add(shoppingBean);
                buyBean.setShoppingBeans(current);

                logisticsBeans.add(buyBean);
            }
        }

        binding.tvLogisticsTips.setText(String.format("您的订单预计将被分为%s个物流打包", logisticsBeans.size()));
        // The callback receives the group index and the line index within that group, and opens
        // the item coupon dialog for that line.
        orderAdapter = new ShoppingPlaceAdapter(logisticsBeans, (item, position) -> {
            ShoppingLogisticsBean logisticsBean = logisticsBeans.get(item);
            ShoppingBean shoppingBean = logisticsBean.getShoppingBeans().get(position);

            // After a line's coupon is toggled, that group's subtotal and freight are recomputed.
            // Any other line holding the same coupon id is then unchecked and its group
            // recomputed, which leaves the coupon on one line at most. The order coupons are
            // checked again because the quantities changed.
            CouponDialog.CouponEvent inputRemark = isChecked -> {
                shoppingBean.setCheckedCoupon(isChecked);
                refreshTotalQuantity(logisticsBean);
                refreshPrice(logisticsBean, item);

                for (int i1 = 0; i1 < logisticsBeans.size(); i1++) {
                    ShoppingLogisticsBean logisticsBean1 = logisticsBeans.get(i1);

                    for (int i2 = 0; i2 < logisticsBean1.getShoppingBeans().size(); i2++) {

                        if (item == i1 && position == i2) {
                            continue;
                        }

                        ShoppingBean shoppingBean1 = logisticsBean1.getShoppingBeans().get(i2);
                        // This compares the toggled line's coupon id, so the line opened in the
                        // dialog must carry one.
                        if (shoppingBean1.getCouponId() != null && shoppingBean.getCouponId().equals(shoppingBean1.getCouponId())) {
                            shoppingBean1.setCheckedCoupon(false);

                            orderAdapter.notifyItemChanged(i1);
                            refreshTotalQuantity(logisticsBeans.get(i1));
                            refreshPrice(logisticsBean1, i1);
                        }
                    }
                }

                checkOnlineCoupon();
            };

            CouponDialog.showDialog(this, binding.rlRoot, shoppingBean.getCouponName(), inputRemark);
        });
        binding.recyclerView.setAdapter(orderAdapter);

        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.layout_foot_order, null);
        orderAdapter.addFooterView(footerView);

        orderAdapter.setEmptyView(R.layout.layout_empty_shopping);

        // One freight request per group. Responses can arrive in any order, and each one rebuilds
        // the grand total from every group.
        for (int i = 0; i < logisticsBeans.size(); i++) {
            refreshPrice(logisticsBeans.get(i), i);
        }

        // Runs against the freshly built groups so the order coupon list matches the current lines
        // and quantities.
        checkOnlineCoupon();
    }

    /**
     * Regroups from scratch so every group's freight is requested again for the new address. It
     * clears first so setOrderAdapter does not append to the old groups.
     */
    private void refreshAddress() {
        if (addressBean == null) {
            return;
        }

        logisticsBeans.clear();
        setOrderAdapter();

        // The region fields are shown in one line with the postcode, which is blank when null, and
        // the contact name and phone go on a second line.
        binding.tvAddress.setText(String.format("%s%s%s%s  %s\n%s %s", addressBean.getProvider(), addressBean.getCity(), addressBean.getArea(), addressBean.getAddress(), (addressBean.getPostCode() == null ? "" : addressBean.getPostCode()), addressBean.getLinkMan(), addressBean.getLinkTel()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // Code 22 carries a supplier id in its message. Only that group's subtotal and freight are
        // refreshed, followed by the coupon list, and an unknown id is ignored.
        if (event.getCode() == 22) {
            ShoppingLogisticsBean logisticsBean = null;
            int index = 0;
            for (int i = 0; i < logisticsBeans.size(); i++) {
                ShoppingLogisticsBean shoppingLogisticsBean = logisticsBeans.get(i);
                if (shoppingLogisticsBean.getSupplierId().equals(event.getMessage())) {
                    logisticsBean = shoppingLogisticsBean;
                    index = i;
                    break;
                }
            }
            if (logisticsBean != null) {
                refreshTotalQuantity(logisticsBean);
                refreshPrice(logisticsBean, index);

                checkOnlineCoupon();
            }
        } else if (event.getCode() == 18) {
            finish();
        } else if (event.getCode() == 28) {
            clearShoppingCart();

            if (isShowBarCode) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 99);
                startActivity(MyOrderListActivity.class, bundle);
            } else {
                startActivity(OrderSuccessActivity.class);
            }
            finish();

        } else if (event.getCode() == 5) {
            clearShoppingCart();
        }
    }

    //刷新logistics中商品合计积分
    private void refreshTotalQuantity(ShoppingLogisticsBean logisticsBean) {
        // Freight is left out, so the stored total drops its freight until refreshPrice adds the
        // new freight back.
        int total = 0;

        for (ShoppingBean shoppingBean : logisticsBean.getShoppingBeans()) {
            total += shoppingBean.getIntegral() * getShoppingQuantity(shoppingBean);
        }
        logisticsBean.setTotal(total);
    }

    /**
     * A checked item coupon takes one unit off for pricing: quantity 3 gives 2 and quantity 1
     * gives 0. placeOrder still sends the full quantity together with the card id.
     */
    private int getShoppingQuantity(ShoppingBean shoppingBean) {
        return shoppingBean.isCheckedCoupon() ? shoppingBean.getQuantity() - 1 : shoppingBean.getQuantity();
    }

    /**
     * On the virtual path the group's stored total becomes the grand total directly, with no
     * freight request. On the physical path it posts the address region and the coupon-adjusted
     * goods of one group. It then sets that group's total to subtotal plus freight and rebuilds
     * the grand total and summed freight over all groups. position is the adapter index redrawn
     * for this group.
     */
    private void refreshPrice(ShoppingLogisticsBean logisticsBean, int position) {
        List<ExpressFeeBean.GoodsListBean> goodsBeans = new ArrayList<>();

        if (isVirtualGoods) {
            if (logisticsBean != null) {
                totalPrice = logisticsBean.getTotal();
            } else {
                Toast.makeText(this, "商品为空", Toast.LENGTH_SHORT).show();
            }
            totalQuantity = 1;

            binding.tvTotalPrice.setText(String.valueOf(totalPrice));

            return;
        }

        binding.tvTotalFee.setText("运费计算中  ");

        // Without an address no request is sent and the fee text is cleared, so the group keeps
        // its -1 freight.
        if (addressBean == null) {
            binding.tvTotalFee.setText("");
            return;
        }

        ExpressFeeBean expressFeeBean = new ExpressFeeBean();

        expressFeeBean.setProvider(addressBean.getProvider());
        expressFeeBean.setArea(addressBean.getArea());
        expressFeeBean.setCity(addressBean.getCity());

        for (ShoppingBean shoppingBean : logisticsBean.getShoppingBeans()) {
            ExpressFeeBean.GoodsListBean bean = new ExpressFeeBean.GoodsListBean();
            bean.setGoodsId(shoppingBean.getGoodsId());
            bean.setNum(getShoppingQuantity(shoppingBean));

            goodsBeans.add(bean);
        }
        expressFeeBean.setGoodsList(goodsBeans);

        String body = new Gson().toJson(expressFeeBean);

        Api.getExpressFee(body, new ResultCallback<Object>(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccessString(String res, String msg, int code) {
                super.onSuccessString(res, msg, code);

                try {
                    // Reset before the loop below sums across all groups.
                    totalPrice = 0;
                    totalQuantity = 0;

                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.has("expressFee")) {
                        int expressFee = jsonObject.getInt("expressFee");
                        logisticsBean.setFreight(expressFee);
                        refreshTotalQuantity(logisticsBean);
                        // Example: a subtotal of 25 with a freight of 8 stores a total of 33 for
                        // this group.
                        logisticsBean.setTotal(logisticsBean.getTotal() + expressFee);
                        orderAdapter.notifyItemChanged(position);

                        int totalExpressFee = 0;
                        for (int j = 0; j < logisticsBeans.size(); j++) {
                            ShoppingLogisticsBean shoppingLogisticsBean = logisticsBeans.get(j);
                            totalPrice += shoppingLogisticsBean.getTotal();
                            totalQuantity += shoppingLogisticsBean.getShoppingBeans().size();

                            // Groups still at -1 add their subtotal to totalPrice but nothing to
                            // the freight shown.
                            if (shoppingLogisticsBean.getFreight() >= 0) {
                                totalExpressFee += shoppingLogisticsBean.getFreight();
                            }
                        }

                        binding.tvTotalFee.setText(String.format("运费：%s积分  合计：", totalExpressFee));
                        binding.tvTotalPrice.setText(String.valueOf(totalPrice));

                        refreshBottomPrice();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Example: groups of 120 and 30 points with a coupon discount of 20 give 130. The group totals
     * already include any freight computed so far.
     */
    private void refreshBottomPrice() {
        totalPrice = 0;
        for (ShoppingLogisticsBean logisticsBean : logisticsBeans) {
            totalPrice += logisticsBean.getTotal();
        }
        if (onlineCouponBean != null) {
            binding.coupon.setText(String.format("-%s", onlineCouponBean.getDiscountAmount()));
            totalPrice -= onlineCouponBean.getDiscountAmount();
        }
        binding.tvPriceBottom.setText(String.format("总计：%s积分", totalPrice));

        refreshAddBuyInfo();
    }

    /**
     * A missing or false isHasPayPassword flag is treated as no password. The user then gets a
     * non-cancelable choice between setting one (type 1) and returning with nothing done.
     */
    void onBuyClick() {
        //检查是否设置支付密码
        Api.judgeIsHasPayPassword(new ResultCallback<Object>(this, true, false) {
            @Override
            public void onSuccessString(String res, String msg, int code) {
                super.onSuccessString(res, msg, code);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.has("isHasPayPassword") && jsonObject.getBoolean("isHasPayPassword")) {
                        checkPlaceOrderInfo();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("提示");
                        builder.setCancelable(false);
                        builder.setMessage("为保护您的账户使用安全，请先设置您的支付密码");

                        builder.setPositiveButton("去设置", (dialog, which) -> {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            startActivity(ChangePayPwdActivity.class, bundle);
                        });
                        builder.setNegativeButton("稍后", null);
                        builder.show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The checks run in this order and stop at the first failure with a toast. Groups must be
     * non-empty. Physical orders need an address and computed freight for every group. Virtual
     * orders need the account when it is shown. Every line needs a quantity of at least 1 and its
     * remark when one is required.
     */
    private void checkPlaceOrderInfo() {

        if (logisticsBeans == null || logisticsBeans.isEmpty()) {
            return;
        }

        if (!isVirtualGoods) {
            if (addressBean == null) {
                Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                return;
            } else {
                for (ShoppingLogisticsBean logisticsBean : logisticsBeans) {
                    if (logisticsBean.getFreight() < 0) {
                        Toast.makeText(this, "运费计算中，请稍候", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        } else {
            if (binding.etAccount.getVisibility() == View.VISIBLE && binding.etAccount.getText().length() == 0) {
                Toast.makeText(this, binding.etAccount.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Maps each coupon id to true when any line holding it has it checked. For example, coupon
        // X on line A (unchecked) and then line B (checked) ends as true, while the reverse order
        // also stays true, because an unchecked line never overwrites an existing entry.
        Map<String, Boolean> couponIdMap = new HashMap<>();
        for (ShoppingLogisticsBean logisticsBean : logisticsBeans) {
            for (ShoppingBean shoppingBean : logisticsBean.getShoppingBeans()) {
                if (shoppingBean.getQuantity() < 1) {
                    Toast.makeText(this, "购物数量不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (shoppingBean.isMustRemark() && (shoppingBean.getStrMark() == null || shoppingBean.getStrMark().isEmpty())) {
                    Toast.makeText(this, String.format("%s 需要在备注处输入信息", shoppingBean.getGoodsName()), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (shoppingBean.getCouponId() != null) {
                    if (couponIdMap.containsKey(shoppingBean.getCouponId())) {
                        if (shoppingBean.isCheckedCoupon()) {
                            couponIdMap.remove(shoppingBean.getCouponId());
                            couponIdMap.put(shoppingBean.getCouponId(), shoppingBean.isCheckedCoupon());
                        }
                    } else {
                        couponIdMap.put(shoppingBean.getCouponId(), shoppingBean.isCheckedCoupon());
                    }
                }
            }
        }

        //0有优惠券未使用，1其余情况
        int couponState = 1;
        if (!couponIdMap.isEmpty()) {
            for (String key : couponIdMap.keySet()) {
                if (Boolean.FALSE.equals(couponIdMap.get(key))) {
                    couponState = 0;
                    break;
                }
            }
        }

        // A single line in a single group is named by its goods name. Anything else is labelled
        // with totalQuantity.
        String payName;
        if (logisticsBeans.size() == 1 && logisticsBeans.get(0).getShoppingBeans().size() == 1) {
            payName = logisticsBeans.get(0).getShoppingBeans().get(0).getGoodsName();
        } else {
            payName = String.format("共%s件商品", totalQuantity);
        }

        // When a coupon is left unused, the user must confirm before the cashier opens with the
        // current total.
        if (couponState == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您有优惠券未使用，确定不使用优惠券直接下单吗？");
            builder.setPositiveButton("确定", (dialog, which) -> {
                CashierDialog.CashierEvent inputPayType = this::inputPassword;

                CashierDialog.showDialog(this, binding.rlRoot, payName, totalPrice, inputPayType);
            });
            builder.setNegativeButton("再想想", null);
            builder.show();

        } else {
            // In the other branch, a negative total after the coupon discount stops the order
            // here.
            if (totalPrice < 0) {
                Toast.makeText(this, "扣减积分总额不正确", Toast.LENGTH_SHORT).show();
                return;
            }

            CashierDialog.CashierEvent inputPayType = this::inputPassword;

            CashierDialog.showDialog(this, binding.rlRoot, payName, totalPrice, inputPayType);
        }


    }

    /**
     * Card users skip the password and pass an empty string; everyone else types it in
     * PasswordDialog. onSpecialStatus calls this again so the password can be entered again.
     */
    private void inputPassword(int payType) {
        if (AppInfo.userInfo == null) {
            return;
        }

        if (AppInfo.userInfo.isCardUser()) {
            placeOrder("", payType);
        } else {
            PasswordDialog.PasswordEvent inputRemark = s -> placeOrder(s, payType);

            PasswordDialog.show(this, inputRemark);
        }

    }

    private void placeOrder(String payPwd, int payType) {

        // The progress dialog is created once and reused if the order is tried again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在为您下单，请稍候...");
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();

        PlaceOrderBean orderBean = new PlaceOrderBean();
        // Virtual orders can reach this with no address, and then the address fields stay unset.
        if (addressBean != null) {
            orderBean.setAddress(addressBean.getAddress());
            orderBean.setArea(addressBean.getArea());
            orderBean.setCity(addressBean.getCity());
            orderBean.setLinkMan(addressBean.getLinkMan());
            orderBean.setLinkTel(addressBean.getLinkTel());
            orderBean.setPostCode(addressBean.getPostCode());
            orderBean.setProvider(addressBean.getProvider());
        }

        orderBean.setUserId(AppInfo.userInfo.getUserId());
        // The password is always MD5-hashed, the empty one of card users included. The server is
        // told to check it only for users who are not card users.
        orderBean.setPayPassword(MD5Util.md5(payPwd));
        orderBean.setCheckPayPassword(!AppInfo.userInfo.isCardUser());
        orderBean.setClearBuyCar(true);
        orderBean.setBackOrderId(!isVirtualGoods);
        orderBean.setPayType(payType);

        if (onlineCouponBean != null) {
            orderBean.setUserOnlineCouponId(onlineCouponBean.getId());
        }

        List<PlaceOrderItem> orderItems = new ArrayList<>();

        for (ShoppingLogisticsBean logisticsBean : logisticsBeans) {
            for (ShoppingBean shoppingBean : logisticsBean.getShoppingBeans()) {
                PlaceOrderItem orderItem = new PlaceOrderItem();
                orderItem.setGoodsId(shoppingBean.getGoodsId());
                orderItem.setRemark(shoppingBean.getStrMark());
                // The full quantity is sent. The item coupon travels as the card id, and only when
                // it is checked.
                orderItem.setNum(shoppingBean.getQuantity());
                if (shoppingBean.isCheckedCoupon()) {
                    orderItem.setCardId(shoppingBean.getCouponId());
                }
                orderItem.setCatalogMemo(shoppingBean.getCatalogMemo());
                // The same account text is attached to every line, empty when no account field was
                // shown.
                orderItem.setFuLuAccount(binding.etAccount.getText().toString());

                orderItems.add(orderItem);
            }
        }

        orderBean.setOrderList(orderItems);

        String body = new Gson().toJson(orderBean);

        Api.placeOrder(body, new ResultCallback<PrePayBean>(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess(PrePayBean rows) {
                super.onSuccess(rows);

                // The dialog is closed before paying so PayUtil can show its own UI.
                mProgressDialog.cancel();
                mProgressDialog.dismiss();

                if (!isVirtualGoods && rows != null) {
                    // The order id is kept only for physical orders.
                    AppInfo.currentOrderId = rows.getOrderId();
                }

                if (rows != null) {
                    rows.setGotoFudou(isShowBarCode);

                    rows.setTotalPrice(totalPrice);
                }

                PayUtil payUtil = new PayUtil(PlaceOrderActivity.this);
                payUtil.startPay(payType, rows);
            }

            @Override
            public void onSpecialStatus(int code, String msg) {
                super.onSpecialStatus(code, msg);
                // Switches to the UI thread before prompting for the password again with the same
                // pay type.
                runOnUiThread(() -> inputPassword(payType));
            }

            // Failures only close the progress dialog and leave the screen as it was, so the user
            // can tap buy again.
            @Override
            public void onFailure(String msg) {
                mProgressDialog.cancel();
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Posts code 21 with an empty message for other subscribers; event() here has no branch for
     * 21.
     */
    private void clearShoppingCart() {
        EventBus.getDefault().post(new MessageEvent(21, ""));
    }


    /**
     * Both screens use request code 0, which onActivityResult(int, int, Intent) handles. When the
     * company address is locked the field is disabled and this does not run.
     */
    void onAddress() {
        if (addressBeans != null && addressBeans.size() > 0) {
            Intent intent = new Intent(this, AddressListActivity.class);
            intent.putExtra("choose", true);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, AddAddressActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK and request code 0, data is expected to carry an AddressBean, which
        // replaces the current address and triggers a full regroup with fresh freight requests.
        if (resultCode == RESULT_OK && requestCode == 0) {
            addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
            refreshAddress();
        }
    }
}
