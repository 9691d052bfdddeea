/*
 * Drives the signed-in user's order screens with Robolectric: the Me tab's order entries and
 * badges, the order list, the order detail and what it opens (logistics and insured-price web
 * pages, the return screen, the invoice form, virtual cards, the remark image). The helpers chain
 * into one path. meTab selects the third tab and waits for a badge, orderList taps an entry and
 * waits for the first page, row finds and scrolls to one order, and detail opens it and waits for
 * its date. Results are checked both in the views and in the server's rows through TestRows. Tests
 * that change an order first copy a seeded one with TestRows.copyOrder and work on the copy's id.
 */
package com.tordanix.welfare.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.InvoiceBean;
import com.tordanix.welfare.bean.OrderBean;
import com.tordanix.welfare.server.TestRows;
import com.tordanix.welfare.server.WelfareServer;
import com.tordanix.welfare.ui.ImageActivity;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.adapter.OrderAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.tordanix.welfare.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders after purchase: from the Me tab's order entries to the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderAfterPurchaseTest {
    /**
     * Server whose orders, users and invoices rows the status, point and invoice checks read; it
     * is looked up again before every test.
     */
    private WelfareServer server;

    /**
     * Runs before every test: App.newMachine() first, then the server that this test's rows are
     * read from and written to.
     */
    @Before
    public void setUp() throws Exception {
        App.newMachine();
        server = Servers.welfare();
    }

    /**
     * Runs every task queued on the main looper, so posted clicks, adapter updates and layout
     * passes take effect before the next view lookup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in user's Me tab, its order badges loaded. */
    private static Activity meTab() throws Exception {
        // Tab index 2 is the Me tab; the to-ship badge turning visible is what marks the badge
        // counts as loaded, and the badge test reads those counts right after.
        Activity main = signedInMain();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        Servers.await(() -> main.findViewById(R.id.tv_wait_red_point).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Taps a Me tab order entry and waits for the list's first page. */
    private static Activity orderList(Activity main, int entry) throws Exception {
        main.findViewById(entry).performClick();
        Activity list = next(main, MyOrderListActivity.class);
        // Waits for a non-empty page, so every entry used with this helper needs at least one
        // matching order.
        Servers.await(() -> !rows(list).isEmpty());
        return list;
    }

    /**
     * Read afresh from the OrderAdapter on each call, so a wait that polls it sees a reloaded
     * page.
     */
    private static List<OrderBean> rows(Activity list) {
        return ((OrderAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    private static View row(Activity list, String orderId) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Stays -1 when no row has the id; the loop does not stop at a match, so with duplicate
        // ids the last one is used.
        int position = -1;
        for (int i = 0; i < rows(list).size(); i++) {
            if (rows(list).get(i).getId().equals(orderId)) {
                position = i;
            }
        }
        assertTrue(orderId + " not listed", position >= 0);
        // Scrolling and then idling makes the RecyclerView bind a holder at that position; without
        // it an off-screen position has no holder to return.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From the Me tab's entry to the order's detail, loaded. */
    private static Activity detail(int entry, String orderId) throws Exception {
        Activity list = orderList(meTab(), entry);
        row(list, orderId).performClick();
        Activity detail = next(list, OrderDetailActivity.class);
        // The date text is filled only once the order's data has arrived, so a non-empty date
        // marks the detail as loaded.
        Servers.await(() -> ((TextView) detail.findViewById(R.id.tv_date)).length() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        // Searches the activity's whole decor view, so any view of its window can be read by id.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        // Idles first so the dialog the click posted exists, then presses its positive button.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The gift notice a confirmed receipt shows: the detail stays until it is closed. */
    private static void closeGiftNotice(Activity detail) throws InterruptedException {
        // The toast shows that the receipt call succeeded. The detail must not be finishing yet,
        // because it waits for the gift notice. Pressing the notice's negative button then lets it
        // close.
        Servers.await(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private int status(String orderId) {
        // Reads the status straight from the server's orders row, independent of what any screen
        // shows.
        return TestRows.find(server, "orders", "id", orderId).get("orderStatus").getAsInt();
    }

    @Test
    public void meTabOrderEntriesListTheOrdersOfTheirStatusAsTheBadgesCount() throws Exception {
        Activity main = meTab();
        // Each pair is an entry and the view holding its count. The all-orders entry has no count
        // view, and its 0 is never read because only i < 3 reads the second element.
        int[][] entries = {{R.id.tv_wait, R.id.tv_wait_red_point}, {R.id.tv_already, R.id.tv_already_red_point},
                {R.id.tv_cancel, R.id.tv_cancel_count}, {R.id.tv_completed, 0}};
        String[] titles = {"待发货订单", "已发货订单", "退款订单", "全部订单"};
        int counted = 0;
        boolean doneListed = false;
        for (int i = 0; i < entries.length; i++) {
            Activity list = orderList(main, entries[i][0]);
            assertTrue(texts(list.getWindow().getDecorView()).contains(titles[i]));
            for (OrderBean order : rows(list)) {
                int status = order.getOrderStatus();
                // Entry 0 may list only status 0, entry 1 only status 1 and entry 2 only negative
                // statuses; the all-orders list accepts any status.
                assertTrue(titles[i] + " lists " + status, i == 0 ? status == 0 : i == 1 ? status == 1 : i == 2 ? status < 0 : true);
                // Records whether a done order, status 2, shows up; none of the three counted
                // entries can list one.
                doneListed |= status == 2;
            }
            if (i < 3) {
                // Each badge number must equal the rows of that entry's first page, and the three
                // are summed for the all-orders check.
                assertEquals(Integer.parseInt(text(main, entries[i][1])), rows(list).size());
                counted += rows(list).size();
            } else {
                assertTrue(doneListed);
                // The all-orders list holds the three counted groups plus the done orders, so it
                // must be longer than their sum.
                assertTrue(rows(list).size() > counted);
                for (OrderBean order : rows(list)) {
                    // Only orders still to ship, status 0, may show the cancel action on their
                    // row.
                    if (order.getOrderStatus() != 0) {
                        assertEquals(View.GONE, row(list, order.getId()).findViewById(R.id.tv_cancel).getVisibility());
                    }
                }
            }
        }
        // A second to-ship list, checked for its first row's own status text and a visible cancel
        // action.
        Activity toShip = orderList(main, R.id.tv_wait);
        View first = row(toShip, rows(toShip).get(0).getId());
        assertEquals("待发货", text(first, R.id.status));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void shippedOrderDetailOpensItsLinksAndConfirmReceiptMovesItToDone() throws Exception {
        // Works on a copy of o9004, which is then found by its new id in the shipped list.
        String id = TestRows.copyOrder(server, "o9004");
        Activity main = meTab();
        Activity list = orderList(main, R.id.tv_already);
        row(list, id).performClick();
        Activity detail = next(list, OrderDetailActivity.class);
        // Here the shipped status text, rather than the date, marks the detail as loaded.
        Servers.await(() -> text(detail, R.id.tv_status).equals("已发货"));
        assertEquals("上海市上海市浦东新区世纪大道100号", text(detail, R.id.tv_address));
        // The pay line joins the points part and a cash part; the same 20 is the invoice amount in
        // the invoice test.
        assertEquals("447积分+20元", text(detail, R.id.tv_pay));
        assertEquals("确认收货", text(detail, R.id.tv_confirm));

        // two suppliers, each with its logistics link
        RecyclerView logistics = detail.findViewById(R.id.recycler_view);
        assertEquals(2, logistics.getAdapter().getItemCount());
        View supplier = logistics.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("YT7000000004", text(supplier, R.id.tv_express_no));
        supplier.findViewById(R.id.tv_view).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The logistics link names the order's first detail line: the order id followed by -0, the
        // same form the return call builds.
        assertTrue(web.getStringExtra("url").contains("logistics?orderDetailId=" + id + "-0"));
        detail.findViewById(R.id.btn_price).performClick();
        // getNextStartedActivity hands out started intents in order, so this one is the
        // insured-price page that follows the logistics page.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").contains("insured?orderId=" + id));

        detail.findViewById(R.id.tv_confirm).performClick();
        confirmDialog();
        closeGiftNotice(detail);
        Servers.await(detail::isFinishing);
        // After a confirmed receipt the server holds status 2, the value the badge test counts as
        // done.
        assertEquals(2, status(id));
        // the list reloads (event 5) and no longer shows it among the shipped orders
        Servers.await(() -> !rows(list).isEmpty() && rows(list).stream().noneMatch(o -> o.getId().equals(id)));
    }

    @Test
    public void toShipOrderDetailRemindsShipmentAndShowsItsRemark() throws Exception {
        // o9006 is only read, not copied; the reminder is checked through the toast and the server
        // log.
        Activity detail = detail(R.id.tv_wait, "o9006");
        assertEquals("待发货", text(detail, R.id.tv_status));
        assertEquals("请工作日送达，门牌见图", text(detail, R.id.tv_remark));
        detail.findViewById(R.id.tv_notice).performClick();
        Servers.await(() -> "已提醒发货".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.log().contains("remind shipment of o9006"));
    }

    @Test
    public void pickupOrderDetailShowsItsQrCodeInsteadOfLogistics() throws Exception {
        Activity detail = detail(R.id.tv_already, "o9005");
        // For this pickup order the QR code takes the place of the express block, and a drawable
        // must actually be set, not just a visible view.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_barcode).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_express).getVisibility());
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_barcode)).getDrawable());
    }

    @Test
    public void confirmReceiptOfAnOrderNoLongerShippedShowsTheServersRefusal() throws Exception {
        String id = TestRows.copyOrder(server, "o9004");
        Activity list = orderList(meTab(), R.id.tv_already);
        row(list, id).performClick();
        // Two detail screens of the same copied order, both loaded as shipped before either
        // confirms.
        Activity first = next(list, OrderDetailActivity.class);
        row(list, id).performClick();
        Activity second = next(list, OrderDetailActivity.class);
        Servers.await(() -> text(second, R.id.tv_status).equals("已发货") && text(first, R.id.tv_status).equals("已发货"));

        first.findViewById(R.id.tv_confirm).performClick();
        confirmDialog();
        closeGiftNotice(first);
        Servers.await(first::isFinishing);
        // The second screen still offers confirmation from its earlier load. The server refuses
        // because the status is already 2, and its message arrives as a toast while the screen
        // stays open.
        second.findViewById(R.id.tv_confirm).performClick();
        confirmDialog();
        Servers.await(() -> "只有已发货的订单可以确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        // The refused call changed nothing: the status is still 2.
        assertEquals(2, status(id));
    }

    @Test
    public void cancellingAnUnshippedOrderFromTheListGivesItsPointsBack() throws Exception {
        String id = TestRows.copyOrder(server, "o9007");
        // Points are read before the cancel so the refund can be compared exactly; the field name
        // intergral is the server row's own key.
        double points = TestRows.find(server, "users", "userId", "u1001").get("intergral").getAsDouble();
        Activity list = orderList(meTab(), R.id.tv_wait);
        row(list, id).findViewById(R.id.tv_cancel).performClick();
        Activity ret = next(list, ReturnGoodsActivity.class);
        Spinner reasons = ret.findViewById(R.id.sp_reason);
        // The reason spinner is filled by a server call, so its adapter stays null until then.
        Servers.await(() -> reasons.getAdapter() != null);
        assertEquals("商品信息拍错", reasons.getAdapter().getItem(2));
        // The reason at index 2 is the one the server must store as returnRemark.
        reasons.setSelection(2);
        idle();
        CheckBox line = ((RecyclerView) ret.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.checkbox);
        // The line's check box reacts only to a pressed click, so setPressed wraps performClick,
        // as in OrderFlowTest.tap.
        line.setPressed(true);
        line.performClick();
        line.setPressed(false);

        ret.findViewById(R.id.btn_submit).performClick();
        // Submitting asks for confirmation first; the cancel is sent only after the positive
        // button.
        confirmDialog();
        // 2 × 199 and the 10 points of freight
        Servers.await(() -> status(id) == -2 && TestRows.find(server, "users", "userId", "u1001").get("intergral").getAsDouble() == points + 408);
        // The chosen reason is stored on the order row as returnRemark.
        assertEquals("商品信息拍错", TestRows.find(server, "orders", "id", id).get("returnRemark").getAsString());
        // event 6 reloads the list without it
        Servers.await(() -> !rows(list).isEmpty() && rows(list).stream().noneMatch(o -> o.getId().equals(id)));
    }

    @Test
    public void cancellingPartOfAnUnshippedOrderFromItsDetailGivesThatPartsPointsBack() throws Exception {
        String id = TestRows.copyOrder(server, "o9007");
        double points = TestRows.find(server, "users", "userId", "u1001").get("intergral").getAsDouble();
        Activity detail = detail(R.id.tv_wait, id);
        // For a to-ship order the detail's confirm action becomes the cancel action and opens the
        // return screen.
        assertEquals("取消订单", text(detail, R.id.tv_confirm));
        detail.findViewById(R.id.tv_confirm).performClick();
        Activity ret = next(detail, ReturnGoodsActivity.class);
        Spinner reasons = ret.findViewById(R.id.sp_reason);
        Servers.await(() -> reasons.getAdapter() != null);
        reasons.setSelection(1);
        idle();
        View line = ((RecyclerView) ret.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        CheckBox check = line.findViewById(R.id.checkbox);
        check.setPressed(true);
        check.performClick();
        check.setPressed(false);
        // one of the two boxes
        ((ViewGroup) line.findViewById(R.id.amount_view)).getChildAt(0).performClick();

        ret.findViewById(R.id.btn_submit).performClick();
        confirmDialog();
        // Status -2 with exactly 199 points back. The amount view's first child lowered the count
        // from 2 to 1, so one box at 199 is refunded and, unlike the full cancel's 408, no freight
        // is added.
        Servers.await(() -> status(id) == -2 && TestRows.find(server, "users", "userId", "u1001").get("intergral").getAsDouble() == points + 199);
        // event 6 closes the detail
        Servers.await(detail::isFinishing);
    }

    @Test
    public void returningAShippedOrderAsksForARefundAndGivesNoPointsBackYet() throws Exception {
        // no screen offers it for a shipped order: the call ReturnGoodsActivity makes
        String id = TestRows.copyOrder(server, "o9004");
        // Only the signed-in state is needed; the returned activity is not used.
        signedInMain();
        double points = TestRows.find(server, "users", "userId", "u1001").get("intergral").getAsDouble();
        // Stays null until onSuccess runs, which is what the wait polls.
        AtomicReference<Boolean> done = new AtomicReference<>();
        // Asks for one unit of the order's first detail line back, with a return remark, in JSON
        // built by hand.
        Api.cancelOrder("{\"userId\":\"u1001\",\"orderId\":\"" + id + "\",\"returnRemark\":\"不想要了\","
                + "\"details\":[{\"orderDetailId\":\"" + id + "-0\",\"num\":1}]}", new ResultCallback<Object>(null) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        });
        Servers.await(() -> done.get() != null);
        // A shipped order moves to -1 instead of -2, and the user's points stay exactly the same,
        // checked with a delta of 0.
        assertEquals(-1, status(id));
        assertEquals(points, TestRows.find(server, "users", "userId", "u1001").get("intergral").getAsDouble(), 0);
    }

    @Test
    public void anOrderWithAWeChatPartOffersTheInvoiceWhichIsStoredAndReturned() throws Exception {
        String id = TestRows.copyOrder(server, "o9004");
        Activity detail = detail(R.id.tv_already, id);
        View apply = detail.findViewById(R.id.tv_apply_for_invoice);
        // The apply action appears only after the detail's invoice state has loaded, while the
        // view action stays hidden because nothing is stored yet.
        Servers.await(() -> apply.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_view_invoice).getVisibility());
        apply.performClick();
        Activity invoice = next(detail, InvoiceActivity.class);
        // The invoice amount is the cash part alone, the 20 of the pay line, without the points.
        assertEquals("20", text(invoice, R.id.tv_amount));
        ((EditText) invoice.findViewById(R.id.et_name)).setText("图达尼克斯科技有限公司");
        invoice.findViewById(R.id.btn_save).performClick();
        // Saving with only a name is refused with a toast asking for the tax number, and the form
        // stays open.
        assertEquals("请输入税号", ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.et_no)).setText("91310000MA1FL00000");
        invoice.findViewById(R.id.btn_save).performClick();
        Servers.await(invoice::isFinishing);

        AtomicReference<InvoiceBean> stored = new AtomicReference<>();
        // Reads the invoice back through the same API call the app uses: status 0, and the tax
        // number in the server's invoices row.
        Api.getOrderInvoiceInfo(id, new ResultCallback<InvoiceBean>(null) {
            @Override
            public void onSuccess(InvoiceBean data) {
                stored.set(data);
            }
        });
        Servers.await(() -> stored.get() != null);
        assertEquals(0, stored.get().getStatus());
        assertEquals("91310000MA1FL00000", TestRows.find(server, "invoices", "orderId", id).get("tax").getAsString());
    }

    @Test
    public void virtualCardLineShowsItsCardNumbersAndCopiesThem() throws Exception {
        Activity detail = detail(R.id.tv_completed, "o9002");
        // o9002, taken from the all-orders list, has no address block, and its first line offers
        // the card view.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_address).getVisibility());
        View line = ((RecyclerView) detail.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, line.findViewById(R.id.view_card).getVisibility());
        line.findViewById(R.id.view_card).performClick();
        Activity cards = next(detail, ViewCardActivity.class);
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        // The card list gets its adapter only after the cards load.
        Servers.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("LJ2026110002", text(card, R.id.tv_card_no));
        // Tapping the key copies it; the primary clip's first item must hold exactly the key text.
        card.findViewById(R.id.tv_card_key).performClick();
        ClipboardManager clipboard = (ClipboardManager) cards.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4TQW-61HB-3XRN", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void remarkImageOpensInTheImageViewerFromTheServedFile() throws Exception {
        Activity detail = detail(R.id.tv_wait, "o9006");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_remark_view).getVisibility());
        detail.findViewById(R.id.tv_remark_view).performClick();
        Activity image = next(detail, ImageActivity.class);
        // The viewer receives the image url in its intent, and the file is served under /files.
        assertTrue(image.getIntent().getStringExtra("url").endsWith("/files/order-remark.png"));
        assertTrue(texts(image.getWindow().getDecorView()).contains("查看图片"));
        ImageView photo = image.findViewById(R.id.photo_view);
        // The image loads asynchronously, so the wait for a drawable comes before any pixel is
        // read.
        Servers.await(() -> photo.getDrawable() != null);
        // the one-colour PNG the server made
        assertEquals(0xFF4A90E2, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10));
    }

    /** The contact action of a detail whose order failed to load says so instead of opening the chat. */
    @Test
    public void contactOnADetailWhoseOrderFailedToLoadSaysItIsNotLoadedYet() throws Exception {
        Activity main = signedInMain();
        // Started directly with an id that no order has, bypassing the list; the not-found toast
        // marks the failed load.
        Activity detail = start(new Intent(main, OrderDetailActivity.class).putExtra("id", "o-unknown"));
        Servers.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.tv_contact_us).performClick();
        assertEquals("尚未获取到订单详情", ShadowToast.getTextOfLatestToast());
        // No activity may start, so the chat is not opened.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
