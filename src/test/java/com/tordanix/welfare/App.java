package com.tordanix.welfare;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.UiMessageUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.service.EChatFasionCoreService;
import com.tordanix.welfare.api.OkHttpUtils.OkHttpUtils;
import com.tordanix.welfare.api.OkHttpUtils.RequestCall;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.data.SharedPreference;
import com.tordanix.welfare.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as a person drives it in the tests: start, agree, sign in, follow the screens it opens. */
public final class App {

    /** A new machine against the stand-in server: the preferences outlive a test in this JVM. */
    public static void newMachine() throws Exception {
        endEarlierTests();
        Servers.welfare();
        Servers.echat();
        // nor has its chat SDK a connection, a visitor or kept chats; the SDK's utilities (top activity,
        // foreground) follow the Application Robolectric makes for each test
        Utils.init(RuntimeEnvironment.getApplication());
        EChatSDK.getInstance().clearAll();
        EChatCore.getInstance().saveVisitorId((String) null);
        EChatCore.getInstance().saveEncryptVid((String) null);
        SharedPreference.setUserInfo(null);
        SharedPreference.setAgree(false);
        SharedPreference.setTicket(null);
        AppInfo.userInfo = null;
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next screen the activity starts, and starts it. */
    public static Activity next(Activity from, Class<?> expected) throws Exception {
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

    public static void agree(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sercurity_tv_positive).performClick();
    }

    /** Types the mobile, asks for the SMS code, types what the server logged and signs in. */
    public static void smsLogin(Activity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.phone_num)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        login.findViewById(R.id.btn_send).performClick();
        Servers.await(() -> Servers.smsCode(mobile) != null && !login.findViewById(R.id.btn_send).isEnabled());
        ((EditText) login.findViewById(R.id.password)).setText(Servers.smsCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
    }

    /** A user signed in by SMS on the launcher, on the main screen. */
    public static Activity signedInMain() throws Exception {
        return signedInMain("13800000001");
    }

    /** The user of that mobile signed in by SMS on the launcher, on the main screen. */
    public static Activity signedInMain(String mobile) throws Exception {
        Activity login = launch();
        agree(login);
        smsLogin(login, mobile);
        return next(login, MainActivity.class);
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Prints the texts on screen (the activity, then a showing dialog) and saves a PNG. */
    public static void show(String name, Activity activity) throws Exception {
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

    public static void collect(View view, List<String> texts) {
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

    /** Waits until the view, laid out on a tall screen, shows the text. */
    public static void awaitText(View root, String text) throws InterruptedException {
        Servers.await(() -> layout(root) && texts(root).contains(text));
    }

    public static boolean layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return true;
    }

    /**
     * Runs the chat SDK's core service the app started (Android would; if it ran before, the host
     * starts it again) and waits until its
     * connection to the chat stand-in is up: handshaken, mt 600 handled, the visitor subscribed.
     */
    public static void chatConnected() throws Exception {
        chatSignInsSettled();
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null
                && !service.getComponent().getClassName().equals(EChatFasionCoreService.class.getName())) {
            // other services
        }
        if (service == null) {
            // started before: the host starts it again
            EChatSDK.getInstance().startCommunication(app, 1);
            service = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(EChatFasionCoreService.class, service).create().startCommand(0, 1);
        Servers.await(() -> ChatConnection.getInstance().isConnected());
    }

    /**
     * Waits until the chat sign-ins of the app's Me pages (closeConnection, then userLogin, each
     * logging its answer) have all answered: no more answers come.
     */
    public static void chatSignInsSettled() throws Exception {
        for (long seen = -1; seen != chatSignIns(); ) {
            seen = chatSignIns();
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    public static long chatSignIns() {
        return ShadowLog.getLogsForTag("EChatSDK").stream().filter(l -> l.msg.startsWith("login:flag:")).count();
    }

    /**
     * What the screens of earlier tests left running in this JVM, stopped: their timers (threads that sleep, then
     * act on the screen), the answers to their requests (dropped from the main looper), their event subscriptions
     * and the chat screens' listeners to what the SDK posts (they are never destroyed). Later tests would trip over them.
     */
    static void endEarlierTests() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t != Thread.currentThread() && t.getState() == Thread.State.TIMED_WAITING && Arrays.stream(t.getStackTrace())
                    .anyMatch(f -> f.getClassName().startsWith("com.tordanix.welfare.ui.") && !f.getClassName().contains("Test"))) {
                t.interrupt();
            }
        }
        long end = System.currentTimeMillis() + 10_000;
        while (OkHttpUtils.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        waitingAnswers().forEach(m -> m.getTarget().removeCallbacks(m.getCallback()));
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof Activity || subscriber instanceof Fragment) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        ReflectionHelpers.<List<?>>getField(UiMessageUtils.getInstance(), "mListenersUniversal").clear();
    }

    /** The server answers waiting on the main looper to be handed to their callbacks. */
    public static List<Message> waitingAnswers() {
        List<Message> answers = new ArrayList<>();
        MessageQueue queue = Looper.getMainLooper().getQueue();
        for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(RequestCall.class.getName())) {
                answers.add(m);
            }
        }
        return answers;
    }

    /** Waits until no request is running and the main looper has handled their answers. */
    public static void settled() throws InterruptedException {
        Servers.await(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() + OkHttpUtils.getClient().dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views with the id (all views for NO_ID) under the root. */
    public static void collect(View view, int id, List<View> into) {
        if (id == View.NO_ID || view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }
}
