package com.tordanix.welfare;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        Servers.welfare();
        // a new machine: the preferences outlive a test in this JVM
        SharedPreference.setUserInfo(null);
        SharedPreference.setAgree(false);
        SharedPreference.setTicket(null);
        AppInfo.userInfo = null;
    }

    /** Starts the manifest's launcher activity. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next screen the activity starts, and starts it. */
    private static Activity next(Activity from, Class<?> expected) throws Exception {
        List<Intent> started = new ArrayList<>();
        Servers.await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null) {
                started.add(i);
            }
            return !started.isEmpty();
        });
        assertEquals(expected.getName(), started.get(0).getComponent().getClassName());
        return start(started.get(0));
    }

    private static void agree(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sercurity_tv_positive).performClick();
    }

    /** Types the mobile, asks for the SMS code, types what the server logged and signs in. */
    private static void smsLogin(Activity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.phone_num)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        login.findViewById(R.id.btn_send).performClick();
        Servers.await(() -> Servers.smsCode(mobile) != null && !login.findViewById(R.id.btn_send).isEnabled());
        ((EditText) login.findViewById(R.id.password)).setText(Servers.smsCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
    }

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

        Activity binding = next(byJob, LoginActivity.class);
        assertEquals("下一步", ((TextView) binding.findViewById(R.id.btn_login)).getText().toString());
        smsLogin(binding, "13900000002");
        Activity main = next(binding, MainActivity.class);
        assertTrue(main.getIntent().getBooleanExtra("first", false));
        assertFalse(main.isFinishing());
    }

    /** A user signed in by SMS on the launcher, on the main screen. */
    private static Activity signedInMain() throws Exception {
        Activity login = launch();
        agree(login);
        smsLogin(login, "13800000001");
        return next(login, MainActivity.class);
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
        assertEquals(EChatCore.getInstance().getPlatformCompanyId(), (Long) chat.getLongExtra(ChatActivity.EXTRA_COMPANY_ID, -1));
        assertFalse(start(chat).isFinishing());
    }

    @Test
    public void goodsDetailOpensTheChatWithTheGoodsAsVisitorEvent() throws Exception {
        Activity main = signedInMain();
        MUtils.startCommodityDetailActivity(main, "g1");
        Activity detail = next(main, CommodityDetailActivity.class);
        TextView subTitle = detail.findViewById(R.id.tv_sub_title);
        Servers.await(() -> subTitle.getText().toString().equals("每日坚果礼盒，员工专享"));

        detail.findViewById(R.id.tv_contact).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // the page receives the visitor event as JSON
        JsonObject visEvt = new Gson().toJsonTree(EChatCore.getInstance().getChatParam().getVisEvt()).getAsJsonObject();
        assertEquals("2", visEvt.get("eventId").getAsString());
        assertEquals("每日坚果礼盒", visEvt.get("title").getAsString());
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Prints the texts on screen (the activity, then a showing dialog) and saves a PNG. */
    private static void show(String name, Activity activity) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        List<String> texts = texts(root);
        if (dialogRoot != null) {
            collect(dialogRoot, texts);
        }
        System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null) {
            canvas.drawColor(Color.argb(96, 0, 0, 0));
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File out = new File("target/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
