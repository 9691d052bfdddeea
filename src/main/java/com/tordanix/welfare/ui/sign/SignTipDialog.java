/*
 * Shows a centred full-width tip popup that leads to the sign-in screen. The date of the last
 * showing is stored in shared preferences as a yyyy-MM-dd string, so the comparison is by calendar
 * day.
 */
package com.tordanix.welfare.ui.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tordanix.welfare.R;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.utils.TimeUtils;

import java.util.Date;

public class SignTipDialog {
    public static void showDialog(Activity activity, ViewGroup viewGroup) {
        String lastSignShowDate = SharedPreference.getLastSignShowDate();
        String currentDate = TimeUtils.dateToStr(new Date(), "yyyy-MM-dd");
        // show the tip at most once a day
        if (lastSignShowDate.equals(currentDate)) {
            return;
        }
        // The date is saved before the popup is shown, so even if it is closed at once it will not
        // appear again that day.
        SharedPreference.setLastSignShowDate(currentDate);
        View inflate = activity.getLayoutInflater().inflate(R.layout.popupwindow_sign_tip, viewGroup, false);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        PopupWindow mPopWindow = new PopupWindow(inflate, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        // A background drawable wrapping no bitmap still lets touches outside the popup dismiss
        // it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        mPopWindow.getContentView().setFocusableInTouchMode(true);
        mPopWindow.getContentView().setFocusable(true);
        inflate.findViewById(R.id.iv_close).setOnClickListener(v -> {
            mPopWindow.dismiss();
        });
        // Tapping the background image opens SignInActivity and then closes the popup, while
        // iv_close only closes it.
        inflate.findViewById(R.id.iv_bg).setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, SignInActivity.class));
            mPopWindow.dismiss();
        });
        mPopWindow.showAtLocation(viewGroup, Gravity.CENTER, 0, 0);
    }
}
