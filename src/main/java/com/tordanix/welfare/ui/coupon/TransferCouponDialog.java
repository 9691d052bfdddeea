/*
 * Shows a centred popup for passing an online coupon to another account, collecting the
 * recipient's mobile number and name. The OK button checks that both fields are filled and asks
 * for confirmation in an AlertDialog. Only after confirmation does it call Api.giveIntegral with
 * the mobile, name and coupon id. On success it dismisses the popup and calls
 * CouponEvent.onTransfer so the caller can refresh. While the popup is open the host window's
 * alpha is lowered, and the dismiss listener restores it.
 */
package com.tordanix.welfare.ui.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.OnlineCouponBean;
import com.tordanix.welfare.utils.MUtils;

public class TransferCouponDialog {

    /**
     * context must be an Activity, because it is cast to one for its layout inflater and window.
     * parentView is both the inflate parent and the anchor for showAtLocation.
     */
    public static void showDialog(Context context, ViewGroup parentView, OnlineCouponBean couponBean, CouponEvent couponEvent) {
        Activity activity = (Activity) context;
        View view = activity.getLayoutInflater().inflate(R.layout.popupwindow_coupon_transfer, parentView, false);
        // Width is 90% of the screen width, truncated to an int; for example, a 1080-pixel screen
        // gives 972. The last argument makes the popup focusable, so its EditTexts can take input.
        PopupWindow mPopupWindow = new PopupWindow(view, (int) (MUtils.getScreenWidth(activity) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // Touches outside do not close it, so it closes through the cancel view, a successful
        // transfer, or other dismiss paths of a focusable popup.
        mPopupWindow.setOutsideTouchable(false);
        // 弹窗主需要设置本属性，后面方法属性才生效
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // 允许popupWindow获取焦点
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);
        TextView tvCouponName = view.findViewById(R.id.tv_coupon_name);
        tvCouponName.setText(couponBean.getOnlineCouponName());
        EditText etName = view.findViewById(R.id.et_name);
        EditText etMobile = view.findViewById(R.id.et_mobile);
        View btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(v -> {
            // 1.校验手机号
            if (etMobile.getText().length() == 0) {
                Toast.makeText(context, "请输入您要转入的账户手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // 2.校验姓名
            if (etName.getText().length() == 0) {
                Toast.makeText(context, "请输入您要转入的账户姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            // 3.转赠二次校验弹窗
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage(String.format("请务必核对手机号码与姓名是否正确!\n确定要转赠给「%s」优惠券【%s】吗？", etName.getText().toString(), couponBean.getOnlineCouponName()));
            builder.setPositiveButton("确定", (dialog, which) -> {
                // 4.可进行转赠优惠券
                Api.giveIntegral(etMobile.getText().toString(), etName.getText().toString(), couponBean.getId(), new ResultCallback<Object>(context) {
                    @Override
                    public void onResponseString(String jsonString) {
                        super.onResponseString(jsonString);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        Toast.makeText(mContext, "转赠成功", Toast.LENGTH_SHORT).show();
                        mPopupWindow.dismiss();
                        // Called after dismiss, which runs the dismiss listener first, so the
                        // window alpha is already back to 1 when the caller refreshes.
                        couponEvent.onTransfer();
                    }
                });
            });
            // A null listener just closes the confirmation and leaves the popup with its input
            // intact.
            builder.setNegativeButton("取消", null);
            builder.show();
        });
        View tvClose = view.findViewById(R.id.cancel);
        tvClose.setOnClickListener(v -> {
            mPopupWindow.dismiss();
        });
        // 设置动画效果
        mPopupWindow.setAnimationStyle(R.style.anim_menu_bottom);
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // 添加背景
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        // 关闭时，恢复背景颜色
        mPopupWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        });
    }

    /**
     * Supplied by the caller. onTransfer fires only after a successful transfer.
     */
    public interface CouponEvent {
        void onTransfer();
    }
}
