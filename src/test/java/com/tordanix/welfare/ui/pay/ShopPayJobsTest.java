/*
 * Covers paying shops with a pay code and topping up a phone with points, end to end in
 * Robolectric. Native graphics mode makes the code images real bitmaps. A shop's charge is played
 * by posting straight to the server's till endpoint with HttpURLConnection, and the pay code
 * screen's polling then picks it up. Codes on screen are read back with ZXing and compared with
 * the number text and order numbers. Pay password keypads, balances read through Api.getBalance,
 * and the popup and list helpers of SignWishJobsTest tie each screen to the server's rows.
 */
package com.tordanix.welfare.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.UserBean;
import com.tordanix.welfare.bean.UserExtraInfoBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.server.TestRows;
import com.tordanix.welfare.ui.account.ChangePayPwdActivity;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.account.LoginByJobActivity;
import com.tordanix.welfare.ui.dialog.CommonDialog;
import com.tordanix.welfare.ui.recharge.MobileRechargeActivity;
import com.tordanix.welfare.ui.recharge.MobileRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.tordanix.welfare.App.next;
import static com.tordanix.welfare.App.signedInMain;
import static com.tordanix.welfare.App.start;
import static com.tordanix.welfare.ui.sign.SignWishJobsTest.latestPopup;
import static com.tordanix.welfare.ui.sign.SignWishJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pay code shown to a shop, the shops, the shop payments, the success page, and phone top-up and its
 * records against the stand-in server, which also plays the shop's till.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopPayJobsTest {

    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    /** Waits for the pay password keypad and types the password on it. */
    private static Dialog typePayPassword(Dialog before, String password) throws Exception {
        // The keypad is matched as a showing CommonDialog other than before. This way a second
        // call doesn't take the keypad the first call already typed into.
        Servers.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog keypad = ShadowDialog.getLatestDialog();
        View keyboard = keypad.findViewById(R.id.custom_key_board);
        // Each digit is typed by tapping the view that shows it on the keyboard.
        for (char digit : password.toCharArray()) {
            clickText(keyboard, String.valueOf(digit));
        }
        return keypad;
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first view carrying the text is tapped. No match throws IndexOutOfBoundsException,
        // so a missing key fails the test at once.
        found.get(0).performClick();
    }

    /** What a scanner reads from the image view. */
    private static String scan(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The pixels are copied row by row into an ARGB array of width × height entries, which is
        // the form RGBLuminanceSource takes. For example, a 400 × 400 image gives 160000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // decode throws NotFoundException when the image holds no readable code, which fails the
        // calling test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The pay code screen of the signed-in 张三, showing a code after his pay password. */
    private static Activity payCodeShown(Activity main) throws Exception {
        Activity pay = start(new Intent(main, BarcodePayActivity.class));
        typePayPassword(null, "123456");
        TextView number = pay.findViewById(R.id.tv_number);
        Servers.await(() -> number.getText().toString().endsWith("******"));
        return pay;
    }

    /** The shop's till charges the code: the server's answer. */
    private static JsonObject till(String shopId, String code, int amount) throws Exception {
        // The charge bypasses the app: the test plays the shop's till by posting a form to the
        // server directly.
        HttpURLConnection http = (HttpURLConnection) new URL(Servers.welfare().url() + "Till/ChargePayCode").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            // Only the code is URL-encoded. shopId and amount are written as they are, so they
            // must hold no form-special characters.
            out.write(("shopId=" + shopId + "&code=" + URLEncoder.encode(code, "UTF-8") + "&amount=" + amount)
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The body is read with getInputStream, which throws IOException for an error status. The
        // refusals checked in the tests therefore come back as messages in the JSON body.
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The user's points as the app reads them. */
    private static double points(Activity activity) throws Exception {
        // A one-element array holds the answer because the callback can't assign a local. The wait
        // ends on the first value of at least 0, so -1 means no answer yet.
        double[] points = {-1};
        Api.getBalance(new ResultCallback<UserExtraInfoBean>(activity) {
            @Override
            public void onSuccess(UserExtraInfoBean bean) {
                points[0] = bean.getUserIntegral();
            }
        });
        Servers.await(() -> points[0] >= 0);
        return points[0];
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payCodeChargedByAShopEndsOnThePaySuccessPage() throws Exception {
        Activity pay = payCodeShown(signedInMain());
        String code = scan(pay.findViewById(R.id.iv_qr_bar));
        // The code read from the QR image has 18 characters. The number text shows its first 5
        // followed by six asterisks, and the one-dimensional barcode encodes the same 18
        // characters.
        assertEquals(18, code.length());
        assertEquals(code.substring(0, 5) + "******", shown(pay, R.id.tv_number));
        assertEquals(code, scan(pay.findViewById(R.id.iv_one_bar)));

        // Status 200 means the till's charge of 36 went through.
        assertEquals(200, till("shop1", code, 36).get("code").getAsInt());
        // the screen's poll finds the order
        Activity success = next(pay, PaySuccessActivity.class);
        // Reaching the success page finishes the pay code screen, and the page shows the shop's
        // name and the 36 charged.
        assertTrue(pay.isFinishing());
        assertEquals("园区便利店", shown(success, R.id.tv_shop_name));
        assertEquals("36", shown(success, R.id.tv_amount));
    }

    @Test
    public void aWrongPayPasswordIsAskedAgainAndAShopChargesACodeOnce() throws Exception {
        Activity main = signedInMain();
        Activity pay = start(new Intent(main, BarcodePayActivity.class));
        // A wrong password brings the keypad back as a new dialog. Passing the first keypad makes
        // the second call wait for that new one.
        Dialog first = typePayPassword(null, "654321");
        typePayPassword(first, "123456");
        TextView number = pay.findViewById(R.id.tv_number);
        Servers.await(() -> number.getText().toString().endsWith("******"));
        String code = scan(pay.findViewById(R.id.iv_qr_bar));
        // The balance is read before charging, to check that one successful charge of 20 takes
        // exactly 20.
        double before = points(pay);

        // A code the server never issued is refused. The issued code is charged once, and charging
        // it a second time is refused the same way, so a code pays only once.
        assertEquals("付款码已失效", till("shop2", "280000000000000000", 20).get("msg").getAsString());
        assertEquals(200, till("shop2", code, 20).get("code").getAsInt());
        assertEquals("付款码已失效", till("shop2", code, 20).get("msg").getAsString());
        assertEquals(before - 20, points(pay), 0.001);
        // the screen's poll finds the charge and stops
        next(pay, PaySuccessActivity.class);
    }

    @Test
    public void aClosedPayCodeScreenNoLongerLooksForACharge() throws Exception {
        Activity pay = payCodeShown(signedInMain());
        String code = scan(pay.findViewById(R.id.iv_qr_bar));
        // Closing and settling lets the screen's pending work finish before the shop charges the
        // code.
        pay.findViewById(R.id.iv_close).performClick();
        App.settled();
        assertEquals(200, till("shop1", code, 36).get("code").getAsInt());
        // the poll asks every 3 s
        long end = System.currentTimeMillis() + 4_000;
        // Four seconds of real time with the main looper idled passes more than one poll interval.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No started activity means nothing reacted to the charge after the screen was closed.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aRefusedCodeIsToldAndAskedForAgainLater() throws Exception {
        Activity pay = start(new Intent(signedInMain(), BarcodePayActivity.class));
        // The keypad is awaited before the server row is changed, so only the request made after
        // typing meets the blank password.
        Servers.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        JsonObject user = TestRows.row("users", AppInfo.userInfo.getUserId());
        String password = user.get("payPassword").getAsString();
        // Blanking the stored pay password makes the server answer that no pay password is set.
        // The finally restores it even if the toast never comes, so the later retry can succeed.
        user.addProperty("payPassword", "");
        try {
            typePayPassword(null, "123456");
            Servers.await(() -> "请先设置支付密码".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            user.addProperty("payPassword", password);
        }
        // The main looper's clock jumps 29 seconds. With the password restored, the code asked for
        // within that time is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        TextView number = pay.findViewById(R.id.tv_number);
        Servers.await(() -> number.getText().toString().endsWith("******"));
    }

    @Test
    public void userWithoutPayPasswordIsSentToSetOne() throws Exception {
        // A fresh launch with the agreement accepted reaches the login screen, from which the
        // job-number login is opened.
        Activity login = App.launch();
        App.agree(login);
        login.findViewById(R.id.tv_login_by_job).performClick();
        Activity byJob = next(login, LoginByJobActivity.class);
        ((EditText) byJob.findViewById(R.id.et_work_no)).setText("A002");
        ((EditText) byJob.findViewById(R.id.et_password)).setText("123456");
        ((CompoundButton) byJob.findViewById(R.id.rb_contact)).setChecked(true);
        // Job number A002 with password 123456 and the contact option checked signs in a user who
        // has no pay password.
        byJob.findViewById(R.id.btn_login).performClick();
        Intent[] started = {null};
        // The assignment inside the condition keeps the intent, since getNextStartedActivity
        // removes it from the queue.
        Servers.await(() -> (started[0] = shadowOf(byJob).getNextStartedActivity()) != null);
        if (started[0].getComponent().getClassName().equals(LoginActivity.class.getName())) {
            // 李四 is asked to bind a mobile (left to AppStartTest): the server's login answer is the user
            AppInfo.userInfo = (UserBean) started[0].getSerializableExtra("UserBean");
        }

        // Once started, the pay code screen checks for a pay password and, finding none, asks the
        // user to set one.
        Activity pay = start(new Intent(byJob, BarcodePayActivity.class));
        // after the loading dialog of the check
        Servers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && App.texts(ShadowAlertDialog
                .getLatestAlertDialog().getWindow().getDecorView()).contains("为保护您的账户使用安全，请先设置您的支付密码"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting opens the password change screen with type 1 and finishes the pay code screen.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity change = next(pay, ChangePayPwdActivity.class);
        assertEquals(1, change.getIntent().getIntExtra("type", 0));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void shopListOpensFromThePayCode() throws Exception {
        Activity pay = start(new Intent(signedInMain(), BarcodePayActivity.class));
        pay.findViewById(R.id.tv_shop).performClick();
        Activity shops = next(pay, ShopActivity.class);
        RecyclerView list = shops.findViewById(R.id.recycler_view);
        // The shop list fills from the server. The row holds the shop's name and its full address.
        Servers.await(() -> rows(list).contains("园区便利店"));
        assertTrue(rows(list).contains("上海市上海市浦东新区世纪大道100号2楼"));
    }

    @Test
    public void shopPaymentsOpenFromThePayCodeAndARowShowsTheOrdersCode() throws Exception {
        Activity pay = start(new Intent(signedInMain(), BarcodePayActivity.class));
        pay.findViewById(R.id.tv_record).performClick();
        Activity orders = next(pay, ShopOrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // the seeded payment at the staff canteen, refunded
        Servers.await(() -> rows(list).contains("退款成功"));
        // The first row's texts are kept so the popup's amount can be compared with what the row
        // showed.
        List<String> row = App.texts(list.findViewHolderForAdapterPosition(0).itemView);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row opens the detail as a popup window rather than a new screen.
        PopupWindow detail = latestPopup();
        assertTrue(detail.isShowing());
        View view = detail.getContentView();
        assertTrue(row.contains(((TextView) view.findViewById(R.id.tv_amount)).getText().toString()));
        String orderNo = ((TextView) view.findViewById(R.id.tv_order_no)).getText().toString();
        // The order number starts with SO, and the popup's barcode image decodes to exactly that
        // number.
        assertTrue(orderNo.startsWith("SO"));
        assertEquals(orderNo, scan(view.findViewById(R.id.iv_barcode)));
    }

    @Test
    public void topsUpThePhoneWithPointsAndTheRecordsListIt() throws Exception {
        Activity main = signedInMain();
        Activity recharge = start(new Intent(main, MobileRechargeActivity.class));
        EditText phone = recharge.findViewById(R.id.et_phone);
        // The phone field is prefilled with the signed-in user's mobile.
        assertEquals("13800000001", phone.getText().toString());
        RecyclerView faces = recharge.findViewById(R.id.recycler_view);
        // Waiting on the 1000-point face makes sure the faces are loaded before a row is tapped.
        Servers.await(() -> rows(faces).contains("售价1000积分"));
        double before = points(recharge);

        // Position 0 is the face of 10 yuan sold for 1000 points, as the confirmation text and the
        // drop of 1000 both show.
        faces.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Ten digits are one short of a mobile number, so submitting is refused with a toast and
        // no dialog.
        phone.setText("1380000000");
        recharge.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的充值号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        recharge.findViewById(R.id.btn_submit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the number and the 10 yuan. The top-up only runs once the
        // positive button is pressed.
        assertTrue(App.texts(confirm.getWindow().getDecorView()).contains(
                "您正在给手机号码【13800000001】充值【10】元，扣款成功后将无法申请退回，确认继续吗？"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The recharge screen finishing marks the top-up as done. The balance, read through main,
        // then sits 1000 lower.
        Servers.await(recharge::isFinishing);
        assertEquals(before - 1000, points(main), 0.001);

        // The records are reached from a new recharge screen. Their first row shows the phone and
        // the 10 yuan face.
        Activity again = start(new Intent(main, MobileRechargeActivity.class));
        again.findViewById(R.id.tv_record).performClick();
        Activity records = next(again, MobileRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        Servers.await(() -> rows(list).contains("实际付款1000积分"));
        List<String> first = App.texts(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(first.toString(), first.contains("13800000001") && first.contains("10元"));
    }

    @Test
    public void topUpWithTooFewPointsGetsTheServersMessageAndKeepsThePoints() throws Exception {
        Activity main = signedInMain();
        Activity recharge = start(new Intent(main, MobileRechargeActivity.class));
        RecyclerView faces = recharge.findViewById(R.id.recycler_view);
        // 100 yuan for 10000 points, more than 张三 has
        Servers.await(() -> rows(faces).contains("售价10000积分"));
        double before = points(recharge);

        // Position 3 is taken as the 10000-point face. Submitting and confirming sends that top-up
        // to the server.
        faces.findViewHolderForAdapterPosition(3).itemView.performClick();
        recharge.findViewById(R.id.btn_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal arrives as the server's message in a toast. The screen stays open and the
        // balance is unchanged.
        Servers.await(() -> "积分不足，无法充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        assertEquals(before, points(recharge), 0.001);
    }
}
