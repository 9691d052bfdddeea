package com.tordanix.welfare.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordanix.welfare.R;

/**
 * A popup with a title and an HTML text (rules, tips) and a button that closes it. The screen
 * behind is dimmed while it shows.
 */
public class TextTipDialog {

    /**
     * @param parent   a view of the screen, the popup's anchor
     * @param htmlText shown as a web page, so HTML and inline styles work
     * @param event    told when the popup closes; may be null
     */
    public static void showDialog(Activity activity, View parent, String title, String htmlText, TextTipEvent event) {
        View view = activity.getLayoutInflater().inflate(R.layout.popupwindow_text_tip, (ViewGroup) parent.getRootView(), false);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85);
        final PopupWindow window = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));

        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        WebView webView = view.findViewById(R.id.web_view);
        webView.loadDataWithBaseURL(null, htmlText == null ? "" : htmlText, "text/html", "utf-8", null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> window.dismiss());

        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        window.setOnDismissListener(() -> {
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            if (event != null) {
                event.onClose();
            }
        });
    }

    public interface TextTipEvent {
        void onClose();
    }
}
