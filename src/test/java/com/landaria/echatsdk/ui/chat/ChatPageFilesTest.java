/*
 * Tests the page calls that touch files: previewImage, downloadFile and openFile. previewImage
 * starts the image browser. downloadFile runs EChatDownloadService and reports progress, and is
 * refused when the file name leaves the download folder. openFile starts a chooser or reports a
 * missing file. setUp calls ChatPage.connect, and each test opens a page for chat id 1.
 * fileMessage stores a file message so downloadFile has a row to match by identity key, and
 * ChatPage.serve gives the URL the download reads. Downloads are expected under EChat/Downloads in
 * the activity's external files dir.
 */
package com.landaria.echatsdk.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.imagebrowserlibrary.ImageBrowserActivity;
import com.landaria.echatsdk.service.EChatDownloadService;
import com.tordanix.welfare.Servers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's image preview and file download and open. */
@RunWith(RobolectricTestRunner.class)
public class ChatPageFilesTest {

    @Before
    public void setUp() throws Exception {
        ChatPage.connect();
    }

    @After
    public void closePages() {
        ChatPage.closeAll();
    }

    @Test
    public void previewOpensTheBrowserOnTheGivenImageAndKeepsItsFile() throws Exception {
        ChatPage page = ChatPage.open(1L);
        String key = UUID.randomUUID().toString();

        // current 2 with two urls opens the pager on item 1, so current counts from 1. The second
        // entry carries the random key that is looked up afterwards.
        page.call("previewImage", "{\"current\":2,\"urls\":["
                + "{\"bigImg\":\"http://127.0.0.1:9/a-big.png\",\"sourceImg\":\"http://127.0.0.1:9/a.png\",\"smallImg\":\"http://127.0.0.1:9/a-s.png\",\"identityKey\":\"k0\"},"
                + "{\"bigImg\":\"http://127.0.0.1:9/b-big.png\",\"sourceImg\":\"http://127.0.0.1:9/b.png\",\"smallImg\":\"http://127.0.0.1:9/b-s.png\",\"identityKey\":\"" + key + "\"}]}");

        Intent[] started = new Intent[1];
        // A one-element array lets the await lambda keep the intent it popped.
        Servers.await(() -> (started[0] = shadowOf(page.activity).getNextStartedActivity()) != null);
        assertEquals(ImageBrowserActivity.class.getName(), started[0].getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(ImageBrowserActivity.class, started[0]).setup().get();
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.echat_browser_pager)).getCurrentItem());
        FileData file = EChatCore.getInstance().getFileDao().load(key);
        // The file row keeps sourceImg, not bigImg or smallImg, with type 1.
        assertEquals("http://127.0.0.1:9/b.png", file.getUrl());
        assertEquals(1, file.getType());
    }

    /** A file message as the server's 866 leaves it in the messages table. */
    private static ChatMessage fileMessage(String key, String url) {
        // Stores a row with et "164" and the URL under fileUrl in its data; updateTm is called
        // before the row is saved.
        ChatMessage message = new ChatMessage();
        message.setVisitorId(EChatCore.getInstance().getVisitorId2());
        message.setCompanyId(1);
        message.setEt("164");
        message.setIdentityKey(key);
        Map<String, Object> data = new HashMap<>();
        data.put("fileUrl", url);
        message.setData(data);
        message.updateTm();
        EChatCore.getInstance().getMessageDao().updateMessage(message);
        return message;
    }

    @Test
    public void downloadedFileIsKeptInTheDownloadFolderAndOpens() throws Exception {
        ChatPage page = ChatPage.open(1L);
        String key = UUID.randomUUID().toString();
        String url = ChatPage.serve(key + ".txt", "合同".getBytes(StandardCharsets.UTF_8));
        fileMessage(key, url);

        page.call("downloadFile", new JSONObject().put("identityKey", key).put("url", url)
                .put("fileName", key + ".txt").put("downloadType", 0).put("isNeedOpen", 0).toString());
        // The started service is not run by itself, so it is built from the intent the page
        // started and given one start command.
        Robolectric.buildService(EChatDownloadService.class, page.awaitService(EChatDownloadService.class)).create().startCommand(0, 1);

        JSONObject done = null;
        long end = System.currentTimeMillis() + 10_000;
        // Each pass waits for a downloadProgress script, reads it, then removes it so the next
        // pass sees a later one. The loop ends at loadStatus 1, or fails once 10 seconds have
        // passed.
        while (done == null || done.getJSONObject("value").getJSONObject("nativeExtra").getInt("loadStatus") != 1) {
            assertTrue("no finished download", System.currentTimeMillis() < end);
            Servers.await(() -> page.find("downloadProgress") != null);
            done = page.awaitEnvelope("downloadProgress");
            ChatPage.RecordingWebView.scripts.remove(page.find("downloadProgress"));
        }
        String local = done.getJSONObject("value").getJSONObject("nativeExtra").getString("localFile");
        File downloads = new File(page.activity.getExternalFilesDir("EChat"), "Downloads");
        // Canonical paths are compared, so different spellings of the same file still match.
        assertEquals(new File(downloads, key + ".txt").getCanonicalPath(), new File(local).getCanonicalPath());
        assertEquals("合同", new String(Files.readAllBytes(new File(local).toPath()), StandardCharsets.UTF_8));
        Servers.await(() -> EChatCore.getInstance().getFileDao().load(key) != null);

        page.call("openFile", new JSONObject().put("identityKey", key).put("localFile", local).toString());
        Intent chooser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Status 1 is the reply after the chooser was started.
        assertEquals(1, page.awaitEnvelope("callbackOpenFile").getJSONObject("value").getInt("status"));
    }

    /** Downloading a file again writes the message's own file, not a same-named file of another. */
    @Test
    public void downloadingAgainWritesTheMessagesOwnFile() throws Exception {
        ChatPage page = ChatPage.open(1L);
        String key = UUID.randomUUID().toString();
        String url = ChatPage.serve(key + ".txt", "新合同".getBytes(StandardCharsets.UTF_8));
        File downloads = new File(page.activity.getExternalFilesDir("EChat"), "Downloads");
        // A different file already holds the plain name, and the message's own earlier download is
        // recorded as key(1).txt with loadStatus 4 in its native extra.
        downloads.mkdirs();
        File other = new File(downloads, key + ".txt");
        Files.write(other.toPath(), "别的".getBytes(StandardCharsets.UTF_8));
        File own = new File(downloads, key + "(1).txt");
        ChatMessage message = fileMessage(key, url);
        Map<String, Object> extra = new HashMap<>();
        extra.put("localFile", own.getPath());
        extra.put("loadStatus", 4);
        message.setNativeExtra(extra);
        EChatCore.getInstance().getMessageDao().updateMessage(message);

        page.call("downloadFile", new JSONObject().put("identityKey", key).put("url", url)
                .put("fileName", key + ".txt").put("downloadType", 0).put("isNeedOpen", 0).toString());
        Robolectric.buildService(EChatDownloadService.class, page.awaitService(EChatDownloadService.class)).create().startCommand(0, 1);

        // The wait ends when own holds exactly the new content's UTF-8 byte count. The next two
        // lines then check that own was rewritten and the same-named file was left as it was.
        Servers.await(() -> own.length() == "新合同".getBytes(StandardCharsets.UTF_8).length);
        assertEquals("新合同", new String(Files.readAllBytes(own.toPath()), StandardCharsets.UTF_8));
        assertEquals("别的", new String(Files.readAllBytes(other.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileNameLeavingTheDownloadFolderIsRefused() throws Exception {
        ChatPage page = ChatPage.open(1L);
        String key = UUID.randomUUID().toString();
        fileMessage(key, "http://127.0.0.1:9/x.txt");

        page.call("downloadFile", new JSONObject().put("identityKey", key).put("url", "http://127.0.0.1:9/x.txt")
                .put("fileName", "../../evil.txt").put("downloadType", 0).toString());

        JSONObject error = page.awaitEnvelope("errorCallback").getJSONObject("value");
        assertEquals("downloadFile", error.getString("errorFunctionName"));
        // The refusal reason text is matched exactly.
        assertEquals("文件名无效", error.getString("reason"));
        // Drains every started service and requires that none of them is the download service.
        for (Intent i; (i = shadowOf(page.activity).getNextStartedService()) != null; ) {
            assertTrue(!i.getComponent().getClassName().equals(EChatDownloadService.class.getName()));
        }
    }

    @Test
    public void aMissingFileIsReportedToThePage() throws Exception {
        ChatPage page = ChatPage.open(1L);

        // A path that does not exist gives status 0 with the same identityKey echoed back.
        page.call("openFile", "{\"identityKey\":\"gone\",\"localFile\":\"/nowhere/gone.txt\"}");

        JSONObject value = page.awaitEnvelope("callbackOpenFile").getJSONObject("value");
        assertEquals("gone", value.getString("identityKey"));
        assertEquals(0, value.getInt("status"));
    }
}
