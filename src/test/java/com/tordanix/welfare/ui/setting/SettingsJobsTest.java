/*
 * Exercises the settings screen and the information screens around it in Robolectric. Logout,
 * account deletion, push, cache, update check, addresses, about us and the login password change
 * are reached through the Me tab. The notice, company, contact, web and PDF screens are started
 * directly by intent. Effects are checked on what the app leaves behind: the next started intent,
 * toasts, push log lines in ShadowLog, SharedPreference, files in the cache folder, and the
 * server's log and rows. The last test calls Api directly for a file upload, its download and the
 * card list.
 */
package com.tordanix.welfare.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.OkHttpUtils.callback.Callback;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.bean.CouponBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.server.TestRows;
import com.tordanix.welfare.ui.MainActivity;
import com.tordanix.welfare.ui.PdfActivity;
import com.tordanix.welfare.ui.WebViewActivity;
import com.tordanix.welfare.ui.account.ChangeLoginPwdActivity;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.account.LoginByJobActivity;
import com.tordanix.welfare.ui.address.AddressListActivity;
import com.tordanix.welfare.ui.mine.MineFragment;
import com.tordanix.welfare.ui.mine.NoticeListActivity;
import com.tordanix.welfare.views.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.tordanix.welfare.App.awaitText;
import static com.tordanix.welfare.App.collect;
import static com.tordanix.welfare.App.next;
import static com.tordanix.welfare.App.signedInMain;
import static com.tordanix.welfare.App.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about us, the login password, and the information screens the host starts by intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    /** The Me tab's settings entry. */
    private static Activity settings(Activity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 is selected as the Me tab. Idling lets its fragment attach and create its view,
        // which the loop below needs to be non-null.
        shadowOf(Looper.getMainLooper()).idle();
        // All attached fragments are searched, and only a MineFragment's settings entry is
        // clicked.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                f.getView().findViewById(R.id.tv_setting).performClick();
            }
        }
        return next(main, SettingActivity.class);
    }

    private static Activity start(Class<?> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key, value pairs. An odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return App.start(intent);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) throws InterruptedException {
        Servers.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean logged(String tag, String line) {
        // The line must equal a log message exactly; a message that merely contains it doesn't
        // count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(line));
    }

    @Test
    public void logoutRemovesThePushAliasClosesTheMainScreenAndTheNextStartAsksForALogin() throws Exception {
        Activity main = signedInMain("13800000001");
        Activity settings = settings(main);
        // The log is cleared after sign-in, so the alias removal found later comes from the logout
        // and not an earlier step.
        ShadowLog.clear();
        settings.findViewById(R.id.ll_exit).performClick();
        confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Logout opens the login screen, finishes the main screen and removes the push alias.
        assertTrue(main.isFinishing());
        assertTrue(logged("JPushInterface", "deleteAlias #0"));

        // A new launch stays on a login screen that isn't finishing, so no saved session sends it
        // elsewhere.
        Activity again = App.launch();
        assertFalse(again.isFinishing());
        assertTrue(again instanceof LoginActivity);
    }

    @Test
    public void deletedAccountIsRefusedAtTheNextLogin() throws Exception {
        // A separate number is signed in for this test, since the deletion removes that user from
        // the server.
        Activity settings = settings(signedInMain("13800001202"));
        settings.findViewById(R.id.my_setting_delete_account).performClick();
        confirm();
        Activity login = next(settings, LoginActivity.class);
        assertEquals("已为您注销，期待与您再次相会", ShadowToast.getTextOfLatestToast());
        Activity again = App.launch();
        // An SMS login with the deleted number is refused as unregistered, and the login screen
        // stays open.
        App.smsLogin(again, "13800001202");
        awaitToast("该手机号未注册");
        assertFalse(login.isFinishing());
    }

    /** A deletion the server refuses (the session ended there) keeps the user signed in. */
    @Test
    public void accountDeletionTheServerRefusesKeepsTheUserSignedIn() throws Exception {
        Activity settings = settings(signedInMain("13800000001"));
        // Ending the user's sessions on the server makes the deletion request come back refused.
        TestRows.endSessions(AppInfo.userInfo.getUserId());
        // Toasts are counted so the wait ends on a new toast, not on one shown while signing in.
        int toasts = ShadowToast.shownToastCount();
        settings.findViewById(R.id.my_setting_delete_account).performClick();
        confirm();
        Servers.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The user stays in AppInfo, the settings screen stays open and nothing is started.
        assertNotNull(AppInfo.userInfo);
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void pushCacheUpdateAndAddressesFromSettings() throws Exception {
        Activity settings = settings(signedInMain("13800000001"));
        // push off and on again: the alias goes and comes back
        CompoundButton push = settings.findViewById(R.id.swPush);
        ShadowLog.clear();
        // The switch is marked pressed before the clicks, as a touch would leave it.
        push.setPressed(true);
        push.performClick();
        // Turning push off saves false and removes the alias. Turning it back on saves true and
        // sets the alias to the user id u1001.
        assertFalse(SharedPreference.getOpenPush());
        assertTrue(logged("JPushInterface", "deleteAlias #0"));
        push.performClick();
        assertTrue(SharedPreference.getOpenPush());
        assertTrue(logged("JPushInterface", "setAlias #0: u1001"));

        // clearing the cache empties the cache folder
        File cached = new File(settings.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A 4096-byte file gives the cache folder something to clear.
            out.write(new byte[4096]);
        }
        settings.findViewById(R.id.setting_ll_clear).performClick();
        assertFalse(cached.exists());
        // After clearing, the cache label falls back to the app's default cache string.
        assertEquals(settings.getString(R.string.cache_default_value), ((TextView) settings.findViewById(R.id.tvCache)).getText().toString());

        // the same version is the latest; an older app is offered the server's version
        settings.findViewById(R.id.setting_check_update).performClick();
        // With the installed version code, the server has nothing newer.
        awaitToast("已是最新版本");
        PackageInfo app = shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName());
        // Lowering the version code by one makes the server's version newer, so the dialog naming
        // it should appear. The finally restores the code even if the wait fails.
        int versionCode = app.versionCode;
        app.versionCode = versionCode - 1;
        try {
            settings.findViewById(R.id.setting_check_update).performClick();
            Servers.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 1.0"));
        } finally {
            app.versionCode = versionCode;
        }

        settings.findViewById(R.id.setting_ll_address).performClick();
        // The address entry opens the address list.
        assertEquals(AddressListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutUsShowsTheVersionTheAgreementsAndTheCompanySite() throws Exception {
        Activity settings = settings(signedInMain("13800000001"));
        settings.findViewById(R.id.my_setting_about_us).performClick();
        Activity about = next(settings, AboutUsActivity.class);
        // The version label joins the version name and the build number.
        assertEquals("V1.0(build 1)", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        // Both agreements open the web screen and are told apart by their title extra. The company
        // site is opened with a view intent on its address.
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        about.findViewById(R.id.tv_privacy).performClick();
        assertEquals("隐私政策", shadowOf(about).getNextStartedActivity().getStringExtra("title"));
        about.findViewById(R.id.tv_host).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.company.example/", site.getDataString());
    }

    @Test
    public void changedLoginPasswordIsTakenByTheJobNumberLoginAndTheOldOneRefused() throws Exception {
        Activity settings = settings(signedInMain("13800001201"));
        settings.findViewById(R.id.my_setting_change_login_pwd).performClick();
        Activity change = next(settings, ChangeLoginPwdActivity.class);
        ((EditText) change.findViewById(R.id.et_old)).setText("000000");
        ((EditText) change.findViewById(R.id.et_new)).setText("654321");
        ((EditText) change.findViewById(R.id.et_new_again)).setText("654321");
        // The wrong old password 000000 is refused with a toast, and the screen stays.
        change.findViewById(R.id.btn_submit).performClick();
        awaitToast("旧密码错误");
        ((EditText) change.findViewById(R.id.et_old)).setText("123456");
        // With the right old password 123456 the change succeeds, and the job-number login opens.
        change.findViewById(R.id.btn_submit).performClick();
        Activity byJob = next(change, LoginByJobActivity.class);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

        ((EditText) byJob.findViewById(R.id.et_work_no)).setText("A121");
        ((EditText) byJob.findViewById(R.id.et_password)).setText("123456");
        ((CompoundButton) byJob.findViewById(R.id.rb_contact)).setChecked(true);
        // Job number A121 is the user whose password was changed. The old password is refused, and
        // the new 654321 reaches the main screen.
        byJob.findViewById(R.id.btn_login).performClick();
        awaitToast("工号或密码错误");
        ((EditText) byJob.findViewById(R.id.et_password)).setText("654321");
        byJob.findViewById(R.id.btn_login).performClick();
        next(byJob, MainActivity.class);
    }

    @Test
    public void articleOpensItsWebPage() throws Exception {
        signedInMain("13800000001");
        Activity notices = start(NoticeListActivity.class);
        View root = notices.getWindow().getDecorView();
        awaitText(root, "年终福利活动说明");
        List<View> views = new ArrayList<>();
        // The window's views are collected with View.NO_ID, and the one showing the notice title
        // is picked from them.
        collect(root, View.NO_ID, views);
        View row = views.stream().filter(v -> v instanceof TextView && ((TextView) v).getText().toString().equals("年终福利活动说明")).findFirst().get();
        // Climbing until the parent is the RecyclerView reaches the row's item view, so the click
        // goes to the whole row rather than to the title text.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent article = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // The notice opens in the web screen, with the article's address as the url extra.
        assertEquals("http://portal.example:8003/Web/Article/a1", article.getStringExtra("url"));
    }

    @Test
    public void companyProfileOfTheUsersCompany() throws Exception {
        signedInMain("13800000001");
        Activity company = start(CompanyActivity.class);
        TextView web = company.findViewById(R.id.tv_web);
        // The company details load from the server. The site address is awaited first, then the
        // tips and the name are checked.
        Servers.await(() -> web.getText().toString().equals("http://www.company.example/"));
        assertEquals("员工福利平台", ((TextView) company.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("图达尼克斯科技有限公司", ((TextView) company.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the site opens it inside the app, with the same address as the url extra.
        web.performClick();
        assertEquals("http://www.company.example/", shadowOf(company).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyQuestionRefused() throws Exception {
        signedInMain("13800000001");
        Activity contact = start(ContactUsActivity.class);
        // The phone is prefilled, and the submit action sits in the title bar's right text.
        assertEquals("13800000001", ((TextView) contact.findViewById(R.id.et_phone)).getText().toString());
        TextView submit = ((TitleBarView) contact.findViewById(R.id.title_bar)).getRightTextView();
        // An empty question is refused with a toast, and the screen stays open.
        submit.performClick();
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.et_question)).setText("积分什么时候到账？");
        submit.performClick();
        Servers.await(contact::isFinishing);
        assertEquals("问题已反馈，感谢您的支持", ShadowToast.getTextOfLatestToast());
        // The server's log holds the question together with the phone, showing both were sent.
        assertTrue(Servers.welfare().log().stream().anyMatch(l -> l.contains("积分什么时候到账？") && l.contains("13800000001")));
    }

    /** The URL of a file the stand-in keeps. */
    private static String file(String name) throws Exception {
        // The server's base URL contains /api/. Swapping that for /files/ gives the folder of
        // served files, so the api address with welfare-guide.pdf appended becomes the files
        // address of that guide.
        return Servers.welfare().url().replace("/api/", "/files/") + name;
    }

    @Test
    public void webViewLoadsTheUrlAndShowsTheTitle() throws Exception {
        Activity web = start(WebViewActivity.class, "url", file("welfare-guide.pdf"), "title", "员工手册");
        // Idling runs the screen's posted setup, so the title and the loaded URL are in place
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(web.findViewById(R.id.title_bar)).contains("员工手册"));
        List<View> views = new ArrayList<>();
        collect(web.getWindow().getDecorView(), View.NO_ID, views);
        WebView page = (WebView) views.stream().filter(v -> v instanceof WebView).findFirst().get();
        // Robolectric's WebView renders nothing, so its shadow is asked for the last URL the
        // screen loaded.
        assertEquals(file("welfare-guide.pdf"), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pdfIsDownloadedAndItsPagesShown() throws Exception {
        Activity pdf = start(PdfActivity.class, "url", file("welfare-guide.pdf"));
        ViewPager pages = pdf.findViewById(R.id.pdfViewPager);
        Servers.await(() -> pages.getAdapter() != null);
        // The downloaded guide has two pages, and the progress bar is hidden once they show.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.GONE, pdf.findViewById(R.id.pb_bar).getVisibility());
    }

    @Test
    public void uploadedFileIsDownloadedBackAndTheCardsListed() throws Exception {
        Activity main = signedInMain("13800000001");
        File upload = new File(main.getCacheDir(), "note.txt");
        // The text is written as UTF-8 bytes so the downloaded body can be compared as a string.
        Files.write(upload.toPath(), "员工福利".getBytes(StandardCharsets.UTF_8));
        List<String> got = new ArrayList<>();
        // The download starts inside the upload's success callback, using the URL the upload
        // returned. Either its content or the error text lands in got, so the wait also ends on
        // failure and the assertion shows what came back.
        Api.uploadFile(upload.getPath(), new ResultCallback<String>(main) {
            @Override
            public void onSuccess(String url) {
                Api.downloadFile(url, new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Exception e) {
                        got.add(e.toString());
                    }

                    @Override
                    public void onResponse(String content) {
                        got.add(content);
                    }
                });
            }
        });
        Servers.await(() -> !got.isEmpty());
        assertEquals("员工福利", got.get(0));

        List<String> cards = new ArrayList<>();
        // The card list is read through a ResultCallback the same way, and the seeded card number
        // awaited below must be among the numbers returned.
        Api.getCardList(new ResultCallback<List<CouponBean>>(main) {
            @Override
            public void onSuccess(List<CouponBean> list) {
                list.forEach(c -> cards.add(c.getCardNo()));
            }
        });
        Servers.await(() -> cards.contains("NC2026001"));
    }
}
