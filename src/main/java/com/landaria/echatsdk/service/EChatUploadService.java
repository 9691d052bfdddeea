/*
 * Runs each start command on one worker thread. It first handles an optional message named by row
 * id in the intent, then every message polled from UploadParamManager until the queue is empty.
 * upload resolves the message's local file, requests credentials, builds the multipart form and
 * posts it synchronously with the shared OkHttp client. Any exception along the way ends in
 * markFailed, which rewrites the stored ChatMessage. A success is only logged here.
 */
package com.landaria.echatsdk.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.api.Result;
import com.landaria.echatsdk.model.local.ImageLocalMsg;
import com.landaria.echatsdk.model.local.LocalMsg;
import com.landaria.echatsdk.model.local.VideoLocalMsg;
import com.landaria.echatsdk.model.local.VoiceLocalMsg;
import com.landaria.echatsdk.sdk.pro.ChatMessageHandler;
import com.landaria.echatsdk.sdk.pro.UploadParamManager;
import com.landaria.echatsdk.sdk.pro.WorkOrderToken;
import com.landaria.echatsdk.utils.RequestUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the media messages waiting in UploadParamManager's queue, one after the other. For
 * each it asks the API for upload credentials (EChatCore.getFileUploadInfo, fileType = the
 * message's et: 161 image, 162 video, 163 voice) and posts the file, as multipart part "file",
 * to the reply's result.uploadUrl with the reply's other result fields and fileIdentity (the
 * message's clientFileId), companyId, visitorId, et, fileName, and the work-order token and
 * nonce when there are. The server confirms with mt 865/866 on the connection. A failed upload
 * marks the message failed (sendStatus 3).
 */
public class EChatUploadService extends Service {

    public static final String TAG = "EChat_Upload";

    /**
     * One thread runs the commands in arrival order, so uploads never overlap and two drains of
     * the queue cannot interleave.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The intent's message goes first, then the queue is drained in the same run.
                if (intent != null && intent.hasExtra("extra_echat_id")) {
                    // sent from another process: the message is read from the database
                    ChatMessage message = EChatCore.getInstance().getMessageDao()
                            .getMessageByRowId(intent.getIntExtra("extra_echat_id", 0));
                    LocalMsg localMsg = ChatMessageHandler.toLocalMsg(message);
                    // A row that toLocalMsg cannot convert is skipped and not marked failed.
                    if (localMsg != null) {
                        upload(localMsg, new WorkOrderToken(intent.getStringExtra("extra_token"),
                                intent.getStringExtra("extra_nonce")));
                    }
                }
                LocalMsg localMsg;
                // Polling stops at the first null, so messages queued after that wait for the next
                // start command.
                while ((localMsg = UploadParamManager.getInstance().pollMsg()) != null) {
                    upload(localMsg, EChatCore.getInstance().getChatListener());
                }
            }
        });
        // A killed service is not recreated, so this method never sees the null intent of a
        // restart.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Already submitted commands still run, but none are accepted after this.
        worker.shutdown();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private void upload(LocalMsg localMsg, WorkOrderToken token) {
        try {
            String path = localPathOf(localMsg);
            // Message types other than image, video and voice get null from localPathOf and end
            // here as failed.
            if (TextUtils.isEmpty(path)) {
                throw new IllegalStateException("no file to upload");
            }
            // the pickers leave a file:// or content:// URI where they know no file path
            String fileName;
            RequestBody content;
            // The content is read fully into memory, and the name comes from the provider's query
            // rather than the URI.
            if (EChatCoreUtils.isContent(path)) {
                Uri uri = Uri.parse(path);
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    content = RequestBody.create(ConvertUtils.inputStream2Bytes(in), MediaType.parse("application/octet-stream"));
                }
                fileName = EChatCoreUtils.queryUriFileName(this, uri);
            } else {
                File file = new File(EChatCoreUtils.isFile(path) ? Uri.parse(path).getPath() : path);
                if (!file.isFile()) {
                    throw new IllegalStateException("no file to upload: " + path);
                }
                content = RequestBody.create(file, MediaType.parse("application/octet-stream"));
                fileName = file.getName();
            }
            Map<String, Object> data = GsonUtils.fromJson(localMsg.toJSONString(),
                    GsonUtils.getMapType(String.class, Object.class));
            // Any Number is accepted; for example, a duration parsed as 12.0 is sent as 12. A
            // missing or non-numeric value sends null.
            Integer duration = data.get("duration") instanceof Number ? ((Number) data.get("duration")).intValue() : null;
            // et must parse as an integer; for example, "163" becomes 163. A non-numeric et
            // throws, and the message is marked failed.
            String info = EChatCore.getInstance().getFileUploadInfo(Integer.valueOf(localMsg.getEt()), duration);
            Result<Map<String, Object>> result = GsonUtils.fromJson(info,
                    GsonUtils.getType(Result.class, GsonUtils.getMapType(String.class, Object.class)));
            // A reply without success, without a result map or without uploadUrl fails the upload
            // before any file is sent.
            if (result == null || !result.isSuccessful() || result.getResult() == null
                    || result.getResult().get("uploadUrl") == null) {
                throw new IllegalStateException("no upload credentials: " + info);
            }

            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : result.getResult().entrySet()) {
                // Every credential field except the URL itself is posted as text; null values are
                // left out.
                if (!"uploadUrl".equals(entry.getKey()) && entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body.addFormDataPart("fileIdentity", localMsg.getClientFileId());
            body.addFormDataPart("companyId", String.valueOf(localMsg.getCompanyId()));
            body.addFormDataPart("visitorId", String.valueOf(localMsg.getVisitorId()));
            body.addFormDataPart("et", localMsg.getEt());
            body.addFormDataPart("fileName", fileName);
            // A token object with a null token adds neither field.
            if (token != null && token.token != null) {
                body.addFormDataPart("token", token.token);
                body.addFormDataPart("nonce", String.valueOf(token.nonce));
            }
            // The file part is added last, after all text fields.
            body.addFormDataPart("file", fileName, content);
            Request request = new Request.Builder()
                    .url(String.valueOf(result.getResult().get("uploadUrl")))
                    .post(body.build())
                    .build();
            // try-with-resources closes the response body. Any non-2xx code is turned into a
            // failure.
            try (Response response = RequestUtils.getInstance(this).getOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("upload http " + response.code());
                }
            }
            Log.i(TAG, "uploaded " + localMsg.getClientFileId());
        } catch (Exception e) {
            Log.w(TAG, "upload of " + localMsg.getClientFileId() + " failed", e);
            markFailed(localMsg);
        }
    }

    private static String localPathOf(LocalMsg localMsg) {
        if (localMsg instanceof ImageLocalMsg) {
            return ((ImageLocalMsg) localMsg).getLocalFile();
        }
        if (localMsg instanceof VideoLocalMsg) {
            return ((VideoLocalMsg) localMsg).getLocalVideoPath();
        }
        if (localMsg instanceof VoiceLocalMsg) {
            return ((VoiceLocalMsg) localMsg).getLocalFile();
        }
        return null;
    }

    private static void markFailed(LocalMsg localMsg) {
        try {
            // A null companyId looks up the message under company 0.
            ChatMessage message = EChatCore.getInstance().getMessageDao().getMessageByClientFileId(
                    EChatCore.getInstance().getVisitorId2(),
                    localMsg.getCompanyId() == null ? 0L : localMsg.getCompanyId().longValue(),
                    localMsg.getClientFileId());
            if (message != null) {
                // The status is set on localMsg first, so both the stored JSON data and the
                // sendStatus column read 3.
                localMsg.setSendStatus(3);
                message.setData(GsonUtils.fromJson(localMsg.toJSONString(),
                        GsonUtils.getMapType(String.class, Object.class)));
                message.setSendStatus(3);
                message.updateTm();
                EChatCore.getInstance().getMessageDao().updateMessage(message);
            }
        } catch (Exception e) {
            // A failure to mark is only logged; the message keeps its previous status.
            Log.e(TAG, "failed upload not marked", e);
        }
    }
}
