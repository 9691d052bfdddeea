/*
 * Shows a bottom popup with the goods names, the user's points balance and the price, then asks
 * for confirmation before reporting the chosen payment type through CashierEvent.onPay. If the
 * price is more than the balance, the price line becomes the whole balance in points plus the rest
 * in cash, and a payment-type choice appears. The host activity's window is dimmed while the popup
 * is open, and the popup's dismiss listener restores it.
 */
package com.tordanix.welfare.ui.pay;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordanix.welfare.R;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.TitleBarView;

public class CashierDialog {

    //弹出商店收银台对话框
    public static void showDialog(Context context, ViewGroup parent, String
            goodsNames, float priceTotal, final CashierEvent cashierEvent) {
        // The context must be an Activity; the cast supplies the layout inflater and the window
        // that gets dimmed.
        Activity activity = (Activity) context;
        //        引入窗口配置文件
        View view = activity.getLayoutInflater().inflate(R.layout.popupwindow_cashier, parent,
                false);

        // Full width and content height; the final true makes the popup focusable, so it receives
        // touches and key events.
        final PopupWindow window =
                new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT, true);

        window.setTouchable(true);
        // Outside touches do not close the popup; the title bar's left text and the confirm flow
        // dismiss it.
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        window.getContentView().setFocusableInTouchMode(true);
        window.getContentView().setFocusable(true);

        TitleBarView title_bar = view.findViewById(R.id.title_bar);
        TextView goods_name = view.findViewById(R.id.goods_name);
        TextView balance = view.findViewById(R.id.balance);
        TextView total_price = view.findViewById(R.id.total_price);
        RadioGroup rg_type = view.findViewById(R.id.rg_type);

        goods_name.setText(goodsNames);
        balance.setText(String.format("%s积分", MUtils.formatBalance(AppInfo.userInfo.getIntergral()))
        );
        total_price.setText(String.format("%s积分", MUtils.formatBalance(priceTotal)));
        String finalPriceText = (String.format("%s积分", MUtils.formatBalance(priceTotal)));

        // Example: a price of 150 with a balance of 100 shows 100积分+50元 (numbers formatted by
        // MUtils.formatBalance), and rg_type becomes visible so the user can choose how the cash
        // part is paid.
        if (priceTotal > AppInfo.userInfo.getIntergral()) {
            finalPriceText = String.format("%s积分+%s元", MUtils.formatBalance(AppInfo.userInfo
                            .getIntergral()),
                    MUtils.formatBalance(priceTotal - AppInfo.userInfo.getIntergral()));
            rg_type.setVisibility(View.VISIBLE);
        }
        // Final copy so the confirm lambda can use the chosen text.
        final String confirmPriceText = finalPriceText;
        total_price.setText(confirmPriceText);

        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("扣款提示");
            builder.setMessage("确定使用「" + confirmPriceText + "」购买这些商品吗？");
            builder.setPositiveButton("确定", (dialog, which) -> {
                window.dismiss();
                // When the price is over the balance, the type is parsed from the checked radio
                // button's tag; otherwise it is 0. The balance is compared again at click time,
                // with the same test that showed rg_type.
                final int payType = (priceTotal > AppInfo.userInfo.getIntergral()) ? Integer
                        .parseInt(view.findViewById(rg_type.getCheckedRadioButtonId()).getTag()
                                .toString()) : 0;
                cashierEvent.onPay(payType);
            });
            builder.setNegativeButton("再想想", null);
            builder.show();
        });

        title_bar.getLeftTextView().setOnClickListener(v -> window.dismiss());

        window.setAnimationStyle(R.style.anim_menu_bottom);//自定义style
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);  // 在底部显示
        //        与调暗背景有关
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        // lp is the window's own attributes object. The dismiss listener reuses it to set alpha
        // back to 1.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        window.setOnDismissListener(() -> {
            lp.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        });
    }

    public interface CashierEvent {
        void onPay(int payType);
    }
}
