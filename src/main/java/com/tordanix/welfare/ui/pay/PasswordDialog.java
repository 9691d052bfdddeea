/*
 * Collects a payment password in a bottom dialog with its own keyboard and passes it to
 * PasswordEvent.onSubmit once the field reports it full. Keyboard clicks add or remove characters
 * in the PasswordEditText, and the forgot link opens ChangePayPwdActivity without closing the
 * dialog.
 */
package com.tordanix.welfare.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import com.tordanix.welfare.R;
import com.tordanix.welfare.ui.account.ChangePayPwdActivity;
import com.tordanix.welfare.ui.dialog.CommonDialog;

/**
 * 密码输入对话框
 */
public class PasswordDialog {
    public static void show(Activity activity, final PasswordEvent PasswordEvent) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setView(R.layout.dialog_customer_keyboard)
                .fromBottom().fullWidth().setCancelable(false).create().show();
        PasswordEditText mPasswordEt = (PasswordEditText) builder.getView(R.id.password_edit_text);
        CustomerKeyboard keyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
        // The close button dismisses the dialog without calling onSubmit, so a cancel reaches the
        // caller as no callback at all.
        builder.getView(R.id.delete_dialog).setOnClickListener((v) -> builder.dismiss());
        TextView forgotText = (TextView) builder.getView(R.id.tv_forgot);
        forgotText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);

        forgotText.setOnClickListener((v) -> activity.startActivity(new Intent(activity, ChangePayPwdActivity.class)));
        keyboard.setOnCustomerKeyboardClickListener(new CustomerKeyboard.CustomerKeyboardClickListener() {
            @Override
            public void click(String number) {
                mPasswordEt.addPassword(number);
            }

            @Override
            public void delete() {
                mPasswordEt.deleteLastPassword();
            }
        });
        // Characters reach the field only through the custom keyboard callbacks above.
        mPasswordEt.setEnabled(false);
        mPasswordEt.setOnPasswordFullListener((s) -> {
            builder.dismiss();
            // A null listener is allowed; the dialog still closes and the entry is dropped.
            if (PasswordEvent != null)
                PasswordEvent.onSubmit(s);
        });
    }

    public interface PasswordEvent {
        void onSubmit(String password);
    }
}
