/*
 * Drives the native order screen end to end in Robolectric against the server rows in TestRows.
 * Cart rows are checked on the cart tab, or a single goods is passed in the intent, and then
 * PlaceOrderActivity is started directly. The tests read its price, address, freight and coupon
 * views and then pay through the cashier popup. placeOrder, buy and cashier form the usual path.
 * buy expects the unused-card question before the cashier, so it only fits orders where a
 * redeemable card was seeded. choose and tapBeforeAnswers step in between to control what the
 * screen receives and when.
 */
package com.tordanix.welfare.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.api.OkHttpUtils.OkHttpUtils;
import com.tordanix.welfare.bean.ShoppingBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.server.TestRows;
import com.tordanix.welfare.ui.coupon.ChooseCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.tordanix.welfare.App.*;
import static com.tordanix.welfare.ui.order.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native order screen, which nothing in the app opens: started by intent as its host would. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    /** The order screen for the checked cart rows, with only the two fresh rows checked; a fresh card of the user redeems g1. */
    private static Activity placeOrder(String row1, String row2) throws Exception {
        // Seeding the card before the screen opens is what makes the order screen show the
        // available-voucher line awaited at the end.
        TestRows.card("u1001", "g1");
        View cart = cartTab(row1);
        // row1 is left as the only checked row, then row2's checkbox is tapped, so exactly these
        // two rows are checked whatever the cart held.
        checkOnly(cart, row1);
        tap(row(cart, row2).findViewById(R.id.checkbox));
        // The screen is started only once the server has row2 checked. Starting earlier could load
        // an order with a single checked row and a different total.
        Servers.await(() -> TestRows.rowChecked(row2));
        Activity order = start(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class));
        // 567 is the total of the two rows the callers seed. Waiting on it makes sure the priced
        // order has loaded before anything is asserted.
        Servers.await(() -> price(order).equals("总计：567积分"));
        awaitText(order.getWindow().getDecorView(), "有可用兑换券");
        return order;
    }

    /** The buy button: the card left unused is asked about first, then the cashier shows. */
    private static View buy(Activity order) throws Exception {
        order.findViewById(R.id.btn_buy).performClick();
        // The dialog is matched by its message, not just by being the latest one, so an earlier
        // dialog still on screen doesn't end the wait.
        Servers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "您有优惠券未使用，确定不使用优惠券直接下单吗？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The positive button answers that the order goes ahead without the voucher, which is what
        // lets the payment continue to the cashier.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        return cashier();
    }

    /** The cashier the buy button opens, once it shows. */
    static View cashier() throws Exception {
        // The cashier is a popup window rather than an activity, so it is found as the
        // application's latest popup and returned only once it shows.
        Servers.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String price(Activity order) {
        return ((TextView) order.findViewById(R.id.tv_price_bottom)).getText().toString();
    }

    /** The intent of the order screen for one goods of supplier sp1 bought alone (quantity 1), by the signed-in user. */
    private static Intent buyAlone(String goodsId, String name, int points, boolean companyOnly) throws Exception {
        signedInMain();
        ShoppingBean goods = new ShoppingBean();
        goods.setGoodsId(goodsId);
        goods.setGoodsName(name);
        goods.setIntegral(points);
        goods.setQuantity(1);
        goods.setQty(80);
        goods.setSupplierId("sp1");
        goods.setSupplierName("福利自营");
        goods.setInsourcing(companyOnly);
        return new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class).putExtra("ShoppingBean", goods);
    }

    /** Taps the dialog's button before the answers that came in meanwhile are handled: they queue after the tap. */
    private static void tapBeforeAnswers(int button) throws Exception {
        // While OkHttp still runs calls, their answers have not yet been posted to the main
        // looper. Polling until none run means every answer is queued before the tap.
        while (OkHttpUtils.getClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        for (Message answer : waitingAnswers()) {
            // removing recycles the message: its target and callback are read first
            Handler target = answer.getTarget();
            Runnable callback = answer.getCallback();
            target.removeCallbacks(callback);
            // Posting each answer again puts it behind anything the click queued, so the screen
            // handles the tap first and the answers after it.
            target.post(callback);
        }
    }

    @Test
    public void checkedCartRowsGetTheAddressFreightPerSupplierAndAddOnGoodsAndArePaidInPoints() throws Exception {
        String nuts = TestRows.cartRow("u1001", "g1", 1, false);
        String tea = TestRows.cartRow("u1001", "g2", 1, false);
        Activity order = placeOrder(nuts, tea);
        show("place-order", order);
        // Two packages are expected for these two rows, and their freight adds 0 points to the 567
        // total.
        assertTrue(((TextView) order.findViewById(R.id.tv_address)).getText().toString().startsWith("上海市上海市徐汇区漕溪北路88号"));
        assertEquals("您的订单预计将被分为2个物流打包", ((TextView) order.findViewById(R.id.tv_logistics_tips)).getText().toString());
        assertEquals("运费：0积分  合计：", ((TextView) order.findViewById(R.id.tv_total_fee)).getText().toString());
        RecyclerView addOn = order.findViewById(R.id.rv_add_goods);
        // The add-on list fills from a later request, so it is awaited before its visibility is
        // checked.
        Servers.await(() -> addOn.getAdapter() != null && addOn.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, addOn.getVisibility());

        // Points are read before paying so the drop can be checked: paying with password 123456
        // must take exactly the 567 shown.
        double before = points();
        pay(buy(order), "123456");
        next(order, OrderSuccessActivity.class);
        assertEquals(before - 567, points(), 0.001);
        // Once paid, both cart rows are gone from the server's cart table.
        assertNull(TestRows.row("cart", nuts));
        assertNull(TestRows.row("cart", tea));
    }

    /** Picks the coupon in the chooser the coupon line opens and hands the chooser's result back to the order. */
    private static void choose(Activity order, String coupon) throws Exception {
        order.findViewById(R.id.ll_new_coupon).findViewById(R.id.coupon).performClick();
        Activity chooser = next(order, ChooseCouponActivity.class);
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // The position is searched in AppInfo.onlineCouponBeans, taken to be in the list's order.
        // A coupon missing from it runs past the end and throws IndexOutOfBoundsException.
        int position = 0;
        while (!AppInfo.onlineCouponBeans.get(position).getId().equals(coupon)) {
            position++;
        }
        // Scrolling only requests a layout. Idling the main looper runs that layout, so the holder
        // at this position exists rather than being null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A tap on a row sets the chooser's result and finishes it at once.
        assertTrue(chooser.isFinishing());
        // Robolectric doesn't carry results between activities by itself, so the chooser's result
        // code and intent are handed to the order as its activity result.
        shadowOf(order).receiveResult(new Intent(order, ChooseCouponActivity.class), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void theCouponChosenLastLowersTheTotalAndIsUsedByTheOrder() throws Exception {
        // Both coupons fit the 567 total: 50 off at 500 and 20 off at 100. Choosing the first
        // gives 567 − 50 = 517. The last one replaces it and gives 567 − 20 = 547, not both
        // discounts together.
        String first = TestRows.onlineCoupon("u1001", 500, 50);
        String last = TestRows.onlineCoupon("u1001", 100, 20);
        Activity order = placeOrder(TestRows.cartRow("u1001", "g1", 1, false), TestRows.cartRow("u1001", "g2", 1, false));
        TextView coupon = order.findViewById(R.id.ll_new_coupon).findViewById(R.id.coupon);
        // The coupon line shows its prompt once the usable coupons are loaded. Only then can
        // AppInfo.onlineCouponBeans be searched.
        Servers.await(() -> coupon.getText().toString().equals("选择可用优惠券"));
        // the seeded 满1000减100 misses its threshold: not offered
        assertTrue(AppInfo.onlineCouponBeans.stream().noneMatch(c -> c.getId().equals("oc2")));

        choose(order, first);
        assertEquals("总计：517积分", price(order));
        choose(order, last);
        assertEquals("总计：547积分", price(order));

        // Paying takes the 547 shown with the last coupon, and that coupon's server row is marked
        // used.
        double before = points();
        pay(buy(order), "123456");
        next(order, OrderSuccessActivity.class);
        assertEquals(before - 547, points(), 0.001);
        assertTrue(TestRows.row("onlineCoupons", last).get("used").getAsBoolean());
    }

    @Test
    public void aVirtualGoodsBoughtAloneAsksForTheFuLuAccountAndTheOrderKeepsIt() throws Exception {
        signedInMain();
        // A virtual goods of supplier sp3 with a product id is passed in the intent, as a single
        // goods bought alone.
        ShoppingBean card = new ShoppingBean();
        card.setGoodsId("g10v");
        card.setGoodsName("话费充值卡50元");
        card.setIntegral(50);
        card.setQuantity(1);
        card.setSupplierId("sp3");
        card.setSupplierName("福禄虚拟");
        card.setProductId("fl50");
        card.setVirtualGoods(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class).putExtra("ShoppingBean", card);
        Activity order = start(intent);
        TextView account = order.findViewById(R.id.et_account);
        // The account field only appears after the screen has loaded, already filled with the
        // signed-in user's phone.
        Servers.await(() -> account.getVisibility() == View.VISIBLE);
        assertEquals("充值手机号：", ((TextView) order.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("13800000001", account.getText().toString());

        // No card is seeded here, so the buy button opens the cashier directly with no unused-card
        // question. The order count is taken first so the new order can be recognised.
        int orders = TestRows.count("orders");
        order.findViewById(R.id.btn_buy).performClick();
        pay(cashier(), "123456");
        Servers.await(() -> TestRows.count("orders") == orders + 1);
        JsonObject placed = TestRows.last("orders");
        // The first detail of the placed order keeps the prefilled account, and the order is
        // marked paid.
        assertEquals("13800000001", placed.getAsJsonArray("details").get(0).getAsJsonObject().get("fuLuAccount").getAsString());
        assertTrue(placed.get("paid").getAsBoolean());
    }

    /** Two quick quantity changes of a goods under the free-freight line: the total counts its freight once. */
    @Test
    public void twoQuickQuantityChangesCountTheFreightOnce() throws Exception {
        Activity order = start(buyAlone("g7", "陶瓷马克杯", 39, false));
        // The single goods at 39 points totals 49, so 10 points of freight apply below the
        // free-freight line.
        Servers.await(() -> price(order).equals("总计：49积分"));
        List<View> steppers = new ArrayList<>();
        // Laying out the window first lets collect find the stepper in the goods row.
        layout(order.getWindow().getDecorView());
        collect(order.getWindow().getDecorView(), R.id.amount_view, steppers);
        ViewGroup stepper = (ViewGroup) steppers.get(0);
        // + then -, the second before the first freight answer
        stepper.getChildAt(2).performClick();
        stepper.getChildAt(0).performClick();
        // Once both answers are handled the quantity is back at 1, so the total must again be 39 +
        // 10 = 49. Freight counted once per answer would make it larger.
        settled();
        assertEquals("总计：49积分", price(order));
    }

    /** A company-only goods: the company address confirmed before the user's addresses arrive stays. */
    @Test
    public void aCompanyOnlyGoodsKeepsTheCompanyAddressConfirmedBeforeTheAddressesArrive() throws Exception {
        // Only create runs here, so the screen has asked for its data and shown its dialog while
        // its answers are still outstanding.
        ActivityController<PlaceOrderActivity> screen = Robolectric.buildActivity(PlaceOrderActivity.class, buyAlone("g3", "真空保温杯", 129, true)).create();
        // The company address is confirmed before any answer is handled. The user's addresses
        // arriving afterwards must not replace it.
        tapBeforeAnswers(DialogInterface.BUTTON_POSITIVE);
        // Starting and resuming only after the tap keeps the order the test needs: confirmation
        // first, then the answers.
        Activity order = screen.start().resume().visible().get();
        settled();
        TextView address = order.findViewById(R.id.tv_address);
        assertTrue(address.getText().toString(), address.getText().toString().startsWith("上海市上海市浦东新区世纪大道100号"));
    }
}
