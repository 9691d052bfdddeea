/*
 * Shows one order's details in a bottom popup over the given activity, with the order id drawn as
 * a code image. The activity window fades while the popup is open. The fade is undone only in the
 * dismiss listener, so any way of closing the popup goes through that restore.
 */
package com.tordanix.welfare.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.ShopOrderBean;

public class ShopOrderDetailDialog {
    public static void showDialog(Context context, ViewGroup viewGroup, ShopOrderBean bean) {
        // The context must be an Activity; any other context fails this cast before the popup is
        // built.
        Activity activity = ((Activity) context);
        // The parent is passed only so the root's layout params resolve; attachToRoot is false,
        // and the popup holds the view.
        View view = activity.getLayoutInflater().inflate(R.layout.popup_shop_order_detail, viewGroup, false);
        PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);


        TextView tvAmount = view.findViewById(R.id.tv_amount);
        TextView tvOrderNo = view.findViewById(R.id.tv_order_no);
        TextView tvShopName = view.findViewById(R.id.tv_shop_name);
        TextView tvCatalog = view.findViewById(R.id.tv_catalog);
        TextView tvDate = view.findViewById(R.id.tv_date);
        ImageView ivBarcode = view.findViewById(R.id.iv_barcode);

        tvAmount.setText(String.format("%s积分", bean.getPrice()));
        tvOrderNo.setText(bean.getId());
        tvDate.setText(bean.getCreateTime());
        tvCatalog.setText(bean.getCatalogName());
        tvShopName.setText(bean.getName());
        // createImage turns the order id into an 800 by 800 pixel bitmap with no overlay image.
        Bitmap bitmap = CodeUtils.createImage(bean.getId(), 800, 800, null);
        ivBarcode.setImageBitmap(bitmap);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> mPopupWindow.dismiss());

        mPopupWindow.setAnimationStyle(R.style.anim_menu_bottom);
        mPopupWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);

        // One params object is changed both here and in the dismiss listener, so alpha 0.4 while
        // shown and 1 afterwards are set on the same instance.
        final WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);

        mPopupWindow.setOnDismissListener(() -> {
            layoutParams.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(layoutParams);
        });
    }
}
