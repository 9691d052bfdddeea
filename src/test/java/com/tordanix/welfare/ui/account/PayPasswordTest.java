/*
 * Sets the pay password with an SMS code and the keypad, starting from two places. One is the
 * forgotten-password link on an order's pay dialog, which must then accept the new password. The
 * other is Settings, and, for a user with no pay password, an order's prompt. The helper change
 * drives the shared screen: send the code, type it, then enter the password twice. It ends on the
 * success toast with the screen finishing. The @After step writes the MD5 of 123456 back onto user
 * u1001, because the other tests pay with it.
 */
package com.tordanix.welfare.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.server.TestRows;
import com.tordanix.welfare.utils.MD5Util;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.address.AddressTest;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.ui.order.OrderSuccessActivity;
import com.tordanix.welfare.ui.order.PlaceOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tordanix.welfare.App.*;
import static com.tordanix.welfare.ui.order.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Setting the pay password by SMS code and keypad, from the pay password dialog and from Settings. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    /** The seeded pay password again, whatever a test left (the other tests pay with it). */
    @After
    public void payPasswordBack() {
        // The server keeps an MD5 of the password, so the seeded value is restored as
        // md5("123456"), not as plain text.
        TestRows.row("users", "u1001").addProperty("payPassword", MD5Util.md5("123456"));
    }

    /** On the pay password screen: the SMS code from the server's log, then the new password twice. */
    private static void change(Activity screen, String password) throws Exception {
        // The previous code is remembered so that the wait below only ends on a code newer than
        // it, not on one left from an earlier send.
        String old = Servers.smsCode(MOBILE);
        screen.findViewById(R.id.tv_send).performClick();
        Servers.await(() -> Servers.smsCode(MOBILE) != null && !Servers.smsCode(MOBILE).equals(old));
        // The dialog showing before the code is typed, so the next wait can tell when a different
        // dialog, the keypad, has opened.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.password_edit_text)).setText(Servers.smsCode(MOBILE));
        Servers.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The password is entered twice, once to set it and once to confirm it.
        keypad(password);
        keypad(password);
        Servers.await(() -> "支付密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgottenPayPasswordIsSetAnewFromThePayDialogAndTheOrderTakesItThenSettingsSetsItBack() throws Exception {
        WebViewActivity page = orderPage();
        // Opens the cashier for 1 item of 199 points on the order page, using OrderFlowTest's
        // helpers.
        View cashier = showCashier(page, 1, 199);
        cashier.findViewById(R.id.confirm).performClick();
        // Accepts the confirm prompt, which brings up the pay password dialog kept in password.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Dialog password = ShadowDialog.getLatestDialog();
        password.findViewById(R.id.tv_forgot).performClick();
        change(next(page, ChangePayPwdActivity.class), "246810");
        // The server now holds the MD5 of the new password 246810.
        assertEquals(MD5Util.md5("246810"), TestRows.row("users", "u1001").get("payPassword").getAsString());

        // The pay dialog stays open behind the password screen, so the order goes on with the new
        // password and reaches OrderSuccessActivity.
        assertTrue(password.isShowing());
        keypad(password, "246810");
        next(page, OrderSuccessActivity.class);

        // A new app instance, so Settings is reached from a fresh start rather than from the
        // order's screens.
        App.newMachine();
        Activity settings = AddressTest.settings();
        settings.findViewById(R.id.my_setting_change_pwd).performClick();
        Activity screen = next(settings, ChangePayPwdActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.password_edit_text)).setText("000000");
        // A wrong code, 000000, gets the server's rejection toast.
        Servers.await(() -> "验证码错误或已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        // No keypad dialog opens after a rejected code.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        change(screen, "123456");
        assertEquals(MD5Util.md5("123456"), TestRows.row("users", "u1001").get("payPassword").getAsString());
    }

    @Test
    public void anOrderOfAUserWithoutPayPasswordLeadsToSettingOne() throws Exception {
        // An empty pay password makes the order ask the user to set one first.
        TestRows.row("users", "u1001").addProperty("payPassword", "");
        // The finally block restores the password even if an assertion fails midway.
        try {
            signedInMain();
            ShoppingBean cup = new ShoppingBean();
            cup.setGoodsId("g3");
            cup.setIntegral(129);
            cup.setQuantity(1);
            cup.setSupplierId("sp1");
            Activity order = start(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class).putExtra("ShoppingBean", cup));
            order.findViewById(R.id.btn_buy).performClick();
            // A ProgressDialog is itself an AlertDialog, so the wait skips it to stop at the
            // prompt to set a password.
            Servers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            Activity screen = next(order, ChangePayPwdActivity.class);
            // The password screen is opened with type 1 when it comes from an order.
            assertEquals(1, screen.getIntent().getIntExtra("type", 0));
            change(screen, "123456");
        } finally {
            TestRows.row("users", "u1001").addProperty("payPassword", MD5Util.md5("123456"));
        }
    }
}
