/*
 * Starts payment for a prepared order and moves on to the result screen. startPay stores the bean
 * in AppInfo.prePayBean and then picks a path by type: 0 calls paySuccess at once, 2 and 3 open a
 * web page, and any other value sends a WeChat SDK pay request. paySuccess opens the next screen,
 * clears the shared bean and finishes an Activity caller.
 */
package com.tordanix.welfare.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordanix.welfare.bean.MessageEvent;
import com.tordanix.welfare.bean.PrePayBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.order.MyOrderListActivity;
import com.tordanix.welfare.ui.order.OrderSuccessActivity;
import com.tordanix.welfare.utils.MUtils;

import org.greenrobot.eventbus.EventBus;

public class PayUtil {
    private final Context context;

    public PayUtil(Context context) {
        this.context = context;
    }

    public void startPay(int type, PrePayBean bean) {
        if (bean == null) return;

        // The bean is kept in shared state until paySuccess sets it back to null, so code outside
        // this call can reach the pending order.
        AppInfo.prePayBean = bean;
        if (type == 0) {
            Toast.makeText(context, "下单成功", Toast.LENGTH_SHORT).show();
            // Code 5 is the event PowerAccountActivity listens for to reload its log from page 1.
            EventBus.getDefault().post(new MessageEvent(5, ""));
            PayUtil.paySuccess(bean,context);
        } else if (type == 2 || type == 3) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", bean.getH5PayUrl());
            intent.putExtra("title", "补充支付");
            intent.putExtra("PrePayBean", bean);
            context.startActivity(intent);
        } else {
            // A null or whitespace-only prepay id ends the call with a toast, and no request is
            // sent.
            if (bean.getPrepayid() == null || bean.getPrepayid().trim().isEmpty()) {
                Toast.makeText(context, "微信参数获取失败，请重新下单", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isWXAppInstalledAndSupported;
            isWXAppInstalledAndSupported = MUtils.isWeixinAvilible(context);
            if (!isWXAppInstalledAndSupported) {
                Toast.makeText(context, "您还没有安装微信，无法支付哦", Toast.LENGTH_SHORT).show();
            } else {
                final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                // Each field is copied unchanged from the bean, including its sign; the result of
                // sendReq is ignored, so this method reports nothing when sending fails.
                PayReq request = new PayReq();
                request.appId = bean.getAppid();
                request.partnerId = bean.getPartnerid();
                request.prepayId = bean.getPrepayid();
                request.packageValue = bean.getPackageX();
                request.nonceStr = bean.getNoncestr();
                request.timeStamp = bean.getTimestamp();
                request.sign = bean.getSign();
                msgApi.sendReq(request);
            }
        }
    }

    /**
     * The bean only chooses the next screen: isGotoFudou opens MyOrderListActivity with type 99,
     * otherwise OrderSuccessActivity opens. With a null bean no screen opens, but the shared bean
     * is still cleared and an Activity context is still finished.
     */
    public static void paySuccess(PrePayBean bean,Context context) {
        if (bean != null) {
            Intent intent = new Intent();
            if (bean.isGotoFudou()) {
                intent.setClass(context, MyOrderListActivity.class);
                intent.putExtra("type", 99);
                context.startActivity(intent);
            } else {
                intent.setClass(context, OrderSuccessActivity.class);
                context.startActivity(intent);
            }
        }
        AppInfo.prePayBean = null;
        // Finishing after startActivity takes the payment screen off the back stack; a
        // non-Activity context is left as it is.
        if (context instanceof Activity){
            ((Activity) context).finish();
        }
    }
}
