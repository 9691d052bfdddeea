/*
 * Shows a screen-wide popup over the given view with one button that closes it and one that opens
 * the wish wall and then closes it.
 */
package com.tordanix.welfare.ui.wish;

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

public class WishTipDialog {
    public static void showDialog(Activity activity, ViewGroup viewGroup) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.popupwindow_wish, viewGroup, false);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width is the screen width in pixels and height wraps the content, and the final true
        // makes the popup focusable so it receives Back.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable, here an empty bitmap, is what lets outside touches and
        // Back dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> popupWindow.dismiss());
        contentView.findViewById(R.id.iv_goto).setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, ViewWishActivity.class));
            popupWindow.dismiss();
        });
        // The view supplies the window token, so it must already be attached to the window when
        // this is called.
        popupWindow.showAtLocation(viewGroup,
                Gravity.CENTER, 0, 0);
    }
}
