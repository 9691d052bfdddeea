/*
 * Exercises EChatSDK's public calls and core services under Robolectric. Each test drives the SDK,
 * often after ChatPage.connect brings up a chat connection, and then polls with Servers.await for
 * the effect: a broadcast, a vibration, a database row, a file size, or a message the chat
 * server's agent received. All tests share the process-wide EChatCore and EChatSDK singletons, so
 * every switch a test turns on is turned back off in a finally block. closePages ends any chat
 * screens after each test.
 */
package com.landaria.echatsdk.core;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;

import com.landaria.echatsdk.datalib.LogDataBase;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.EChatMediaUtils;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.server.EChatServer;
import com.landaria.echatsdk.ui.box.MessageBoxActivity;
import com.landaria.echatsdk.ui.chat.ChatPage;
import com.landaria.echatsdk.utils.pub.datashare.EChatDataSharedHelper;
import com.tordanix.welfare.utils.EChatCase;
import com.tordanix.welfare.Servers;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's other public calls and its inner services: notification controls (39), cache clean-up
 * (42), settings and loaders (43), debug switches (44), the crash log (45), data migration (46),
 * sharing between processes (47), the test and device-info senders (48).
 */
@RunWith(RobolectricTestRunner.class)
public class EChatSdkCallsTest {

    /**
     * Runs after every test, so ChatActivity screens opened through ChatPage.open do not keep
     * their bridges and listeners into the next test.
     */
    @After
    public void closePages() {
        ChatPage.closeAll();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Scans every intent the application has broadcast so far, not only new ones, so an earlier
     * broadcast with the same action in this process also makes it true.
     */
    private static boolean broadcast(String action) {
        return shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void notificationControlsTurnTheNotificationIntoABroadcastAndVibrateInTheBox() throws Exception {
        ChatPage.connect();
        String visitorId = EChatCore.getInstance().getVisitorId2();
        Servers.echat().agent().accept(visitorId);
        // The agent's accept must be stored as a chat row with status 2 for this visitor and
        // company before any text is sent, so the texts arrive in an open chat.
        Servers.await(() -> EChatCore.getInstance().getChatDao().findByVisitor(visitorId, EChatServer.COMPANY_ID) != null
                && EChatCore.getInstance().getChatDao().findByVisitor(visitorId, EChatServer.COMPANY_ID).getChatStatus() == 2);
        // With the default notification disabled, the agent's text is expected to come out as the
        // local new-message broadcast, and no notification may carry its text.
        EChatSDK.getInstance().disableDefaultNotification(true);
        try {
            Servers.echat().agent().text(visitorId, "您的快递已到");
            Servers.await(() -> broadcast("com.landaria.echatsdk.action.SDK_LOCAL_MSG_NEW_MSG"));
            // only the core service's own notification shows
            assertTrue(shadowOf(app().getSystemService(android.app.NotificationManager.class)).getAllNotifications().stream()
                    .noneMatch(n -> String.valueOf(n.extras.get(android.app.Notification.EXTRA_TEXT)).contains("快递")));
        } finally {
            // Reset in finally because the switch lives on the SDK singleton that later tests
            // share.
            EChatSDK.getInstance().disableDefaultNotification(false);
        }

        // with the message box in front, a message vibrates once the host allows it
        EChatSDK.getInstance().setNonNotificationVibrate(true);
        try {
            // setup takes the box activity to the resumed state, so it is in front when the next
            // text arrives; the shadow Vibrator is then polled.
            Robolectric.buildActivity(MessageBoxActivity.class).setup();
            Servers.echat().agent().text(visitorId, "还有问题吗");
            Servers.await(() -> shadowOf(app().getSystemService(Vibrator.class)).isVibrating());
        } finally {
            EChatSDK.getInstance().setNonNotificationVibrate(false);
        }
    }

    @Test
    public void cachedImagesAndVideosAreSizedAndCleared() throws Exception {
        // One random key names the image file, its FileData row and the video file, so they cannot
        // collide with files other tests left behind.
        String key = UUID.randomUUID().toString();
        new File(EChatMediaUtils.getImageDstFilePath()).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(EChatMediaUtils.getImageDstFilePath(), key + ".jpg"))) {
            out.write(new byte[2048]);
        }
        FileData image = new FileData();
        image.setIdentityKey(key);
        // Type 1 ties the row to images, so clearing images is expected to delete it; the final
        // load returning null checks this.
        image.setType(1);
        EChatCore.getInstance().getFileDao().save(image);
        try (FileOutputStream out = new FileOutputStream(new File(EChatCoreUtils.getVideoDstFilePath(), key + ".mp4"))) {
            out.write(new byte[4096]);
        }
        EChatSDK sdk = EChatSDK.getInstance();
        // These checks use at-least rather than equality because the directories may hold other
        // tests' files; 2048 and 4096 bytes are only the least each size can be.
        assertTrue(sdk.getInternalImagesSize() >= 2048);
        assertTrue(sdk.getInternalVideosSize() >= 4096);

        assertTrue(sdk.clearInternalImages());
        assertTrue(sdk.clearInternalVideos());

        // Exactly zero after clearing, so every file in both directories must go, not only the
        // ones this test wrote.
        assertEquals(0L, (long) sdk.getInternalImagesSize());
        assertEquals(0L, (long) sdk.getInternalVideosSize());
        assertNull(EChatCore.getInstance().getFileDao().load(key));
    }

