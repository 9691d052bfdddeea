/*
 * Hosts a web page in a BaseWebViewFragment and handles payment for orders delivered as EventBus
 * events. Intent extras choose the url, title, top colour and window fitting, and a PrePayBean
 * extra starts polling that order's status. An event with code 29 carries an order as JSON, which
 * passes through the cashier dialog, an optional password prompt and placeOrder to
 * PayUtil.startPay. Registering with EventBus in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.tordanix.welfare.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.base.BaseWebViewFragment;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.OrderRewardBean;
import com.tordanix.welfare.bean.PrePayBean;
import com.tordanix.welfare.bean.UncleCakeOrderBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityWebViewBinding;
import com.tordanix.welfare.ui.pay.CashierDialog;
import com.tordanix.welfare.ui.pay.PasswordDialog;
import com.tordanix.welfare.ui.pay.PayUtil;
import com.tordanix.welfare.utils.MD5Util;
import com.tordanix.welfare.views.webview.AndroidBug5497Workaround;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity {
    private ActivityWebViewBinding binding;
    /**
     * Gets the first chance at key presses in onKeyDown.
     */
    private BaseWebViewFragment fragment;
    /**
     * Taken from the channel intent extra and passed unchanged with every placeUncleCakeOrder
     * request.
     */
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AndroidBug5497Workaround.assistActivity(this);
        EventBus.getDefault().register(this);

        String title = getIntent().getStringExtra("title");
        channel = getIntent().getStringExtra("channel");
        // Window fitting defaults to true but is forced off when there is no title, because the
        // title bar is then hidden; e.g. a null title with isFit true still ends with false.
        boolean isFit = getIntent().getBooleanExtra("isFit", true);
        if (title != null && !title.isEmpty()) {
            binding.titleBar.setTitle(title);
        } else {
            binding.titleBar.setVisibility(View.GONE);
            isFit = false;
        }
        binding.getRoot().setFitsSystemWindows(isFit);
        // topColor defaults to 0 when the extra is absent.
        fragment = BaseWebViewFragment.newInstance(getIntent().getStringExtra("url"), false, getIntent().getIntExtra("topColor", 0));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

        PrePayBean prePayBean = (PrePayBean) getIntent().getSerializableExtra("PrePayBean");
        if (prePayBean != null) {//查询订单状态
            // The first poll waits 10000 ms; later polls wait 2500 ms.
            queryPayState(prePayBean, 10000);
        }
    }

    /**
     * Polls the order reward on a new background thread after second milliseconds. It recurses on
     * failure or on any status other than 0, so polling repeats every 2500 ms until the status is
     * 0 or the activity is finishing.
     */
    private void queryPayState(PrePayBean prePayBean, int second) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(second);
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends this thread with an unchecked exception
                    // instead of polling.
                    throw new RuntimeException(e);
                }
                // Once the page is left, the order's result is no longer asked for.
                if (isFinishing()) return;
                Api.getOrderReward(prePayBean.getOrderId(), new ResultCallback<OrderRewardBean>(WebViewActivity.this) {
                    @Override
                    public void onResponseString(String response) {
                        super.onResponseString(response);
                    }

                    @Override
                    public void onSuccess(OrderRewardBean orderRewardBean) {
                        super.onSuccess(orderRewardBean);
                        // Status 0 ends polling: it posts events 28 and 5, then closes the
                        // activity.
                        if (orderRewardBean != null && orderRewardBean.getOrderStatus() == 0) {//支付成功
                            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new MessageEvent(28, ""));
                            EventBus.getDefault().post(new MessageEvent(5, ""));
                            finish();
                        } else {
                            queryPayState(prePayBean, 2500);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        queryPayState(prePayBean, 2500);
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment handles the key, the activity's own key handling is skipped.
        if (fragment.onKeyDown(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Code 29 carries a JSON order for the cashier dialog; code 28 posts
     * event 21 and then calls PayUtil.paySuccess with the stored AppInfo.prePayBean; code 18
     * closes the activity. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == 29) {
            UncleCakeOrderBean bean = new Gson().fromJson(event.getMessage(), UncleCakeOrderBean.class);
            if (bean != null) {
                String goodsTitle;
                // One item shows the goods name; a buyNum of 3 instead formats the count into the
                // title.
                if (bean.getBuyNum() == 1) {
                    goodsTitle = bean.getGoodsName();
                } else {
                    goodsTitle = String.format("共%s件商品", bean.getBuyNum());
                }
                CashierDialog.showDialog(this, binding.getRoot(), goodsTitle, bean.getTotalAmount(),
                        payType -> inputPassword(bean, payType, bean.getTotalAmount()));
            }
        } else if (event.getCode() == 28) {
            EventBus.getDefault().post(new MessageEvent(21, ""));
            PayUtil.paySuccess(AppInfo.prePayBean, this);
        } else if (event.getCode() == 18) {
            finish();
        }
    }

    /**
     * Card users skip the password dialog and order with an empty password, while others enter one
     * first. Nothing happens when no user is logged in.
     */
    private void inputPassword(UncleCakeOrderBean bean, int payType, float totalPrice) {
        if (AppInfo.userInfo == null) {
            return;
        }
        if (AppInfo.userInfo.isCardUser()) {
            placeOrder("", bean, payType, totalPrice);
        } else {
            PasswordDialog.show(this, password -> placeOrder(password, bean, payType, totalPrice));
        }
    }

    private void placeOrder(String password, UncleCakeOrderBean orderBean, int payType, float totalPrice) {
        if (AppInfo.userInfo == null) {
            Toast.makeText(this, "未登录，不可下单", Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在为您下单，请稍候...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        orderBean.setUserId(AppInfo.userInfo.getUserId());
        // The password is hashed before sending, including the empty one used by card users; the
        // server is asked to check it only for non-card users.
        orderBean.setPayPassword(MD5Util.md5(password));
        orderBean.setCheckPayPassword(!AppInfo.userInfo.isCardUser());
        orderBean.setBackOrderId(true);
        // The progress dialog cannot be cancelled by the user, so it stays up until the success or
        // failure callback dismisses it.
        Api.placeUncleCakeOrder(new Gson().toJson(orderBean), channel, new ResultCallback<PrePayBean>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(PrePayBean payBean) {
                super.onSuccess(payBean);
                mProgressDialog.cancel();
                mProgressDialog.dismiss();
                if (payBean != null) {
                    // The returned order id is stored globally, and the local total price is
                    // copied onto the pay bean before payment starts.
                    AppInfo.currentOrderId = payBean.getOrderId();
                    payBean.setGotoFudou(false);
                    payBean.setTotalPrice(totalPrice);
                }
                new PayUtil(WebViewActivity.this).startPay(payType, payBean);
            }

            @Override
            public void onSpecialStatus(int status, String message) {
                super.onSpecialStatus(status, message);
                // A special status sends the user back through inputPassword on the UI thread,
                // which prompts non-card users for the password again with the same order.
                runOnUiThread(() -> inputPassword(orderBean, payType, totalPrice));
            }

            @Override
            public void onFailure(String errorMsg) {
                mProgressDialog.cancel();
                mProgressDialog.dismiss();
            }
        });
    }
}
