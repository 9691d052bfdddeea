/*
 * Shows a full-width popup over an activity with an image loaded by Glide from a SystemPopupBean
 * and a close button that dismisses it. When the bean has a non-empty target id, tapping the image
 * opens a commodity list for that id, titled with the activity name. While the popup is showing,
 * the activity window is dimmed to alpha 0.4 with FLAG_DIM_BEHIND. The dismiss listener sets alpha
 * back to 1 and clears the flag, so the dim lasts only as long as the popup.
 */
package com.tordanix.welfare.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.R;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.bean.SystemPopupBean;
import com.tordanix.welfare.utils.MUtils;

public class CommonImageDialog {
    public static void showDialog(final Activity activity,final ViewGroup viewGroup,final SystemPopupBean systemPopupBean) {
        View view = activity.getLayoutInflater().inflate(R.layout.popup_common_image, viewGroup, false);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The final true makes the popup focusable, so it receives key events such as back before
        // the activity does.
        final PopupWindow window = new PopupWindow(view, width, height, true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the window a background, which PopupWindow needs on older
        // platform versions before outside touches will dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        window.getContentView().setFocusableInTouchMode(true);
        window.getContentView().setFocusable(true);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            window.dismiss();
        });
        ImageView iv_bg = view.findViewById(R.id.iv_bg);
        GlideApp.with(activity).load(systemPopupBean.getHome_pop_image()).into(iv_bg);
        // A null or empty target id leaves the image with no click listener, so it only displays.
        if(!TextUtils.isEmpty(systemPopupBean.getTargetId())){
            iv_bg.setOnClickListener(v -> {
                GoodListRequestBean goodListRequestBean = new GoodListRequestBean();
                goodListRequestBean.setGoodsThemeId(systemPopupBean.getTargetId());
                goodListRequestBean.setTitle(systemPopupBean.getActivityName());
                MUtils.startCommodityListActivity(activity,goodListRequestBean);
            });
        }
        // The popup is centred in the window that holds viewGroup, and the dim is applied only
        // after the popup is shown.
        window.showAtLocation(viewGroup, Gravity.CENTER, 0, 0);
        //获取当前窗口的参数
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        //设置透明度
        lp.alpha = 0.4f;
        //activity.getWindow()相当于PopupWindow的父控件，设置FLAG_DIM_BEHIND可以使父控件变暗
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        // The same lp object that was dimmed is restored, so other window attributes changed
        // meanwhile on that object are written back too.
        window.setOnDismissListener(() -> {
            lp.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        });
    }

}