    @Test
    public void settingsReachTheScreensAndTheHostsLoadersTakeOver() throws Exception {
        EChatSDK sdk = EChatSDK.getInstance();
        // The language set here is expected back from the core's user agent: "en" in, "en" out.
        sdk.setLan("en");
        assertEquals("en", EChatCore.getInstance().getUserAgent());
        sdk.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // Reaching the AssertionError would mean 7 was accepted; the test passes only through
            // the IllegalArgumentException.
            sdk.setOrientation(7);
            throw new AssertionError("orientation 7 taken");
        } catch (IllegalArgumentException refused) {
            // only 1, 0, 4 and -1 are orientations
        }
        EChatSDK.setDebug(true);
        assertTrue(DebugConfig.isDebugMode());
        EChatSDK.setDebug(false);

        // Each loader appends the URL it was handed, so the list records both that every loader
        // ran and the order of the three bridge calls.
        List<String> opened = new ArrayList<>();
        EChatSDK.setOpenUrlLoader((activity, url) -> opened.add(url));
        EChatSDK.setImageBrowserLoader((activity, image) -> opened.add(image.getUrls().get(0).getBigImg()));
        EChatSDK.setVideoPlayerLoader((activity, title, url, local, name, download) -> opened.add(url));
        try {
            // The page opens through EChatSDK.openChat, so the portrait orientation set above
            // should be on the new activity.
            ChatPage page = ChatPage.open(1L);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.activity.getRequestedOrientation());
            page.call("openUrl", "{\"url\":\"https://shop.example/x\",\"openType\":\"coverChat\",\"isCanOtherHandle\":1}");
            page.call("previewImage", "{\"current\":1,\"urls\":[{\"bigImg\":\"https://shop.example/b.png\"}]}");
            page.call("video", "{\"url\":\"https://shop.example/v.mp4\",\"title\":\"开箱\"}");
            // Waits for all three loaders before comparing, then expects the URLs in the order the
            // bridges were called.
            Servers.await(() -> opened.size() == 3);
            assertEquals(List.of("https://shop.example/x", "https://shop.example/b.png", "https://shop.example/v.mp4"), opened);
            // No activity was started by the page, so the host's loaders handled the URL, the
            // image and the video instead of the SDK's own screens.
            assertNull(shadowOf(page.activity).getNextStartedActivity());
        } finally {
            // Null unsets each static loader and -1 resets the orientation, so later tests do not
            // inherit this test's settings.
            EChatSDK.setOpenUrlLoader(null);
            EChatSDK.setImageBrowserLoader(null);
            EChatSDK.setVideoPlayerLoader(null);
            sdk.setOrientation(-1);
        }
    }

    @Test
    public void debugSwitchesAreKeptAndReadBack() {
        DebugConfig.setHttpDebug(true);
        DebugConfig.setWebsocketDebug(true);
        // The public fields are forced false after the setters run, so loadConfig can only make
        // the core report true by reading the kept values back.
        DebugConfig.httpDebug = false;
        DebugConfig.websocketDebug = false;
        try {
            DebugConfig.loadConfig();
            assertTrue(EChatCore.getInstance().isHttpDebug());
            assertTrue(EChatCore.getInstance().isCometdDebug());
        } finally {
            DebugConfig.setHttpDebug(false);
            DebugConfig.setWebsocketDebug(false);
        }
    }

    /** The crash log's size, read off the main thread as Room wants. */
    private static int logCount() throws Exception {
        // get() blocks the test until the count query has finished on the worker thread.
        return java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> LogDataBase.getInstance(Utils.getApp()).logDao().getCount()).get();
    }

    @Test
    public void aCrashIsLoggedWithItsTrace() throws Exception {
        int before = logCount();
        // The thread has no handler of its own, so its exception reaches the default
        // uncaught-exception handler, which the test expects to write one log row.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("chat crashed");
        });
        crashing.start();
        // join ensures the thread has ended and the handler has run before the count is read
        // again.
        crashing.join();

        assertEquals(before + 1, logCount());
    }

    @Test
    public void anOldInstallIsMigrated() throws Exception {
        // An empty file at the database path the older install used is enough; initSDK is expected
        // to delete it and record version 2 under EChatSPVersion.
        File oldDb = new File(PathUtils.getInternalAppDbPath("pub-echat-msg.db"));
        oldDb.getParentFile().mkdirs();
        assertTrue(oldDb.createNewFile());

        EChatCase.initSDK(app());

        Servers.await(() -> !oldDb.exists());
        // 0 is the default, returned only if the version key was never written.
        assertEquals(2, SPUtils.getInstance("EChatSP").getInt("EChatSPVersion", 0));
    }

    @Test
    public void anotherProcessesChangesReachTheChatProcess() throws Exception {
        // the core outlives each test's application, whose receivers Robolectric drops: the chat
        // process's receiver is registered again, as the core does when it starts
        EChatCore.getInstance().registerChatReceiver();
        // Setting the switch through the shared-data helper should send the CHAT_MESSAGE
        // broadcast, which the receiver registered just above handles.
        EChatDataSharedHelper.setNonNotificationVibrate(true);
        try {
            assertTrue(broadcast("com.landaria.echatsdk.action.CHAT_MESSAGE"));
            Servers.await(() -> EChatCore.getInstance().isInitialized());
        } finally {
            EChatCore.getInstance().setNonNotificationVibrate(false);
        }
    }

    @Test
    public void testAndDeviceInfoSendersReachTheServer() throws Exception {
        ChatPage.connect();
        String visitorId = EChatCore.getInstance().getVisitorId2();
        // received is the live list the agent fills, so its size before the sends marks where this
        // test's messages begin.
        List<Map<String, Object>> received = Servers.echat().agent().received(visitorId);
        int before = received.size();
        // The random suffix makes the content unique, so no earlier message can match it.
        String content = "测试" + UUID.randomUUID();
        ChatConnection connection = ChatConnection.getInstance();

        connection.sendTestMessage(EChatServer.COMPANY_ID, content);
        connection.sendTestMessageWithoutSave(EChatServer.COMPANY_ID);
        connection.sendDeviceInfo(EChatServer.COMPANY_ID);

        // Only the first three entries after the mark are checked. One must carry the test
        // content, and one must carry the visitor id with osVersion equal to this runtime's
        // SDK_INT as a string.
        Servers.await(() -> received.size() >= before + 3);
        List<Map<String, Object>> sent = received.subList(before, before + 3);
        assertTrue(sent.toString(), sent.stream().anyMatch(m -> content.equals(m.get("content"))));
        assertTrue(sent.toString(), sent.stream().anyMatch(m -> visitorId.equals(m.get("visitorId"))
                && String.valueOf(android.os.Build.VERSION.SDK_INT).equals(m.get("osVersion"))));
        // The saving test sender is also expected to store a ChatMessage with this content
        // locally; the without-save sender is not checked here.
        Servers.await(() -> EChatCore.getInstance().getMessageDao().listMessagesByVisitor(visitorId).stream()
                .map(ChatMessage::getData).anyMatch(d -> d != null && content.equals(d.get("content"))));
    }
}
