/*
 * Drives the chat page's media calls under Robolectric. Each test calls a page method by name with
 * a JSON or plain argument and answers any activity the page starts for a result with a file the
 * test wrote. It then waits for the page's "prepareUpload" envelope, runs the upload service by
 * hand and polls the message store until the kept message reaches the expected send status. setUp
 * connects, grants media permissions and opens one page per test, and closePages closes every page
 * afterward. The voice test swaps in a recorder shadow that writes bytes, and the video test
 * serves bytes through ChatPage.serve, then checks the download and the copy into Movies.
 */
package com.landaria.echatsdk.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.server.EChatServer;
import com.landaria.echatsdk.service.EChatUploadService;
import com.landaria.echatsdk.ui.camera.CameraActivity;
import com.landaria.echatsdk.utils.pub.media.CustomVideoPlayerStandard;
import com.tordanix.welfare.Servers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media from the chat page against the chat stand-in: pictures from the gallery and the camera
 * (23), resending a failed one (24), voice (25), video (26).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageMediaTest {

    @After
    public void closePages() {
        ChatPage.closeAll();
    }

    /**
     * Opened fresh in setUp for every test; the helpers read its activity, its recorded envelopes
     * and the services it starts.
     */
    private ChatPage page;
    /**
     * Read once per test after connecting; it is the first key of the message lookup in uploaded,
     * with the company id the page is opened for.
     */
    private String visitorId;

    @Before
    public void setUp() throws Exception {
        // Connects before the visitor id is read and before the page opens, so both happen on a
        // connected core.
        ChatPage.connect();
        visitorId = EChatCore.getInstance().getVisitorId2();
        // Grants gallery, storage, camera and microphone permissions on the application before any
        // page call, covering both the newer media permissions and the older storage ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Opened for EChatServer.COMPANY_ID, the same id uploaded uses to find the kept message.
        page = ChatPage.open(EChatServer.COMPANY_ID);
    }

    /** A picture the test made, as the gallery or the camera holds it (type: its file name's end). */
    private static File picture(String type) throws Exception {
        // Always encoded as PNG whatever the type, so picture("bmp") is PNG bytes under a .bmp
        // name; only the file name's end differs.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // A random UUID name keeps the files of different tests apart in the shared cache
        // directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), UUID.randomUUID() + "." + type);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The picker's answer: the page asked for the gallery, the person picked the file. */
    private void pick(File file) throws Exception {
        // maxNum 9 is passed to the page's gallery request; the test then answers with a single
        // file.
        page.call("uploadMedia", "{\"type\":\"gallery\",\"maxNum\":9}");
        // A one-element array lets the lambda below store the intent it finds, since a lambda may
        // only capture effectively final locals.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Polls, running the main looper between tries, until the page has started an activity for
        // a result.
        Servers.await(() -> (asked[0] = shadowOf(page.activity).getNextStartedActivityForResult()) != null);
        assertEquals(EChatConstants.REQUEST_CODE_FROM_MATISSE, asked[0].requestCode);
        // The answer carries RESULT_OK and the picked file as a file Uri in the data, the shape a
        // gallery picker returns.
        shadowOf(page.activity).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The camera's answer: the page asked for the camera, the person took the picture. */
    private void shoot(File file) throws Exception {
        page.call("uploadMedia", "{\"type\":\"camera\"}");
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        Servers.await(() -> (asked[0] = shadowOf(page.activity).getNextStartedActivityForResult()) != null);
        // Unlike pick, the started activity is checked by its component class rather than by a
        // request code.
        assertEquals(CameraActivity.class.getName(), asked[0].intent.getComponent().getClassName());
        // Answers with CameraActivity.RESULT_IMAGE, not RESULT_OK, and hands the file back as an
        // absolute path in an extra.
        shadowOf(page.activity).receiveResult(asked[0].intent, CameraActivity.RESULT_IMAGE,
                new Intent().putExtra(CameraActivity.EXTRA_RESULT_IMAGE_PATH, file.getAbsolutePath()));
    }

    /** The kept message of the upload the page was told about, once its state is sendStatus. */
    private ChatMessage uploaded(int sendStatus) throws Exception {
        // Pictures expect et "161"; the video test passes "162", and the voice test checks "163"
        // itself.
        return uploaded("161", sendStatus);
    }

    private ChatMessage uploaded(String et, int sendStatus) throws Exception {
        JSONObject prepared = page.awaitEnvelope("prepareUpload").getJSONObject("value");
        assertEquals(et, prepared.getString("et"));
        String clientFileId = prepared.getString("clientFileId");
        // Robolectric records a started service without running it, so the service is built from
        // the very intent the page started and then created and started by hand.
        Robolectric.buildService(EChatUploadService.class, page.awaitService(EChatUploadService.class)).create().startCommand(0, 1);
        ChatMessage[] kept = new ChatMessage[1];
        // A message that is found but still has another status keeps the loop waiting; if it never
        // reaches sendStatus, await fails with "timed out" after about 10 seconds.
        Servers.await(() -> (kept[0] = EChatCore.getInstance().getMessageDao()
                .getMessageByClientFileId(visitorId, EChatServer.COMPANY_ID, clientFileId)) != null
                && kept[0].getSendStatus() == sendStatus);
        return kept[0];
    }

    @Test
    public void aGalleryPictureIsUploadedAndThePageToldOfIt() throws Exception {
        File picture = picture("png");
        pick(picture);

        // Waits for sendStatus 1, the status this test expects for a finished gallery upload.
        ChatMessage sent = uploaded(1);
        JSONObject done = page.awaitEnvelope("uploadSuccess").getJSONObject("value");
        // The uploadSuccess envelope must name the same echatId as the kept message, tying the
        // page's notice to the stored row.
        assertEquals(sent.getEchatId(), done.getInt("echatId"));
        String url = String.valueOf(done.getJSONObject("data").get("sourceImg"));
        // The URL is the message text on failure, so a wrong URL shows up in the report.
        assertTrue(url, url.contains("/files/"));
    }

    /** A call the page sent as no JSON does not block the uploads after it. */
    @Test
    public void anUploadAfterANonJsonCallGoesThrough() throws Exception {
        // "not json" comes first on purpose; the pick that follows must still end at status 1.
        page.call("uploadMedia", "not json");

        pick(picture("png"));

        uploaded(1);
    }

    @Test
    public void aGalleryVideoIsUploadedAndThePageToldOfIt() throws Exception {
        // 8192 zero bytes under an .mp4 name make the file; the upload is expected to report et
        // "162" instead of the picture's "161".
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), UUID.randomUUID() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[8192]);
        }
        pick(video);

        ChatMessage sent = uploaded("162", 1);
        JSONObject done = page.awaitEnvelope("uploadSuccess").getJSONObject("value");
        assertEquals(sent.getEchatId(), done.getInt("echatId"));
    }

    @Test
    public void aCameraPictureTheServerRefusesIsKeptAsFailed() throws Exception {
        // the server takes no .bmp
        shoot(picture("bmp"));

        // Status 3 is the state this test expects when the server refuses the .bmp.
        ChatMessage failed = uploaded(3);
        // The kept data still names the local .bmp file, so a later resend can find it.
        assertTrue(String.valueOf(failed.getData().get("localFile")).endsWith(".bmp"));
    }

    @Test
    public void aFailedPictureIsSentAgain() throws Exception {
        shoot(picture("bmp"));
        ChatMessage failed = uploaded(3);
        // Clears what was recorded for the first attempt, so what is recorded next belongs to the
        // resend.
        ChatPage.RecordingWebView.scripts.clear();

        page.call("resendFile", failed.getClientFileId());

        // The resend keeps the same clientFileId and ends at status 3 again, since the file is
        // still a .bmp.
        assertEquals(failed.getClientFileId(), uploaded(3).getClientFileId());
    }

    /** The microphone: what the recorder is started on gets some sound. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // Starts as the base shadow does, then fills the recorder's output path with 1024 zero
            // bytes, so the recording the page later uploads exists and is not empty.
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[1024]);
            } catch (java.io.IOException e) {
                // start() declares no checked exception, so the IOException is wrapped and fails
                // the test.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aVoiceIsRecordedSentAndPlayed() throws Exception {
        page.call("voice", "{\"type\":1,\"record_time\":60}");
        // The page must first answer the type 1 call with a "voice" envelope of the same type.
        assertEquals(1, page.awaitEnvelope("voice").getJSONObject("value").getInt("type"));
        page.call("voice", "{\"type\":2}");
        // Runs what the type 2 call posted to the main looper before the wall-clock pause and the
        // type 5 call.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100);
        page.call("voice", "{\"type\":5}");

        JSONObject prepared = page.awaitEnvelope("prepareUpload").getJSONObject("value");
        assertEquals("163", prepared.getString("et"));
        String localFile = prepared.getJSONObject("data").getString("localFile");
        // The Microphone shadow wrote this file when recording started.
        assertTrue(new File(localFile).isFile());
        // Only waits for the upload service to be started; unlike uploaded, it is not run here.
        page.awaitService(EChatUploadService.class);

        ChatPage.RecordingWebView.scripts.clear();
        // Registers a 500 ms duration and no preparation delay for the recorded file, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(localFile)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        page.call("voice", new JSONObject().put("type", 6).put("localFile", localFile).toString());
        // Advances the main looper by 1 s of clock time, longer than the 500 ms clip.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(6, page.awaitEnvelope("voice").getJSONObject("value").getInt("type"));
    }

    @Test
    public void aVideoPlaysAndIsSavedToMovies() throws Exception {
        String key = UUID.randomUUID().toString();
        // Serves 4096 zero bytes under the key's name; the download size below is checked against
        // this count.
        String url = ChatPage.serve(key + ".mp4", new byte[4096]);

        page.call("video", new JSONObject().put("url", url).put("title", "开箱").put("fileName", key + ".mp4")
                .put("identityKey", key).toString());

        CustomVideoPlayerStandard[] player = new CustomVideoPlayerStandard[1];
        Servers.await(() -> (player[0] = playerIn((ViewGroup) page.activity.getWindow().getDecorView())) != null);
        // The file store keys the entry by identityKey and keeps the URL the page passed.
        assertEquals(url, EChatCore.getInstance().getFileDao().load(key).getUrl());
        // A long click on the player opens a choice dialog; the looper is idled so the dialog is
        // showing before it is read.
        player[0].performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog choices = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the item at position 1 of the dialog's list.
        choices.getListView().performItemClick(null, 1, 1);

        // downloaded into the SDK's video folder, then copied to Movies
        Servers.await(() -> EChatCore.getInstance().getFileDao().load(key).getFilePath() != null);
        // The downloaded file must hold exactly the 4096 served bytes.
        assertEquals(4096, new File(EChatCore.getInstance().getFileDao().load(key).getFilePath()).length());
        // The copy shows up as a MediaStore insert whose display name is the file name and whose
        // relative path is the Movies directory.
        Servers.await(() -> shadowOf(page.activity.getContentResolver()).getInsertStatements().stream()
                .anyMatch(i -> (key + ".mp4").equals(i.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
                        && Environment.DIRECTORY_MOVIES.equals(i.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH))));
    }

    /**
     * Searches depth first in child order and returns the first player found, or null when the
     * tree holds none.
     */
    private static CustomVideoPlayerStandard playerIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CustomVideoPlayerStandard) {
                return (CustomVideoPlayerStandard) child;
            }
            if (child instanceof ViewGroup && playerIn((ViewGroup) child) != null) {
                return playerIn((ViewGroup) child);
            }
        }
        return null;
    }
}
