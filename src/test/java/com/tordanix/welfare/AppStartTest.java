/*
 * Drives the app from its launcher as a person would, against the test servers. Each test starts
 * with App.newMachine, which clears the saved user, the agreement, the ticket and the chat
 * visitor, then uses App's helpers to launch, agree, sign in by SMS and start whichever activity
 * the current one started. The class runs in native graphics mode, so show draws real pixels into
 * its PNG files. The tests cover a first start and a second one that skips the login, a job-number
 * login that binds a mobile, and the chat opened from the Me tab and from a goods page.
 */
package com.tordanix.welfare;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.tordanix.welfare.ui.MainActivity;
import com.tordanix.welfare.ui.commodity.CommodityDetailActivity;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.account.LoginByJobActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;


import static com.tordanix.welfare.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from its launcher, as a person uses it, against the stand-in server. Also the README's
 * start command: each start prints the texts of its first screen and saves a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    /**
     * Expects exactly three tabs, then waits up to await's limit for the category list to reach
     * four items.
     */
    private static void assertCategoriesShown(Activity main) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        RecyclerView categories = main.findViewById(R.id.rv_category);
        // the stand-in's 3 second-level catalogs and the "全部" entry the fragment adds
        Servers.await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4);
    }

    @Test
    public void firstStartAgreesAndLogsInBySmsThenTheNextStartSkipsTheLogin() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        show("start", login);
        agree(login);
        smsLogin(login, "13800000001");
        Activity main = next(login, MainActivity.class);
        assertCategoriesShown(main);

        // The user saved by the first sign-in is still there, so the launcher finishes at once and
        // starts MainActivity without a login.
        Activity again = launch();
        assertTrue(again.isFinishing());
        Activity mainAgain = next(again, MainActivity.class);
        assertCategoriesShown(mainAgain);
        show("start-saved-user", mainAgain);
    }

    @Test
    public void jobNumberUserWithoutMobileBindsOneAndReachesTheMainScreen() throws Exception {
        Activity login = launch();
        agree(login);
        login.findViewById(R.id.tv_login_by_job).performClick();
        Activity byJob = next(login, LoginByJobActivity.class);
        ((EditText) byJob.findViewById(R.id.et_work_no)).setText("A002");
        ((EditText) byJob.findViewById(R.id.et_password)).setText("123456");
        ((CompoundButton) byJob.findViewById(R.id.rb_contact)).setChecked(true);
        byJob.findViewById(R.id.btn_login).performClick();

        // The binding step reuses LoginActivity with its login button reading "下一步", and the SMS
        // sign-in there binds 13900000002.
        Activity binding = next(byJob, LoginActivity.class);
        assertEquals("下一步", ((TextView) binding.findViewById(R.id.btn_login)).getText().toString());
        smsLogin(binding, "13900000002");
        Activity main = next(binding, MainActivity.class);
        // MainActivity must be started with the "first" extra set to true after the binding.
        assertTrue(main.getIntent().getBooleanExtra("first", false));
        assertFalse(main.isFinishing());
    }

    @Test
    public void meTabShowsTheUserSignsIntoTheChatAndOpensIt() throws Exception {
        Activity main = signedInMain();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View me = main.findViewById(R.id.tv_tel_me).getRootView();
        assertTrue(texts(me).contains("张三"));
        // closeConnection answered, then userLogin's callback logged its result
        Servers.await(() -> ShadowLog.getLogsForTag("EChatSDK").stream().anyMatch(l -> l.msg.startsWith("login:flag:true")));

        main.findViewById(R.id.tv_tel_me).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the SDK's platform company id; -1 is only the default when the
        // extra is missing.
        assertEquals(EChatCore.getInstance().getPlatformCompanyId(), (Long) chat.getLongExtra(ChatActivity.EXTRA_COMPANY_ID, -1));
        assertFalse(start(chat).isFinishing());
    }

    @Test
    public void goodsDetailOpensTheChatWithTheGoodsAsVisitorEvent() throws Exception {
        Activity main = signedInMain();
        MUtils.startCommodityDetailActivity(main, "g1");
        Activity detail = next(main, CommodityDetailActivity.class);
        TextView subTitle = detail.findViewById(R.id.tv_sub_title);
        // The goods detail loads asynchronously; waiting on the subtitle ensures the goods are in
        // place before the contact button is clicked.
        Servers.await(() -> subTitle.getText().toString().equals("每日坚果礼盒，员工专享"));

        detail.findViewById(R.id.tv_contact).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // the page receives the visitor event as JSON
        JsonObject visEvt = new Gson().toJsonTree(EChatCore.getInstance().getChatParam().getVisEvt()).getAsJsonObject();
        assertEquals("2", visEvt.get("eventId").getAsString());
        assertEquals("每日坚果礼盒", visEvt.get("title").getAsString());
    }
}
