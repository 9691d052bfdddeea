/*
 * Drives the sign-in, 福豆 exchange, ranking, daily tip and wish wall screens under Robolectric and
 * checks what they show against the server's replies. Each test starts from App.newMachine() and a
 * signed-in main screen, opens screens with start or next, and polls with Servers.await until the
 * asynchronous replies reach views or toasts. The helpers rows and number read list texts and
 * numeric text views. signIn hands back a sign-in screen only once today's row and the balance
 * have loaded, so numbers read afterwards come from the server.
 */
package com.tordanix.welfare.ui.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.ui.coupon.CouponListActivity;
import com.tordanix.welfare.ui.wish.MakeWishActivity;
import com.tordanix.welfare.ui.wish.ViewWishActivity;
import com.tordanix.welfare.ui.wish.WishTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.tordanix.welfare.App.next;
import static com.tordanix.welfare.App.signedInMain;
import static com.tordanix.welfare.App.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in, 福豆 goods, ranking and the daily tip, and the wish wall, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignWishJobsTest {

    /**
     * Runs before every test, so each test starts from whatever App.newMachine sets up rather than
     * from what an earlier test changed.
     */
    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    /** The texts the list shows, once laid out on a phone-sized area. */
    public static List<String> rows(RecyclerView list) {
        // A RecyclerView binds rows only while it is laid out, so the list is measured 1080 px
        // wide exactly and at most 6000 px tall, which gives rows room to bind before App.texts
        // reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return App.texts(list);
    }

    /**
     * The tip dialogs show PopupWindows rather than activities, so tests reach their views through
     * the last popup Robolectric recorded for the application.
     */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Parses the trimmed text as an int, which throws NumberFormatException on empty or
     * non-numeric text; signIn waits for a non-empty balance for that reason.
     */
    private static int number(Activity activity, int id) {
        return Integer.parseInt(((TextView) activity.findViewById(id)).getText().toString().trim());
    }

    /**
     * Opens a new SignInActivity and blocks until its day list contains the 今天 row and the 福豆
     * balance is filled in.
     */
    private static Activity signIn(Activity from) throws Exception {
        Activity sign = start(new Intent(from, SignInActivity.class));
        RecyclerView days = sign.findViewById(R.id.recycler_view);
        // Waiting on the balance as well as the list keeps number() from parsing an empty string.
        Servers.await(() -> rows(days).contains("今天") && !((TextView) sign.findViewById(R.id.tv_balance_fd)).getText().toString().trim().isEmpty());
        return sign;
    }

    @Test
    public void signsInOnceADayAndASecondSignInGetsTheServersMessage() throws Exception {
        Activity main = signedInMain();
        Activity sign = signIn(main);
        // Opened before the tap below, so this screen keeps showing today as not yet signed.
        Activity stale = signIn(main);
        int streak = number(sign, R.id.tv_continuity);
        int beans = number(sign, R.id.tv_balance_fd);

        sign.findViewById(R.id.iv_sign).performClick();
        // Waiting for the balance to rise as well as the toast ensures the assertions below read
        // refreshed numbers.
        Servers.await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()) && number(sign, R.id.tv_balance_fd) > beans);
        // The streak read before the tap indexes the reward table below: streak 0 gives 5, streak
        // 3 gives 10, and any streak of 6 or more is capped by Math.min at index 6 and gives 20.
        assertEquals(streak + 1, number(sign, R.id.tv_continuity));
        // the rule's rewards grow with the streak: 5 福豆 on its first two days, 20 from the 7th on
        assertEquals(beans + new int[]{5, 5, 10, 10, 15, 15, 20}[Math.min(streak, 6)], number(sign, R.id.tv_balance_fd));

        // a screen opened before the sign-in still offers today: the server refuses it
        stale.findViewById(R.id.iv_sign).performClick();
        // The test waits for this exact text, so any change to the server's wording fails it.
        Servers.await(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        // a screen opened now shows today signed, and the tap stays on the phone
        Activity again = signIn(main);
        // The fresh screen shows the streak raised once, not twice, so the refused sign-in changed
        // nothing.
        assertEquals(streak + 1, number(again, R.id.tv_continuity));
        again.findViewById(R.id.iv_sign).performClick();
        // Asserted right after the click with no await, so this toast must be shown during
        // performClick itself.
        assertEquals("已完成签到，请下次再来哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangesBeansForACouponAndOpensTheCouponList() throws Exception {
        Activity sign = signIn(signedInMain());
        RecyclerView goods = sign.findViewById(R.id.rv_exchange);
        // Waits until the goods list holds the 10积分抵扣券 row, so the view holder at position 1
        // exists for the click below.
        Servers.await(() -> rows(goods).contains("10积分抵扣券"));
        // Read after the goods have loaded; the check below expects exactly 50 less.
        int beans = number(sign, R.id.tv_balance_fd);

        // the second universal coupon costs 50 福豆
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_exchange).performClick();
        // The exchange asks for confirmation first, and the dialog's text carries the item's
        // price.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(App.texts(confirm.getWindow().getDecorView()).contains("确定使用【50】福豆兑换吗？"));
        // Only the positive button goes on with the exchange, after which the sign screen starts
        // CouponListActivity.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Activity coupons = next(sign, CouponListActivity.class);
        // The sign screen behind the coupon list still refreshes its own balance: 50 below the
        // value read before.
        Servers.await(() -> number(sign, R.id.tv_balance_fd) == beans - 50);
        // The new coupon's condition text appears in the coupon list once it loads.
        App.awaitText(coupons.getWindow().getDecorView(), "满100积分可用");
    }

    @Test
    public void dailyTipOpensTheSignInOnceADayAndTheRankingOpensFromThere() throws Exception {
        Activity main = signedInMain();
        // An empty last-shown date makes today count as not yet shown, so the tip appears.
        SharedPreference.setLastSignShowDate("");
        ViewGroup content = main.findViewById(android.R.id.content);
        SignTipDialog.showDialog(main, content);
        PopupWindow tip = latestPopup();
        assertTrue(tip.isShowing());
        // Tapping the tip's background closes it and starts SignInActivity.
        tip.getContentView().findViewById(R.id.iv_bg).performClick();
        assertFalse(tip.isShowing());
        Activity sign = next(main, SignInActivity.class);

        // Asked again on the same day, no new popup is made: the latest popup is still the first
        // one.
        SignTipDialog.showDialog(main, content);
        assertSame(tip, latestPopup());

        sign.findViewById(R.id.tv_ranking).performClick();
        Activity ranking = next(sign, SignRankingActivity.class);
        // The ranking loads asynchronously; the wait below looks for a seeded member's masked
        // phone number.
        RecyclerView list = ranking.findViewById(R.id.recycler_view);
        // 张三 has signed in on the seeded days at least
        Servers.await(() -> rows(list).contains("138****0001"));
    }

    @Test
    public void wishTipOpensTheWallWhereAnAnonymousWishIsSent() throws Exception {
        Activity main = signedInMain();
        // The wish tip's iv_goto button opens the wish wall.
        WishTipDialog.showDialog(main, main.findViewById(android.R.id.content));
        latestPopup().getContentView().findViewById(R.id.iv_goto).performClick();
        Activity wall = next(main, ViewWishActivity.class);
        RecyclerView wishes = wall.findViewById(R.id.recycler_view);
        // AppInfo.wishRule stays null until filled, so the wait includes it before its text is
        // checked.
        Servers.await(() -> rows(wishes).contains("希望食堂多些川菜") && AppInfo.wishRule != null);
        assertTrue(AppInfo.wishRule.contains("匿名"));

        // System.nanoTime makes the text unique, so no earlier wish can satisfy the waits below.
        String wish = "茶水间添一台制冰机 " + System.nanoTime();
        ((EditText) wall.findViewById(R.id.et_wish)).setText(wish);
        ((CheckBox) wall.findViewById(R.id.cb_anonymous)).setChecked(true);
        wall.findViewById(R.id.btn_submit).performClick();
        // The dialog appears only after the submit's reply, so the wait checks both that it exists
        // and that it is showing.
        Servers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The positive button has to be pressed before the new wish is looked for in the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Servers.await(() -> rows(wishes).contains(wish));
        List<String> shown = rows(wishes);
        // In the row texts the author's name comes right before the wish text, so index - 1 is the
        // name; with the box ticked it is 匿名用户.
        assertEquals("匿名用户", shown.get(shown.indexOf(wish) - 1));
        // The input box is empty after a successful send.
        assertEquals("", ((EditText) wall.findViewById(R.id.et_wish)).getText().toString());
    }

    @Test
    public void makeWishScreenSendsANamedWishThatTheWallShows() throws Exception {
        Activity main = signedInMain();
        Activity make = start(new Intent(main, MakeWishActivity.class));
        EditText text = make.findViewById(R.id.et_wish);
        // Two characters are under the five-character minimum, so the click ends with a toast that
        // is checked without waiting.
        text.setText("多点");
        make.findViewById(R.id.btn_submit).performClick();
        assertEquals("不少于五个字哦", ShadowToast.getTextOfLatestToast());

        String wish = "年会想去海边团建 " + System.nanoTime();
        text.setText(wish);
        make.findViewById(R.id.btn_submit).performClick();
        Servers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog opens the wall and finishes the make screen.
        Activity wall = next(make, ViewWishActivity.class);
        assertTrue(make.isFinishing());
        RecyclerView wishes = wall.findViewById(R.id.recycler_view);
        Servers.await(() -> rows(wishes).contains(wish));
        List<String> shown = rows(wishes);
        // Without the anonymous box, the name before the wish is the signed-in member's.
        assertEquals("张三", shown.get(shown.indexOf(wish) - 1));
    }
}
