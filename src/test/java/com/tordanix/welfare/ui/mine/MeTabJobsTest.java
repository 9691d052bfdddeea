/*
 * Robolectric tests that drive the Me tab of the signed-in main screen and the screens it opens,
 * against server rows kept in TestRows. Each test starts from App.newMachine in setUp, and most
 * then sign in through meTab, which selects the third tab and idles the main looper. Server
 * answers arrive asynchronously, so almost every check is a Servers.await poll on view state,
 * toasts, dialogs or popups rather than a direct assertion. Small helpers find the MineFragment's
 * view, read texts, fill and confirm forms, and climb from a view to its RecyclerView row. The
 * birthday test changes a user row and restores it in a finally block.
 */
package com.tordanix.welfare.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.CouponBean;
import com.tordanix.welfare.bean.GoodListRequestBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.server.TestRows;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.account.ExchangeActivity;
import com.tordanix.welfare.ui.account.GiveIntegralActivity;
import com.tordanix.welfare.ui.account.IntegralActivity;
import com.tordanix.welfare.ui.commodity.CommodityListActivity;
import com.tordanix.welfare.ui.coupon.CouponListActivity;
import com.tordanix.welfare.ui.power.PowerAccountActivity;
import com.tordanix.welfare.utils.CodeUtils;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.tordanix.welfare.App.awaitText;
import static com.tordanix.welfare.App.collect;
import static com.tordanix.welfare.App.layout;
import static com.tordanix.welfare.App.next;
import static com.tordanix.welfare.App.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the screens it opens: points, coupons, prizes, messages, medals, avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the refused-giving test calls it again mid-test so it can sign
        // in as a second user.
        App.newMachine();
    }

    @Test
    public void birthdayIsGreetedOnTheDay() throws Exception {
        // Builds a birthday from the year 1990 plus today's month and day, e.g. a date formatted
        // as "-03-14" gives "1990-03-14", so only the day matches today; Locale.ROOT keeps the
        // digits ASCII whatever the default locale.
        TestRows.row("users", "u1001").addProperty("birthday", "1990" + new SimpleDateFormat("-MM-dd", Locale.ROOT).format(new Date()));
        SharedPreference.setShowBirthday("");
        try {
            meTab("13800000001");
            // Polls the application's latest popup until it exists and is showing, because the
            // greeting only appears after the tab's asynchronous load.
            Servers.await(() -> { PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(); return p != null && p.isShowing(); });
            PopupWindow greeting = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals("亲爱的张三\n祝你生日快乐", text(greeting.getContentView(), R.id.tv_name));
            greeting.dismiss();
        } finally {
            // Restores the row in finally so the changed birthday does not outlive this test, even
            // when an assertion above fails.
            TestRows.row("users", "u1001").addProperty("birthday", "");
        }
    }

    /** Signs in as the user and shows the Me tab; gives the main screen. */
    private static Activity meTab(String mobile) throws Exception {
        Activity main = App.signedInMain(mobile);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Idling the main looper runs the work queued by the tab selection, so the Me fragment is
        // attached before me() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View me(Activity main) {
        // Scans the support fragment manager for the MineFragment and gives its root view; when no
        // such fragment exists, for instance because the tab was never selected, it throws
        // AssertionError.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static void confirm() {
        // Expects the newest dialog to be an AlertDialog; with another dialog type the cast throws
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static float balance(View me) {
        // Parses the balance view's text as a float, so that text must be purely numeric for the
        // subtraction check in the giving test to work.
        return Float.parseFloat(text(me, R.id.tvBalance));
    }

    @Test
    public void meTabShowsPointsMedalsAndUnreadMessages() throws Exception {
        Activity main = meTab("13800000001");
        View me = me(main);
        // Waits for two things at once: user info has loaded with a positive balance, and the view
        // shows that balance through MUtils.formatBalance.
        Servers.await(() -> text(me, R.id.tvBalance).equals(MUtils.formatBalance(AppInfo.userInfo.getIntergral()))
                && AppInfo.userInfo.getIntergral() > 0);
        RecyclerView medals = me.findViewById(R.id.recycler_view);
        // The test user's rows yield exactly two medals.
        Servers.await(() -> medals.getAdapter() != null && medals.getAdapter().getItemCount() == 2);
        // the unread count of Push/GetUnReadNum on the tab's dot
        TextView dot = me.findViewById(R.id.tv_red_point);
        Servers.await(() -> dot.getVisibility() == View.VISIBLE);
        // The dot's text must parse as an integer greater than zero.
        assertTrue(Integer.parseInt(dot.getText().toString()) > 0);

        // layout() must succeed and children must exist before getChildAt(0), since a RecyclerView
        // only creates child views during layout.
        Servers.await(() -> layout(medals) && medals.getChildCount() > 0);
        medals.getChildAt(0).performClick();
        // Under Robolectric the started intent is only recorded, so it can be inspected without
        // launching the web screen.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(MUtils.getMedalUrl(), web.getStringExtra("url"));
    }

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        Activity main = meTab("13800000001");
        View me = me(main);
        // Waits for user info before tapping the avatar, so the tap acts on a loaded profile.
        Servers.await(() -> AppInfo.userInfo.getIntergral() > 0);
        me.findViewById(R.id.avatar).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // Writes a 40x30 PNG filled with 0xFF3366CC, that is red 0x33, green 0x66 and blue 0xCC,
        // into the activity's cache directory.
        File photo = new File(main.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the pick intent's result back as if a picker had returned the photo's file Uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the server keeps the photo, and the tab shows it as the server serves it
        ImageView avatar = me.findViewById(R.id.avatar);
        Servers.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // Samples the centre pixel of whatever bitmap the avatar ends up showing.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Allows up to 15 per channel, e.g. a blue of 0xC0 passes because |192-204| is 12; the hex
        // pixel becomes the failure message.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.blue(pixel) - 0xCC) < 16
                && Math.abs(Color.red(pixel) - 0x33) < 16);
    }

    /** Fills the give-points form and confirms it. */
    private static void give(Activity give, String mobile, String name, String amount) {
        ((EditText) give.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) give.findViewById(R.id.et_name)).setText(name);
        ((EditText) give.findViewById(R.id.et_amount)).setText(amount);
        // The save tap raises a confirmation dialog, so confirm() has to come after it.
        give.findViewById(R.id.btn_save).performClick();
        confirm();
    }

    @Test
    public void pointsHistoryThenGivingPointsToAColleague() throws Exception {
        Activity main = meTab("13800000001");
        View me = me(main);
        Servers.await(() -> AppInfo.userInfo.getIntergral() > 0);
        // Captured only after the balance has loaded, so it is the real starting value.
        float before = AppInfo.userInfo.getIntergral();
        me.findViewById(R.id.tv_integral).performClick();
        Activity history = next(main, IntegralActivity.class);
        View root = history.getWindow().getDecorView();
        // Waits for a history entry from the user's rows, proving the points list has loaded.
        awaitText(root, "年度福利发放");
        TextView giveEntry = ((TitleBarView) history.findViewById(R.id.title_bar)).getRightTextView();
        // The give entry is awaited rather than asserted, because the refused-giving test shows it
        // stays INVISIBLE for a company that does not allow giving.
        Servers.await(() -> giveEntry.getVisibility() == View.VISIBLE);
        giveEntry.performClick();
        Activity give = next(history, GiveIntegralActivity.class);
        give(give, "13800001203", "钱七", "10");
        // A successful gift finishes the form, which is what this waits for before reading the
        // toast.
        Servers.await(give::isFinishing);
        assertEquals("转赠成功", ShadowToast.getTextOfLatestToast());
        // the history reloads with the gift, and the Me tab shows 10 points less
        awaitText(root, "转赠给钱七");
        // Compares floats exactly, which works for whole numbers: e.g. a before of 100 needs the
        // text to parse to 90.0.
        Servers.await(() -> balance(me) == before - 10);
    }

    @Test
    public void givingPointsIsRefusedForAnUnknownColleagueTooFewPointsOrACompanyThatDoesNotAllowIt() throws Exception {
        meTab("13800001201");
        // Opens the give form directly by class name rather than through the history screen.
        Activity give = App.start(new Intent().setClassName("com.tordanix.welfare", GiveIntegralActivity.class.getName()));
        // The first attempt pairs the mobile with a name that does not match it, and the second
        // uses the matching name but 1000 points; each is refused by a different toast.
        give(give, "13800001203", "李四", "10");
        Servers.await(() -> "未找到该用户，请核对手机号与姓名".equals(ShadowToast.getTextOfLatestToast()));
        give(give, "13800001203", "钱七", "1000");
        Servers.await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal closes the form.
        assertFalse(give.isFinishing());

        // a company that does not allow giving: no entry on the history, and the server refuses
        App.newMachine();
        // The second user belongs to a company that does not allow giving.
        Activity main = meTab("13800001204");
        me(main).findViewById(R.id.tv_integral).performClick();
        Activity history = next(main, IntegralActivity.class);
        // The history is opened only so its title bar can be checked; the form is started directly
        // to show the server refuses even without the entry.
        Activity refused = App.start(new Intent().setClassName("com.tordanix.welfare", GiveIntegralActivity.class.getName()));
        give(refused, "13800001203", "钱七", "10");
        Servers.await(() -> "企业未开通积分转赠".equals(ShadowToast.getTextOfLatestToast()));
        TextView giveEntry = ((TitleBarView) history.findViewById(R.id.title_bar)).getRightTextView();
        // Checked after the refusal toast, by which point the history has had time to load its
        // settings.
        assertEquals(View.INVISIBLE, giveEntry.getVisibility());
    }

    /** Types the card, its secret and the captcha shown, and submits. */
    private static void exchange(Activity exchange, String cardNo, String secret) {
        ((EditText) exchange.findViewById(R.id.et_id)).setText(cardNo);
        ((EditText) exchange.findViewById(R.id.et_pwd)).setText(secret);
        ((EditText) exchange.findViewById(R.id.et_verify_code)).setText(CodeUtils.getInstance().getCode());
        // The captcha is filled from CodeUtils' shared instance, so the form's own captcha check
        // passes and only the card and secret decide the result.
        exchange.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void exchangeCardIsAddedToTheUsersCardsAndAWrongSecretIsRefused() throws Exception {
        Activity main = meTab("13800000001");
        me(main).findViewById(R.id.tv_exchange).performClick();
        Activity exchange = next(main, ExchangeActivity.class);
        // The right card number with a wrong secret gets the error toast, and the screen stays
        // open.
        exchange(exchange, "DC2026003", "WRONG1");
        Servers.await(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exchange.isFinishing());

        exchange(exchange, "HC2026002", "P3Q7R1");
        Servers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(told.getWindow().getDecorView()).contains("兑换成功，可在我的卡券中查看"));
        // The negative button of the success dialog closes it, and the exchange screen then
        // finishes.
        told.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Servers.await(exchange::isFinishing);

        List<String> cards = new ArrayList<>();
        // Asks for page 1 of the user's coupons straight through Api and gathers the card numbers,
        // proving the exchanged card was stored.
        Api.getMyCouponList(1, new ResultCallback<List<CouponBean>>(main) {
            @Override
            public void onSuccess(List<CouponBean> list) {
                list.forEach(c -> cards.add(c.getCardNo()));
            }
        });
        Servers.await(() -> cards.contains("HC2026002"));
    }

    @Test
    public void couponsAndCardsAreListedACardOpensItsGoodsAndACouponIsTransferred() throws Exception {
        Activity main = meTab("13800000001");
        me(main).findViewById(R.id.tv_my_coupon).performClick();
        Activity coupons = next(main, CouponListActivity.class);
        View root = coupons.getWindow().getDecorView();
        awaitText(root, "满50可用");

        // the transfer of an online coupon to a colleague: the row of 满50可用
        List<View> transfer = new ArrayList<>();
        // Lays out and collects again on every poll because rows arrive asynchronously. Only
        // visible transfer buttons whose row contains the coupon's text are kept, and exactly one
        // must remain.
        Servers.await(() -> {
            layout(root);
            transfer.clear();
            collect(root, R.id.tv_transfer, transfer);
            transfer.removeIf(v -> v.getVisibility() != View.VISIBLE || !texts(row(v)).contains("满50可用"));
            return transfer.size() == 1;
        });
        transfer.get(0).performClick();
        // The tap opens the transfer form as the newest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View form = popup.getContentView();
        assertEquals("满50减5", ((TextView) form.findViewById(R.id.tv_coupon_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13800001203");
        ((EditText) form.findViewById(R.id.et_name)).setText("钱七");
        form.findViewById(R.id.btn_ok).performClick();
        confirm();
        Servers.await(() -> !popup.isShowing());
        assertEquals("转赠成功", ShadowToast.getTextOfLatestToast());
        // After the transfer the list reloads: the next coupon is present and the transferred one
        // is gone.
        Servers.await(() -> layout(root) && texts(root).contains("满100可用") && !texts(root).contains("满50可用"));

        // the exchange cards, and the goods a card redeems
        ((TabLayout) coupons.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Switching to tab 1 lists the exchange cards.
        awaitText(root, "卡号：NC2026001");
        List<View> shopping = new ArrayList<>();
        collect(root, R.id.tv_shopping, shopping);
        // Only the first shopping button is tapped, and the request it sends must carry card
        // NC2026001.
        shopping.get(0).performClick();
        Intent goods = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CommodityListActivity.class.getName(), goods.getComponent().getClassName());
        GoodListRequestBean request = (GoodListRequestBean) goods.getSerializableExtra("GoodListRequestBean");
        // Serializing the request with Gson checks its cardNo field without depending on the
        // bean's accessors.
        assertTrue(new Gson().toJson(request).contains("\"cardNo\":\"NC2026001\""));
        // Launches the captured intent for real so the goods list can be checked.
        Activity redeemable = App.start(goods);
        // the one goods the card redeems
        RecyclerView list = redeemable.findViewById(R.id.recycler_view);
        awaitText(list, "每日坚果礼盒");
        // The card redeems only the one listed goods, so another product must be absent.
        assertFalse(texts(list).contains("西湖龙井茶"));
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // Climbs parents until the view is a direct child of a RecyclerView. For a view outside
        // any RecyclerView it reaches the decor's parent, which is not a View, and the cast throws
        // ClassCastException.
        return view.getParent() instanceof RecyclerView ? view : row((View) view.getParent());
    }

    @Test
    public void energyHistoryIsListed() throws Exception {
        meTab("13800000001");
        Activity power = App.start(new Intent().setClassName("com.tordanix.welfare", PowerAccountActivity.class.getName()));
        // Waits for the "+120" entry from the user's energy rows.
        awaitText(power.getWindow().getDecorView(), "+120");
    }

    @Test
    public void prizeIsRedeemedThroughItsSpecsOnTheOrderPage() throws Exception {
        Activity main = meTab("13800000001");
        me(main).findViewById(R.id.tv_prize).performClick();
        Activity prizes = next(main, PrizeActivity.class);
        View root = prizes.getWindow().getDecorView();
        awaitText(root, "每日坚果礼盒");
        List<View> redeem = new ArrayList<>();
        collect(root, R.id.tv_shopping, redeem);
        redeem.get(0).performClick();
        // Tapping redeem opens the specs chooser as the newest popup.
        PopupWindow specs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("规格", ((TextView) specs.getContentView().findViewById(R.id.tv_spec1)).getText().toString());
        specs.getContentView().findViewById(R.id.confirm).performClick();
        Intent order = shadowOf(prizes).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
        // The order page gets its data in the url; decoding it exposes JSON fields such as the
        // chosen spec and the goods id. The raw url is the failure message.
        assertTrue(order.getStringExtra("url"), Uri.decode(order.getStringExtra("url")).contains("\"catalogMemo\":\"规格:标准\""));
        assertTrue(Uri.decode(order.getStringExtra("url")).contains("\"goodsId\":\"g1\""));
    }

    @Test
    public void aPrizePageThatFailsCanBeAskedForAgain() throws Exception {
        Activity main = meTab("13800000001");
        me(main).findViewById(R.id.tv_prize).performClick();
        Activity prizes = next(main, PrizeActivity.class);
        awaitText(prizes.getWindow().getDecorView(), "每日坚果礼盒");
        App.settled();
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) ((RecyclerView) prizes.findViewById(R.id.recycler_view)).getAdapter()).getLoadMoreModule();
        // Ends the user's sessions in the test rows, so the next page request made below cannot
        // succeed.
        TestRows.endSessions(AppInfo.userInfo.getUserId());
        // Forces a load-more, which must end in the Fail status, leaving the page able to be asked
        // for again.
        more.loadMoreToLoading();
        Servers.await(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
    }

    /** The list row that shows the text (the view a tap goes to). */
    private static View row(View root, String text) {
        layout(root);
        List<View> all = new ArrayList<>();
        collect(root, View.NO_ID, all);
        // Takes the first TextView whose whole text equals the given text; get() throws
        // NoSuchElementException when there is none.
        View row = all.stream().filter(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)).findFirst().get();
        // Walks up to the RecyclerView's direct child, because the tap and long-press listeners
        // sit on the row, not on the text.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static long unread(View root) {
        layout(root);
        // Counts the views whose text is exactly the unread label, one for each unread message.
        return texts(root).stream().filter("未读"::equals).count();
    }

    @Test
    public void messagesOpenByTypeAreMarkedReadAndDeletedAndTheUnreadCountDrops() throws Exception {
        Activity main = meTab("13800001201");
        View me = me(main);
        TextView dot = me.findViewById(R.id.tv_red_point);
        // The user's rows give five unread messages on the Me tab's dot.
        Servers.await(() -> dot.getVisibility() == View.VISIBLE && dot.getText().toString().equals("5"));
        me.findViewById(R.id.ll_msg).performClick();
        // Builds the message screen through a controller so its lifecycle can later be driven to
        // destroy.
        ActivityController<MsgActivity> controller =
                Robolectric.buildActivity(MsgActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MsgActivity msgs = controller.get();
        View root = msgs.getWindow().getDecorView();
        awaitText(root, "福利公告");
        assertEquals(5, unread(root));

        // Each pair is a row's text and the screen its type opens: a web page, the order list, a
        // goods detail and a goods list.
        String[][] taps = {{"福利公告", WebViewActivity.class.getName()}, {"订单已发货", "com.tordanix.welfare.ui.order.MyOrderListActivity"},
                {"坚果上新", "com.tordanix.welfare.ui.commodity.CommodityDetailActivity"}, {"新品上架", CommodityListActivity.class.getName()}};
        for (String[] tap : taps) {
            row(root, tap[0]).performClick();
            Intent opened = shadowOf(msgs).getNextStartedActivity();
            // The tapped row's text is the failure message, so a mismatch names the row.
            assertEquals(tap[0], tap[1], opened.getComponent().getClassName());
        }
        // Four of the five messages were opened, so 5 - 4 leaves one unread.
        Servers.await(() -> unread(root) == 1);

        // A long press asks to delete, and confirm() accepts.
        row(root, "旧消息").performLongClick();
        confirm();
        Servers.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Passes once the layout fails or the deleted row's text is gone.
        Servers.await(() -> !(layout(root) && texts(root).contains("旧消息")));

        controller.pause().stop().destroy();
        // With the message screen destroyed, the Me tab's dot must fall from 5 to 1.
        Servers.await(() -> dot.getText().toString().equals("1"));
    }
}
