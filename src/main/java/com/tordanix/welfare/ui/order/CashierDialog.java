/*
 * Shows a bottom-anchored checkout popup for goods priced in 积分 and dims the host activity's
 * window while it is open. It compares the price against the user's balance read from
 * AppInfo.userInfo and builds a payment text: points only, or all the points the user has plus a
 * cash remainder. Confirming opens a second AlertDialog, and only its positive button dismisses
 * the popup and calls CashierEvent.onPay. The dismiss listener undoes the dimming, so every way of
 * closing the popup restores the window.
 */
package com.tordanix.welfare.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

public class CashierDialog {

    @SuppressLint("WrongConstant")
    public static void showDialog(Context context, View parentView, String name, int jiFen, CashierEvent cashierEvent) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // before anything is shown.
        Activity activity = (Activity) context;
        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.popupwindow_cashier, null);
        PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popWindow.getContentView().setFocusableInTouchMode(true);
        popWindow.getContentView().setFocusable(true);
        TitleBarView titleBarView = view.findViewById(R.id.title_bar);
        TextView tv_name = view.findViewById(R.id.goods_name);
        TextView tv_balance = view.findViewById(R.id.balance);
        TextView tv_total_price = view.findViewById(R.id.total_price);
        TextView type = view.findViewById(R.id.type);
        tv_name.setText(name);
        tv_balance.setText(String.valueOf(com.tordanix.welfare.data.AppInfo.userInfo.getIntergral()));
        tv_total_price.setText(String.format("%s积分", jiFen));
        String tip = String.format("%s积分", jiFen);
        // When the price exceeds the balance, the shortfall is shown as yuan at one yuan per
        // point. For example, a price of 500 with a balance of 300 gives "300积分+200元", and the
        // type label changes to points plus WeChat pay. Otherwise the label keeps its layout text.
        if (jiFen > com.tordanix.welfare.data.AppInfo.userInfo.getIntergral()) {
            tip = String.format("%s积分+%s元", com.tordanix.welfare.data.AppInfo.userInfo.getIntergral(), jiFen - com.tordanix.welfare.data.AppInfo.userInfo.getIntergral());
            type.setText("积分+微信支付");
        }
        tv_total_price.setText(tip);
        // The lambda below can only capture an effectively final variable, so the reassigned tip
        // is copied here.
        String finalTip = tip;
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            AlertDialog.Builder dailog = new AlertDialog.Builder(context);
            dailog.setTitle("扣款提示");
            dailog.setMessage("确定使用「" + finalTip + "」购买这些商品吗？");
            // Only this button closes the popup before paying. "再想想" closes just the alert and
            // leaves the popup open, so the user can confirm again.
            dailog.setPositiveButton("确定", (dialog, which) -> {
                popWindow.dismiss();
                cashierEvent.onPay();
            });
            dailog.setNegativeButton("再想想", null);
            dailog.show();
        });
        titleBarView.getLeftTextView().setOnClickListener(v -> {
            popWindow.dismiss();
        });
        popWindow.setAnimationStyle(R.style.anim_menu_bottom);
        popWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // This same params object is captured by the dismiss listener below and reused to restore
        // alpha 1.0 and clear FLAG_DIM_BEHIND.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
        popWindow.setOnDismissListener(() -> {
            params.alpha = 1.0f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(params);
        });
    }

    /**
     * Callback the caller supplies. It runs once per confirmed payment, after the popup has been
     * dismissed.
     */
    public interface CashierEvent {
        void onPay();
    }
}
