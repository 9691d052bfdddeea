/*
 * Shows one order fetched by the id extra of the launching intent and drives the actions allowed
 * on it. onCreate registers for bus events and requests the order; when the response carries an
 * order it is kept in orderBean and bindData fills the screen, picking status text, icon and
 * buttons from the order status and the counts from getQuantity, then grouping line items by
 * supplier for the logistics list. orderBean stays null until that response arrives; the price
 * button and call check for this, while the other click handlers assume the order is loaded. Bus
 * codes 18 or 6 close the screen.
 */
package com.tordanix.welfare.ui.order;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.VisEvt;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.InvoiceBean;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.OrderBean;
import com.tordanix.welfare.bean.OrderDetailBean;
import com.tordanix.welfare.bean.OrderLogisticsBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityOrderDetailBinding;
import com.tordanix.welfare.ui.ImageActivity;
import com.tordanix.welfare.ui.adapter.OrderLogisticsAdapter;
import com.tordanix.welfare.utils.EChatCase;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends SwipeBackActivity {

    /**
     * Set only by the getOrderInfo response and read by bindData, getQuantity,
     * setInvoiceBtnVisible and every click handler.
     */
    private OrderBean orderBean;

    private ActivityOrderDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOrderDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered before the request is sent, so a closing event that arrives while the order
        // is still loading is handled; onDestroy undoes this.
        EventBus.getDefault().register(this);
        getOrderInfo();

        binding.btnPrice.setOnClickListener(v -> {
            // orderBean is filled asynchronously, so a tap before the response arrives has no
            // order id for the page address.
            if (orderBean == null) {
                Toast.makeText(this, "尚未获取到订单详情", Toast.LENGTH_SHORT).show();
                return;
            }
            startWebView(String.format("https://m.shop.example:8888/#/pages/order/insured?orderId=%s&platform=android", orderBean.getId()));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish can be called directly; codes 18 and 6 both close
     * the screen, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == 18) {
            finish();
        } else if (event.getCode() == 6) {
            finish();
        }
    }

    /**
     * Needs a non-null orderBean, which getOrderInfo checks before calling. The bottom bar and the
     * apply-invoice button are hidden first and shown again only by the status branches that need
     * them.
     */
    private void bindData() {
        int[] qty = getQuantity();
        binding.rlBottom.setVisibility(View.GONE);
        binding.tvApplyForInvoice.setVisibility(View.GONE);

        // The remark row appears only when there is a memo, and its image link only when a file
        // url exists as well; onViewImage opens that url.
        if (orderBean.getMemo() == null) {
            binding.llRemark.setVisibility(View.GONE);
        } else {
            binding.llRemark.setVisibility(View.VISIBLE);
            binding.tvRemark.setText(orderBean.getMemo());
            if (orderBean.getFileUrl() != null) {
                binding.tvRemarkView.setVisibility(View.VISIBLE);
            } else {
                binding.tvRemarkView.setVisibility(View.GONE);
            }
        }

        // 虚拟商品不显示物流和收货地址
        boolean isVirtualGoods = orderBean.getDetails().get(0).isVirtualGoods();
        // Only the first line item decides whether the order counts as virtual. A virtual order
        // hides the express and address rows, and the shipped branch then leaves out the delivery
        // hint.
        if (isVirtualGoods) {
            binding.llExpress.setVisibility(View.GONE);
            binding.rlAddress.setVisibility(View.GONE);
        } else {
            binding.llExpress.setVisibility(View.VISIBLE);
            binding.rlAddress.setVisibility(View.VISIBLE);
        }

        // The virtual-points row is shown only when virtual-account points were spent. Tapping it
        // lists each account with its formatted amount in a dialog, and does nothing when the
        // account list is null.
        if (orderBean.getVirtualAccountIntegral() > 0) {
            binding.llVirtualPay.setVisibility(View.VISIBLE);
            binding.tvVirtualPayIntegral.setText(String.format("%s积分", MUtils.formatBalance(orderBean.getVirtualAccountIntegral())));
            binding.tvVirtualPayIntegral.setOnClickListener(v -> {
                if (orderBean.getUserVirtualAccountList() == null) return;
                StringBuilder msg = new StringBuilder();
                msg.append("您本次消费使用了如下虚拟积分账户：\r\n");
                for (OrderBean.VirtualAccount va : orderBean.getUserVirtualAccountList()) {
                    msg.append(va.getAccountName());
                    msg.append("：");
                    msg.append(MUtils.formatBalance(va.getAmount()));
                    msg.append("积分\r\n");
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("虚拟账户使用明细");
                // Not cancelable, so the dialog closes only through its single button.
                alertDialog.setCancelable(false);
                alertDialog.setMessage(msg.toString());
                alertDialog.setNegativeButton("好的", null);
                alertDialog.show();
            });
        } else {
            binding.llVirtualPay.setVisibility(View.GONE);
        }

        // The status codes handled here are 2 completed, 1 shipped, 0 awaiting shipment, -1 refund
        // pending and -2 refunded. Any other value leaves the status text blank, with no icon and
        // no tip.
        int itemStatus = orderBean.getOrderStatus();
        Drawable icon = null;
        // This shipped text survives only in the partial-refund branches, and only when some item
        // already has a tracking number (qty[2] > 0).
        String itemSupplierStatusStr = "已发货";
        String itemMsgStr = "";
        switch (itemStatus) {
            case 2:// 已完成
                binding.tvNotice.setVisibility(View.INVISIBLE);
                icon = MUtils.getDrawable(this, R.mipmap.icon_order_completed);
                itemSupplierStatusStr = "已完成";
                itemMsgStr = "交易成功，祝您使用愉快";
                // setInvoiceBtnVisible is called only for completed, shipped and awaiting-shipment
                // orders, so refund states never show invoice controls.
                setInvoiceBtnVisible();
                break;
            case 1:// 已发货
                // The label is only a caption: onConfirm checks the status again, and for status 1
                // it asks the user to confirm receipt.
                binding.tvConfirm.setText("确认收货");
                binding.rlBottom.setVisibility(View.VISIBLE);
                binding.tvNotice.setVisibility(View.INVISIBLE);
                itemSupplierStatusStr = "已发货";
                icon = MUtils.getDrawable(this, R.mipmap.icon_shipped);
                if (!isVirtualGoods) {
                    itemMsgStr = "商品已发货，请保持电话畅通哦";
                }

                // 以二维码代替物流信息
                if (orderBean.getDetails().get(0).isShowQrCode()) {
                    // When the first item asks for a QR code, the order id is encoded in a 130dp
                    // square image that replaces the express and address rows, overriding the
                    // virtual/physical choice made above.
                    binding.llExpress.setVisibility(View.GONE);
                    binding.rlAddress.setVisibility(View.GONE);

                    binding.ivBarcode.setVisibility(View.VISIBLE);
                    binding.tvBarcodeTips.setVisibility(View.VISIBLE);
                    int size = MUtils.dip2px(this, 130);
                    Bitmap code = CodeUtils.createImage(orderBean.getId(), size, size, null);
                    binding.ivBarcode.setImageBitmap(code);
                }
                setInvoiceBtnVisible();
                break;
            case 0:// 待发货
                // qty[0] is the total returned quantity. Only with nothing returned do the cancel
                // button and the reminder link appear. For example, 0 returned shows them, while 1
                // returned shows the partial-refund message instead.
                if (qty[0] == 0) {
                    binding.tvConfirm.setText("取消订单");
                    binding.rlBottom.setVisibility(View.VISIBLE);
                    binding.tvNotice.setVisibility(View.VISIBLE);
                    itemMsgStr = "我们正在加紧为您备货，请耐心等待";
                } else {
                    itemMsgStr = "部分商品申请退款，请耐心等待财务审核";
                }
                icon = MUtils.getDrawable(this, R.mipmap.icon_to_be_shipped);
                itemSupplierStatusStr = "待发货";
                setInvoiceBtnVisible();
                break;
            case -1:// 待退款
                binding.tvNotice.setVisibility(View.INVISIBLE);
                // The whole order counts as pending refund when the returned quantity equals the
                // total quantity or is zero. For example, 3 of 3 or 0 of 3 gives the full message,
                // while 1 of 3 gives the partial one.
                if (qty[0] == qty[1] || qty[0] == 0) {
                    itemSupplierStatusStr = "待退款";
                    itemMsgStr = "您已申请退货，如已收到货请将商品打包寄回";
                    if (isVirtualGoods)
                        itemMsgStr = "请耐心等待审核哦";
                } else {// 部分商品待退款
                    // With no tracking number on any item the status reads awaiting shipment;
                    // otherwise the shipped default stays.
                    if (qty[2] <= 0)
                        itemSupplierStatusStr = "待发货";
                    itemMsgStr = "部分商品待退款";
                }
                break;
            case -2:// 已退款
                binding.tvNotice.setVisibility(View.INVISIBLE);
                // Same rule as the refund-pending case: full refund when returned equals total or
                // is zero, and otherwise tracking numbers decide between shipped and awaiting
                // shipment.
                if (qty[0] == qty[1] || qty[0] == 0) {
                    itemSupplierStatusStr = "已退款";
                    itemMsgStr = "交易关闭";
                } else {// 部分商品已退款
                    if (qty[2] <= 0)
                        itemSupplierStatusStr = "待发货";
                    itemMsgStr = "部分商品已退款";
                }
                break;
            default:
                itemSupplierStatusStr = "";
                break;
        }

        // Each cash channel row is made visible here only when its amount is positive; this method
        // never hides it.
        if (orderBean.getWxPayAmount() > 0) {
            binding.llWx.setVisibility(View.VISIBLE);
            binding.tvPayWx.setText(String.format("%s元", orderBean.getWxPayAmount()));
        }

        if (orderBean.getAlipayAmount() > 0) {
            binding.llAlipay.setVisibility(View.VISIBLE);
            binding.tvPayAlipay.setText(String.format("%s元", orderBean.getAlipayAmount()));
        }

        if (orderBean.getDigitalPayAmount() > 0) {
            binding.llDigital.setVisibility(View.VISIBLE);
            binding.tvPayDigital.setText(String.format("%s元", orderBean.getDigitalPayAmount()));
        }

        // icon stays null for refund and unknown statuses, which clears the left drawable.
        // setCompoundDrawables draws an icon only if its bounds are already set.
        binding.tvStatus.setCompoundDrawables(icon, null, null, null);
        binding.tvStatus.setText(itemSupplierStatusStr);
        binding.tvStatusTip.setText(itemMsgStr);

        binding.tvName.setText(orderBean.getLinkMan());
        binding.tvPhone.setText(orderBean.getLinkTel());
        // Province (getProvider), city, area and street are joined with no separators.
        binding.tvAddress.setText(String.format("%s%s%s%s",
                orderBean.getProvider(), orderBean.getCity(), orderBean.getArea(), orderBean.getAddress()));

        binding.tvDate.setText(orderBean.getCreateTime());

        binding.tvExpressFee.setText(String.format("%s积分", orderBean.getExpressAmount()));

        // Points paid are the regular points plus the virtual-account points; cash is the sum of
        // the three channels. For example, 500 and 100 points with 3, 0 and 2 cash reads as 600
        // points (after formatBalance) plus 5.
        binding.tvPay.setText(String.format("%s积分+%s元",
                MUtils.formatBalance(orderBean.getIntegralAmount() + orderBean.getVirtualAccountIntegral()), orderBean.getWxPayAmount() + orderBean.getAlipayAmount() + orderBean.getDigitalPayAmount()));

        binding.tvPriceBottom.setText(String.format("%s积分", orderBean.getSumAmount()));

        binding.tvPayIntegral.setText(String.format("%s积分", orderBean.getIntegralAmount()));

        // The coupon text is set only when a discount exists; otherwise the view keeps its layout
        // text.
        if (orderBean.getDiscountAmount() > 0)
            binding.tvCoupon.setText(String.format("-%s积分", MUtils.formatBalance(orderBean.getDiscountAmount())));

        // 按供应商分组商品
        List<OrderLogisticsBean> logisticsList = new ArrayList<>();
        // Groups items by supplier id with a linear search over the groups built so far, keeping
        // first-seen order. A group's total adds integral × num for each item, so items of 100×2
        // and 50×1 from one supplier total 250.
        for (OrderBean.DetailsBean o : orderBean.getDetails()) {
            OrderLogisticsBean l = null;
            for (OrderLogisticsBean bean : logisticsList) {
                if (bean.getSupplierId().equals(o.getSupplierId())) {
                    l = bean;
                    bean.getOrderBeans().add(o);
                    bean.setTotal(bean.getTotal() + o.getIntegral() * o.getNum());
                    break;
                }
            }
            if (l == null) {
                l = new OrderLogisticsBean();
                // A new group takes its detail id, delivery rules and supplier name from its first
                // item, and its freight is set to -1.
                l.setOrderDetailId(o.getId());
                l.setFreight(-1);
                l.setDeliveryRules(o.getDeliveryRules());
                l.setSupplierName(o.getSupplierName());
                l.setSupplierId(o.getSupplierId());
                l.setTotal(o.getIntegral() * o.getNum());
                List<OrderBean.DetailsBean> list = new ArrayList<>();
                list.add(o);
                l.setOrderBeans(list);
                logisticsList.add(l);
            }
            // These courier fields are overwritten for every item, so each group ends up with the
            // courier data of its last item.
            l.setStatus(orderBean.getOrderStatus());
            l.setCourierName(o.getExpressCompany());
            l.setCourierNumber(o.getExpressCode());
            l.setCourierCode(o.getExpressCompanyCode());
            // Any item with an account value shows the account row; if several items have one, the
            // last item's value is displayed.
            if (o.getFuLuAccount() != null){
                binding.llAccount.setVisibility(View.VISIBLE);
                binding.tvAccount.setText(o.getFuLuAccount());
            }
        }

        OrderLogisticsAdapter adapter = new OrderLogisticsAdapter(logisticsList);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Requests the order for the intent's id extra. A null payload, or one without an order,
     * leaves orderBean null and the screen unfilled.
     */
    private void getOrderInfo() {
        String orderId = getIntent().getStringExtra("id");
        Api.getOrderDetail(orderId, new ResultCallback<OrderDetailBean>(this) {

            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(OrderDetailBean data) {
                super.onSuccess(data);

                if (data == null) return;

                orderBean = data.getOrder();
                if (orderBean != null) {
                    bindData();
                }
            }
        });
    }

    /**
     * Opens the remark attachment; the link that calls this is visible only when the order has a
     * file url.
     */
    public void onViewImage(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", orderBean.getFileUrl());
        bundle.putString("title", "查看图片");
        startActivity(ImageActivity.class, bundle);
    }

    /**
     * 返回 {退货数量, 商品数量, 已有物流单号的商品数}
     */
    private int[] getQuantity() {
        // By name, returnQty1 counts returned units, qty2 counts total units and returnQty2 counts
        // items with a tracking number. Items (num 2, returned 1, tracked) and (num 1, returned 0,
        // untracked) give {1, 3, 1}.
        int returnQty1 = 0, returnQty2 = 0, qty2 = 0;
        for (OrderBean.DetailsBean o : orderBean.getDetails()) {
            returnQty1 += o.getReturnNum();
            qty2 += o.getNum();
            if (o.getExpressCode() != null)
                returnQty2 += 1;
        }

        return new int[]{returnQty1, qty2, returnQty2};
    }

    /**
     * Hides the apply button, then asks the server for this order's invoice only when the wx pay
     * amount is positive. With no invoice record the apply button shows; status 0 shows an
     * under-review label; any other status shows a view link and the remark if there is one.
     */
    private void setInvoiceBtnVisible() {
        binding.tvApplyForInvoice.setVisibility(View.GONE);
        if (orderBean.getWxPayAmount() <= 0) {
            return;
        }

        Api.getOrderInvoiceInfo(orderBean.getId(), new ResultCallback<InvoiceBean>(this) {

            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(InvoiceBean data) {
                super.onSuccess(data);
                if (data == null) {
                    binding.tvApplyForInvoice.setVisibility(View.VISIBLE);
                } else {
                    binding.tvApplyForInvoice.setVisibility(View.GONE);
                    binding.tvViewInvoice.setVisibility(View.VISIBLE);
                    if (data.getStatus() == 0) {
                        binding.tvViewInvoice.setText("发票申请审核中");
                    } else {
                        binding.tvViewInvoice.setText("查看发票");
                        // Captures this response's invoice, so onViewInvoice opens its file url.
                        binding.tvViewInvoice.setOnClickListener(v -> onViewInvoice(data));
                        if (data.getRemark() != null) {
                            binding.tvInvoiceRemark.setVisibility(View.VISIBLE);
                            binding.tvInvoiceRemark.setText(data.getRemark());
                        }
                    }
                }
            }
        });
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Sends a shipping reminder; the link that calls it is shown by bindData only for
     * awaiting-shipment orders with nothing returned.
     */
    public void onNotice(View view) {
        Api.remindShipment(orderBean.getId(), new ResultCallback<Object>(this) {

            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText(mContext, "已提醒发货", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onInvoice(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderBean.getId());
        // The wx pay amount is passed as the invoice amount, matching the only case in which the
        // apply button can appear.
        bundle.putInt("amount", orderBean.getWxPayAmount());
        startActivity(InvoiceActivity.class, bundle);
    }

    public void onViewInvoice(InvoiceBean invoiceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", invoiceBean.getFileUrl());
        bundle.putString("title", "查看发票");
        startActivity(ImageActivity.class, bundle);
    }

    /**
     * Opens customer-service chat only for a logged-in user and a loaded order. It attaches an
     * event card built from the order: the first item's image if there are items, the order id in
     * the title, total and freight in the content, and an admin-page opener for staff.
     */
    public void call(View view) {
        if (AppInfo.userInfo == null) {
            Toast.makeText(this, "请先登录哦", Toast.LENGTH_SHORT).show();
            return;
        }

        if (orderBean == null) {
            Toast.makeText(this, "尚未获取到订单详情", Toast.LENGTH_SHORT).show();
            return;
        }

        VisEvt visEvt = new VisEvt();
        visEvt.setEventId("1");
        ChatParamConfig chatParamConfig = new ChatParamConfig();
        if (orderBean.getDetails() != null && orderBean.getDetails().size() > 0) {
            visEvt.setImageUrl(orderBean.getDetails().get(0).getMainImageUrl());
        }
        visEvt.setTitle("订单咨询：" + orderBean.getId());
        visEvt.setContent(String.format("商品总额：%s\n订单运费：%s", orderBean.getSumAmount(), orderBean.getExpressAmount()));
        visEvt.setUrlForStaff(String.format("http('https://admin.shop.example:8005/GoodsOrder/Detail?id=%s&platform=android','blank')", orderBean.getId()));
        visEvt.setMemo(orderBean.getCreateTime());
        visEvt.setVisibility(1);
        chatParamConfig.setVisEvt(visEvt);
        EChatSDK.getInstance().openChat(this, EChatCase.platformId, chatParamConfig, null);
    }

    /**
     * Branches on the order status, not the button label. Status 0 opens the return-goods screen
     * with the whole order, status 1 asks for confirmation before confirmReceipt, and any other
     * status does nothing.
     */
    public void onConfirm(View view) {
        if (orderBean.getOrderStatus() == 0) {
            Bundle b = new Bundle();
            b.putSerializable("OrderBean", orderBean);
            startActivity(ReturnGoodsActivity.class, b);
        } else if (orderBean.getOrderStatus() == 1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setMessage("确定已经收到商品吗？");
            dialog.setPositiveButton("确定", (arg0, arg1) -> Api.confirmReceipt(orderBean.getId(), new ResultCallback<Object>(this) {

                @Override
                public void onResponseString(String json) {
                    super.onResponseString(json);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // On success this sets RESULT_OK for the caller, posts code 5 on the bus and
                    // shows a reward dialog. Dismissing the dialog by either button finishes the
                    // screen, including after the web view is opened.
                    setResult(RESULT_OK);
                    Toast.makeText(mContext, "已确认收货", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MessageEvent(5, ""));
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("恭喜，赠送福豆已到账，可兑换优惠券哦~");
                    alertDialog.setPositiveButton("去看看", (vv, ll) -> startWebView(MUtils.getPowerMainUrl(), true, false));
                    alertDialog.setNegativeButton("知道了", null);
                    alertDialog.setOnDismissListener(d -> finish());
                    alertDialog.show();
                }
            }));
            dialog.setNegativeButton("取消", null);
            dialog.show();
        }
    }
}
