/*
 * Shows a sign-in success popup that displays the given number, an optional reward line and an
 * optional expiry date. It dims the activity window while the popup is open and restores the
 * window when it is dismissed.
 */
package com.tordanix.welfare.ui.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordanix.welfare.R;
import com.tordanix.welfare.utils.MUtils;

public class SignInDialog {
    public interface OnSignEvent{
        void onComplete(boolean isGetReward);
    }

    /**
     * rewardAmount of 0 or less leaves the layout's own text on the money view. A null or empty
     * expireTime hides the whole expiry row.
     */
    public static void showDialog(Activity activity, ViewGroup viewGroup, int number, int rewardAmount, String expireTime) {
        View inflate = activity.getLayoutInflater().inflate(R.layout.popupwindow_sign_success, viewGroup, false);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The popup is 40dp narrower than the screen, so it leaves a margin on the sides when
        // shown at the top.
        PopupWindow mPopWindow = new PopupWindow(inflate, dm.widthPixels - MUtils.dip2px(activity, 40.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        // A background drawable wrapping no bitmap still gives the popup a background, which lets
        // outside touches dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        mPopWindow.getContentView().setFocusableInTouchMode(true);
        mPopWindow.getContentView().setFocusable(true);
        TextView number1 = inflate.findViewById(R.id.number);
        number1.setText(String.valueOf(number));
        if (expireTime == null || expireTime.equals("")) {
            inflate.findViewById(R.id.ll_expire).setVisibility(View.GONE);
        } else {
            TextView tvExpire = inflate.findViewById(R.id.tv_expire);
            // Only the " 00:00:00" suffix is removed, so a value ending in it shows just the date
            // part. Any other time of day is shown in full.
            tvExpire.setText(expireTime.replace(" 00:00:00", ""));
        }
        if (rewardAmount > 0) {
            TextView money = inflate.findViewById(R.id.money);
            money.setText(String.format("恭喜获得%s福豆奖励", rewardAmount));
        }
        // The tv_share view only dismisses the popup.
        inflate.findViewById(R.id.tv_share).setOnClickListener(v -> {
            mPopWindow.dismiss();
        });
        mPopWindow.setAnimationStyle(R.style.video_sign_anim);
        mPopWindow.showAtLocation(viewGroup, Gravity.TOP, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window alpha is lowered to 0.4 with FLAG_DIM_BEHIND. The same params object is reset
        // to 1 in the dismiss listener, so the dimming lasts exactly as long as the popup.
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        });
    }
}
