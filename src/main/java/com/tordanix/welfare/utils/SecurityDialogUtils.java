/*
 * Shows a modal dialog built from the dialog_activity_sercurity binding, with fixed agreement text
 * and buttons, and reports the user's choice to the ISecurityEvent given to the constructor. Each
 * showSecurityDialog call inflates and shows a new dialog.
 */
package com.tordanix.welfare.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.tordanix.welfare.databinding.DialogActivitySercurityBinding;

/**
 * The user agreement and privacy notice (layout dialog_activity_sercurity): the user agrees or
 * rejects, and the dialog cannot be dismissed otherwise.
 */
public class SecurityDialogUtils {
    private final Activity activity;
    private final ISecurityEvent event;

    public SecurityDialogUtils(Activity activity, ISecurityEvent event) {
        this.activity = activity;
        this.event = event;
    }

    public void showSecurityDialog() {
        DialogActivitySercurityBinding binding = DialogActivitySercurityBinding.inflate(activity.getLayoutInflater());
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        // With back and outside touches both turned off, the two buttons are the only way the
        // dialog closes, so closing it always reaches one of the listener's methods.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        binding.title.setText("用户协议和隐私政策");
        binding.sercurityTvMsgnotice.setText("欢迎使用！在使用前，请您仔细阅读《用户协议》和《隐私政策》。"
                + "我们会按照协议收集、使用和保护您的个人信息，用于登录、下单、配送和客服等服务。"
                + "点击“同意”即表示您已阅读并同意上述协议。");
        binding.sercurityTvPositive.setText("同意");
        binding.sercurityTvCancel.setText("不同意");
        binding.sercurityTvPositive.setOnClickListener(v -> {
            // Each button dismisses first, so the dialog is already closing when the listener's
            // callback runs.
            dialog.dismiss();
            event.onAgree();
        });
        binding.sercurityTvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            event.onReject();
        });
        dialog.show();
    }

    public interface ISecurityEvent {
        void onAgree();

        void onReject();
    }
}
