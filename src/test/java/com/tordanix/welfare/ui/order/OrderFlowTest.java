/*
 * Drives the purchase path with Robolectric: the cart tab (quantity, checking, deleting,
 * checkout), the web order page's bridge call that opens the cashier popup, paying in points alone
 * or with a cash part, the pay result screens, and a few API calls that no screen makes. The
 * static helpers form one chain. cartTab opens tab 1 and waits for a cart row, checkOnly leaves
 * only that row checked, and orderPage checks out a new g1 row. showCashier then calls
 * JSBridge.showCashier, and pay confirms and types the password on the keypad dialog. Cart state
 * is read both from the shared AppInfo.shoppingBeans list and from the server's rows through
 * TestRows.
 */
package com.tordanix.welfare.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.PrePayBean;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.server.TestRows;
import com.tordanix.welfare.ui.MainActivity;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.utils.JSBridge;
import com.tordanix.welfare.utils.MD5Util;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tordanix.welfare.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, cashier, pay and the order result, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    /**
     * Runs App.newMachine() before every test.
     */
    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    /** The cart tab's view, once the cart row `rowId` is listed. */
    public static View cartTab(String rowId) throws Exception {
        // Tab index 1 is the cart; its view is taken from the ShoppingCartFragment among the main
        // activity's fragments.
        Activity main = signedInMain();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        View cart = ((MainActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShoppingCartFragment).findFirst().get().getView();
        // Waits until the row is in AppInfo.shoppingBeans and a bound holder with a check box
        // exists. row returns a bare View when nothing is bound, and its findViewById gives null,
        // so the poll simply goes on.
        Servers.await(() -> index(rowId) >= 0 && row(cart, rowId).findViewById(R.id.checkbox) != null);
        return cart;
    }

    public static int index(String rowId) {
        // Position of the row in the shared AppInfo.shoppingBeans list, or -1; row uses it
        // directly as the adapter position.
        for (int i = 0; i < AppInfo.shoppingBeans.size(); i++) {
            if (AppInfo.shoppingBeans.get(i).getId().equals(rowId)) {
                return i;
            }
        }
        return -1;
    }

    public static View row(View cart, String rowId) {
        RecyclerView list = cart.findViewById(R.id.recycler_view);
        list.scrollToPosition(index(rowId));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index(rowId));
        // A bare View instead of null when no holder is bound, so callers can keep calling
        // findViewById on the result.
        return holder == null ? new View(list.getContext()) : holder.itemView;
    }

    /** A tap: the check boxes act only on a pressed click. */
    public static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        // Idles afterwards so the work the click posted, such as the cart update, has run before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Select-all off, then only the row checked (on the server too). */
    public static void checkOnly(View cart, String rowId) throws Exception {
        // Select-all is first brought to checked and then pressed once more, which unchecks every
        // row whatever the start state. After that only the one row is checked, and the wait
        // confirms the server stored it.
        CheckBox all = cart.findViewById(R.id.check_box);
        if (!all.isChecked()) {
            tap(all);
        }
        tap(all);
        tap(row(cart, rowId).findViewById(R.id.checkbox));
        Servers.await(() -> TestRows.rowChecked(rowId));
    }

    public static String total(View cart) {
        return ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString();
    }

    @Test
    public void cartChangesAQuantityChecksAllDeletesTheCheckedRowsAndChecksOut() throws Exception {
        // Two unchecked rows of user u1001: keep is g1 and drop is g2, each with quantity 1.
        String keep = TestRows.cartRow("u1001", "g1", 1, false);
        String drop = TestRows.cartRow("u1001", "g2", 1, false);
        View cart = cartTab(keep);

        ((ViewGroup) row(cart, keep).findViewById(R.id.amount_view)).getChildAt(2).performClick();
        // The amount view's child 2 raised the quantity; the server row must reach 2.
        Servers.await(() -> TestRows.row("cart", keep).get("quantity").getAsInt() == 2);

        CheckBox all = cart.findViewById(R.id.check_box);
        // Unchecks select-all if needed, then checks it, so every row is checked whatever the
        // earlier state.
        if (all.isChecked()) {
            tap(all);
        }
        tap(all);
        assertTrue(AppInfo.shoppingBeans.stream().allMatch(ShoppingBean::isChecked));
        // Expected total is integral × quantity over every row, so keep now counts twice.
        int sum = AppInfo.shoppingBeans.stream().mapToInt(b -> b.getIntegral() * b.getQuantity()).sum();
        assertEquals("总价：" + sum + "积分", total(cart));
        tap(row(cart, keep).findViewById(R.id.checkbox));
        // Unchecking keep takes its 2 × 199 points off the total, and select-all unchecks because
        // not every row is checked any more.
        Servers.await(() -> total(cart).equals("总价：" + (sum - 2 * 199) + "积分"));
        assertFalse(all.isChecked());

        checkOnly(cart, drop);
        // With only drop checked, the total is its one unit at 368 points.
        assertEquals("总价：368积分", total(cart));
        cart.findViewById(R.id.tv_clear).performClick();
        // Deleting the checked rows asks first. After the positive button, drop is gone from the
        // server and from the shared list, while keep remains.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Servers.await(() -> TestRows.row("cart", drop) == null && index(drop) < 0 && index(keep) >= 0);

        // keep is checked again, so checkout carries only that row.
        tap(row(cart, keep).findViewById(R.id.checkbox));
        cart.findViewById(R.id.tv_pay).performClick();
        Activity page = next((Activity) cart.getContext(), WebViewActivity.class);
        // The checkout url carries the checked rows as URL-encoded JSON, so it is decoded before
        // searching for the row ids.
        String url = Uri.decode(page.getIntent().getStringExtra("url"));
        assertTrue(url, url.contains("placeOrder") && url.contains("\"id\":\"" + keep + "\"") && !url.contains("\"id\":\"" + drop + "\""));
    }

    @Test
    public void aFailedOrderCheckShowsTheServersMessageAndOpensNothing() throws Exception {
        String soldOut = TestRows.cartRow("u1001", "g5", 1, false);
        View cart = cartTab(soldOut);
        checkOnly(cart, soldOut);
        cart.findViewById(R.id.tv_pay).performClick();
        // The order check for g5 fails with the server's message as a toast, and no page opens.
        Servers.await(() -> "蓝牙耳机：暂时缺货".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((Activity) cart.getContext()).getNextStartedActivity());
        tap(row(cart, soldOut).findViewById(R.id.checkbox));
        // Unchecking the row afterwards is also stored on the server.
        Servers.await(() -> !TestRows.rowChecked(soldOut));
    }

    public static void clickDialogButton(int which) {
        // Presses a button of the most recent AlertDialog and idles so the work its handler posted
        // has run.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The web order page of a fresh checked cart row of g1, from the cart's checkout. */
    public static WebViewActivity orderPage() throws Exception {
        // The row is created checked, and checkOnly still clears every other row so checkout holds
        // only this one.
        String rowId = TestRows.cartRow("u1001", "g1", 1, true);
        View cart = cartTab(rowId);
        checkOnly(cart, rowId);
        cart.findViewById(R.id.tv_pay).performClick();
        return (WebViewActivity) next((Activity) cart.getContext(), WebViewActivity.class);
    }

    /** What the order page does under JavaScript: hands its order to the bridge, and the cashier shows. */
    public static View showCashier(WebViewActivity page, int buyNum, float totalAmount) {
        // The web view is the view of the page's first fragment. The interface object registered
        // under JSBridge.NAME is called directly instead of through JavaScript.
        WebView web = (WebView) page.getSupportFragmentManager().getFragments().get(0).getView();
        ((JSBridge) shadowOf(web).getJavascriptInterface(JSBridge.NAME))
                .showCashier("{\"goodsName\":\"每日坚果礼盒\",\"buyNum\":" + buyNum + ",\"totalAmount\":" + totalAmount + "}");
        shadowOf(Looper.getMainLooper()).idle();
        // The cashier is a PopupWindow, taken as the latest popup the application shadow recorded.
        PopupWindow cashier = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(cashier.isShowing());
        return cashier.getContentView();
    }

    /** Confirms the cashier's amount and types the pay password on the keypad. */
    public static void pay(View cashier, String password) {
        // Confirming opens an AlertDialog before the keypad. Once its positive button is pressed,
        // ShadowDialog.getLatestDialog() is the keypad dialog that takes the password.
        cashier.findViewById(R.id.confirm).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        keypad(password);
    }

    public static void keypad(String digits) {
        keypad(ShadowDialog.getLatestDialog(), digits);
    }

    public static void keypad(Dialog dialog, String digits) {
        View keyboard = dialog.findViewById(R.id.custom_key_board);
        // Each character is pressed on the key whose text equals it, in the order given.
        for (char c : digits.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text is exactly the given text; null if none
     * matches.
     */
    private static View key(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = key(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static double points() {
        // The user's points, read from the server's users row.
        return TestRows.row("users", "u1001").get("intergral").getAsDouble();
    }

    @Test
    public void orderPageHandsItsOrderToTheCashierPaidInPointsAndTheSuccessScreenShowsTheReward() throws Exception {
        WebViewActivity page = orderPage();
        double before = points();
        // Buys 2 units for 398 points. The points cover the price, so the payment-type group stays
        // hidden and the whole 398 comes off the balance.
        View cashier = showCashier(page, 2, 398);
        assertTrue(texts(cashier).contains("398积分"));
        assertEquals(View.GONE, cashier.findViewById(R.id.rg_type).getVisibility());
        pay(cashier, "123456");

        Activity success = next(page, OrderSuccessActivity.class);
        assertEquals(before - 398, points(), 0.001);
        TextView energy = success.findViewById(R.id.tv_fd);
        // The reward value arrives after the success screen opens, hence the wait.
        Servers.await(() -> energy.getText().toString().equals("3"));
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndAskedAgain() throws Exception {
        WebViewActivity page = orderPage();
        double before = points();
        pay(showCashier(page, 1, 199), "000000");
        Servers.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong password the keypad dialog stays shown and the balance is unchanged.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, points(), 0.001);
    }

    @Test
    public void pointsShortOfThePriceTheCashierAsksForAnotherWayAndAnUnpaidWeChatResultPostsNoSuccess() throws Exception {
        // Installs a package with WeChat's package name so the app finds WeChat on the device.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        WebViewActivity page = orderPage();
        double before = points();
        // Sets the price 100 above the balance. The cashier then shows the payment-type group and
        // splits the price into the whole balance in points plus 100 in cash; with a balance of
        // 500 that reads 500 points plus 100.
        View cashier = showCashier(page, 1, (float) before + 100);
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.rg_type).getVisibility());
        assertTrue(texts(cashier).contains(MUtils.formatBalance((float) before) + "积分+100元"));
        pay(cashier, "123456");
        // Paying with a cash part creates a prepay bill in AppInfo.prePayBean. No points are taken
        // yet, and the order row stays unpaid.
        Servers.await(() -> AppInfo.prePayBean != null);
        assertEquals("Sign=WXPay", AppInfo.prePayBean.getPackageX());
        assertEquals(before, points(), 0.001);
        assertFalse(TestRows.row("orders", AppInfo.prePayBean.getOrderId()).get("paid").getAsBoolean());

        // Builds the intent that the SDK's pay entry activity reads: a user-cancelled PayResp for
        // this prepay id, with a checksum computed by the SDK's own routine.
        Intent result = new Intent(page, WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = AppInfo.prePayBean.getPrepayid();
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        result.putExtras(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        result.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        result.putExtra("_mmessage_content", content);
        result.putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT);
        result.putExtra("_mmessage_appPackage", "com.tencent.mm");
        result.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.VERSION.SDK_INT, "com.tencent.mm"));
        result.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        Activity entry = start(result);
        assertEquals("支付已取消", ((TextView) entry.findViewById(R.id.tv_result)).getText().toString());
        // A cancelled payment leaves the order page open and starts no success screen.
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void webPayOpensThePayPageWhichPollsTheOrderThatStaysUnpaid() throws Exception {
        WebViewActivity page = orderPage();
        // Sets the price 50 above the balance and picks the web-pay option, so the pay page opens
        // at the bill's H5 url.
        View cashier = showCashier(page, 1, (float) points() + 50);
        ((RadioGroup) cashier.findViewById(R.id.rg_type)).check(R.id.rb_alipay);
        pay(cashier, "123456");
        Activity payPage = next(page, WebViewActivity.class);
        assertEquals("补充支付", payPage.getIntent().getStringExtra("title"));
        PrePayBean bill = (PrePayBean) payPage.getIntent().getSerializableExtra("PrePayBean");
        assertEquals(bill.getH5PayUrl(), payPage.getIntent().getStringExtra("url"));
        JsonObject order = TestRows.row("orders", bill.getOrderId());
        // The order's cash part, realPayAmount minus integralAmount, is the 50 above the balance.
        assertEquals(50, order.get("realPayAmount").getAsInt() - order.get("integralAmount").getAsInt());
        // the page asks for the order's result after 10 s, then every 2.5 s: it stays unpaid
        long end = System.currentTimeMillis() + 13_000;
        // Real time passes while the looper idles, so delayed polls come due. 13 s covers the
        // first poll at 10 s and the next at 12.5 s.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(payPage.isFinishing());
        assertFalse(order.get("paid").getAsBoolean());

        // once the pay page is left, a later payment of the order is no longer looked for
        payPage.onBackPressed();
        // App.settled() runs after the page is left. The order row object is then marked paid, and
        // three more seconds give any leftover poll time to fire.
        App.settled();
        order.addProperty("paid", true);
        order.addProperty("energyValue", 0);
        order.addProperty("luckNum", 1);
        end = System.currentTimeMillis() + 3_000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successScreenWithoutACurrentOrderGoesToTheOrderList() throws Exception {
        Activity main = signedInMain();
        // With no current order, the success screen finishes at once and opens the order list.
        AppInfo.currentOrderId = null;
        Activity success = start(new Intent(main, OrderSuccessActivity.class));
        assertTrue(success.isFinishing());
        next(success, MyOrderListActivity.class);
    }

    @Test
    public void theCallsNoScreenMakesAnswerFromTheSameOrdersAndSettings() throws Exception {
        Activity main = signedInMain();
        PrePayBean[] bill = new PrePayBean[1];
        String[] answers = new String[3];
        // points + 10 leaves a cash part, so the answer is a prepay bill; the password is sent as
        // its MD5 hash.
        Api.placeUncleCakeOrder("{\"goodsName\":\"生日蛋糕\",\"buyNum\":1,\"totalAmount\":" + (points() + 10)
                + ",\"payPassword\":\"" + MD5Util.md5("123456") + "\"}", null, new ResultCallback<PrePayBean>(main) {
            @Override
            public void onSuccess(PrePayBean data) {
                bill[0] = data;
            }
        });
        Servers.await(() -> bill[0] != null);
        // Each call answers through onSuccessString into its own slot of answers, and the wait
        // needs all three.
        Api.getICBCPayState(bill[0].getPrepayid(), bill[0].getOrderId(), answer(main, answers, 0));
        Api.getUncleCakeShopUrl(answer(main, answers, 1));
        Api.getUncleCakeActivityUrl("a1", answer(main, answers, 2));
        Servers.await(() -> answers[0] != null && answers[1] != null && answers[2] != null);
        assertTrue(answers[0], answers[0].contains("\"paid\":false"));
        assertTrue(answers[1], answers[1].endsWith("?userId=u1001"));
        assertTrue(answers[2], answers[2].endsWith("?userId=u1001&activityId=a1"));
    }

    /**
     * Stores the raw data string of a successful answer at the given index.
     */
    private static ResultCallback<Object> answer(Activity context, String[] answers, int index) {
        return new ResultCallback<Object>(context) {
            @Override
            public void onSuccessString(String data, String msg, int total) {
                answers[index] = data;
            }
        };
    }
}
