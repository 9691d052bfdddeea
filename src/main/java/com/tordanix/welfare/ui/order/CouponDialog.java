/*
 * Shows a bottom-anchored popup that offers one coupon and reports the user's choice through a
 * callback. Tapping the coupon text reports true. The cancel control first asks for confirmation
 * in an alert, and only a confirmed decline reports false. While the popup is up, the host
 * activity's window is faded and dimmed, and the dismiss listener restores it on every path that
 * closes the popup. The context must be an Activity, because it is cast to reach the inflater and
 * the window.
 */
package com.tordanix.welfare.ui.order;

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

public class CouponDialog {

    /**
     * root serves two roles: it is the inflate parent, so layout params resolve without attaching,
     * and it is the anchor for showAtLocation.
     */
    public static void showDialog(Context context, ViewGroup root, String coupon, CouponEvent couponEvent) {
        Activity activity = (Activity) context;
        //得到contentView
        final View contentView = activity.getLayoutInflater().inflate(R.layout.popupwindow_coupon, root, false);
        //新建一个PopupWindow
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        //设置PopupWindow的背景为null
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        //设置PopupWindow是否能响应点击事件等
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        TextView tvCoupon = contentView.findViewById(R.id.tv_coupon);
        tvCoupon.setText(coupon);
        // The popup is dismissed before the callback runs, so the window is already restored when
        // the caller reacts.
        tvCoupon.setOnClickListener(v -> {
            popupWindow.dismiss();
            couponEvent.onSelected(true);
        });

        // If the user picks the negative button, only the alert closes and the popup stays open
        // for another choice.
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("确定不使用优惠券吗？");
            builder.setPositiveButton("确定", (dialog, which) -> {
                popupWindow.dismiss();
                couponEvent.onSelected(false);
            });
            builder.setNegativeButton("再想想", null);
            builder.show();
        });

        popupWindow.setAnimationStyle(R.style.anim_menu_bottom);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

        // The same attributes object is captured by the dismiss listener, which sets alpha back
        // from 0.4 to 1.0 and clears the dim flag.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        });
    }

    /**
     * onSelected(true) means the coupon was taken, and false means the user confirmed going
     * without it.
     */
    public interface CouponEvent {

        void onSelected(boolean selected);

    }
}
