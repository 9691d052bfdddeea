package com.landaria.echatsdk.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.core.util.Pair;

import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.download.DownloadException;
import com.landaria.echatsdk.download.DownloadImpl;
import com.landaria.echatsdk.download.DownloadListenerAdapter;
import com.landaria.echatsdk.download.Extra;
import com.landaria.echatsdk.download.ResourceRequest;
import com.landaria.echatsdk.sdk.pro.ChatMessageCache;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.sdk.pro.DownloadFileBridge;
import com.landaria.echatsdk.sdk.pro.PendingDataCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EChatDownloadService extends Service {

    public static final String LOG_TAG = "EChat_DLS";
    /**
     * Set around the enqueue loop so a new start command does not begin a second pass while one is
     * running.
     */
    public volatile boolean downloading = false;
    /**
     * Highest start id handled so far, used to ignore repeated or older start requests.
     */
    public int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DebugConfig.isFileDebug()) {
            LogUtils.wTag(LOG_TAG, "onStartCommand ", intent, flags, startId);
        }

        // A startId of 0 always passes; otherwise only an id above any seen before starts a pass,
        // and only when no pass is running. START_STICKY asks the system to recreate the service
        // after it is killed.
        if (startId == 0 || startId > lastStartId) {
            lastStartId = startId;
            if (!downloading) {
                startPendingDownloads();
            }
        }
        return START_STICKY;
    }

    public final void startPendingDownloads() {
        // The flag covers only this loop that builds and enqueues requests; it is cleared at the
        // end whether or not the downloads themselves have finished.
        setDownloading(true);

        Map<String, Pair<String, String>> paths = PendingDataCache.PendingDataCacheHolder.getInstance().getDownloadPaths();
        for (Map.Entry<String, Pair<String, String>> entry : paths.entrySet()) {
            String key = entry.getKey();
            String downloadPath = entry.getValue().first;
            String target = entry.getValue().second;

            // Options come from the pending message's nativeExtra; a null map is replaced by an
            // empty one, so both options then read as 0.
            Map<String, Object> extra = PendingDataCache.PendingDataCacheHolder.getInstance().getMessage(key).getNativeExtra();
            if (extra == null) {
                extra = new HashMap<>();
            }
            int downloadType = toInt(getMapValue(extra, "downloadType"));
            int forceOpen = toInt(getMapValue(extra, "isNeedOpen"));

            ResourceRequest request = DownloadImpl.getInstance(getApplicationContext())
                    .url(downloadPath)
                    .setTag(key);
            // For downloadType 1 the target becomes a unique path in the same folder; other types
            // keep the given target. Both use the app's "<package>.EChatProvider" authority.
            if (downloadType == 1) {
                File file = new File(target);
                target = DownloadFileBridge.getUniqueFilePath(file.getParent(), file.getName());
                request.target(new File(target), getPackageName() + ".EChatProvider");
            } else {
                request.target(new File(target), getPackageName() + ".EChatProvider");
            }

            // Up to four retries, a 30 s block limit, a 10 s connect timeout, no overall time
            // limit, with resumable and parallel transfer.
            request
                    .setUseLocalFile(true)
                    .setUniquePath(false)
                    .setForceDownload(true)
                    .setRetry(4)
                    .setBlockMaxTime(30000)
                    .setConnectTimeOut(10000)
                    .setDownloadTimeOut(Long.MAX_VALUE)
                    .setOpenBreakPointDownload(true)
                    .setQuickProgress(true)
                    .setParallelDownload(true);

            if (forceOpen == 1) {
                request.autoOpenIgnoreMD5();
            }

            request.enqueue(new DownloadListenerAdapter() {
                @Override
                public void onProgress(String tag, String url, long downloaded, long length, long delta) {
                    super.onProgress(tag, url, downloaded, length, delta);
                    Log.i(LOG_TAG, "tag: " + tag + " progress:" + downloaded + " url:" + url);
                    ChatMessage message = PendingDataCache.PendingDataCacheHolder.getInstance().getMessage(tag);
                    if (message != null) {
                        // progress in percent, like the 100 set on completion
                        int progress = (int) ((float) downloaded * 100 / (float) length);
                        Map<String, Object> extra = message.getNativeExtra();
                        if (extra == null) {
                            extra = new HashMap<>();
                        }
                        extra.put("progress", progress);
                        extra.put("loadStatus", (byte) 2);
                        message.setNativeExtra(extra);

                        notifyProgress(EChatDownloadService.this, message);
                    }
                }

                @Override
                public boolean onResult(Throwable throwable, String tag, Uri path, String url, Extra extra) {
                    Log.i(LOG_TAG, "tag: " + tag + " path:" + path + " url:" + url + " length:" + new File(path.getPath()).length() + " extra.getFileMD5:" + extra.getFileMD5());
                    //完成或者失败更新本地数据库，以及扩展字段的下载状态
                    ChatMessage message = PendingDataCache.PendingDataCacheHolder.getInstance().getMessage(tag);
                    if (message != null) {
                        Map<String, Object> extra1 = message.getNativeExtra();
                        if (extra1 == null) {
                            extra1 = new HashMap<>();
                        }
                        // Success records 100 percent, status 1 and the local path; on failure one
                        // specific DownloadException code gives status 3 and any other code gives
                        // 4.
                        if (throwable == null) {
                            extra1.put("progress", 100);
                            extra1.put("loadStatus", (byte) 1);
                            extra1.put("localFile", path.getPath());
                        } else {
                            DownloadException exception = (DownloadException) throwable;
                            if (exception.getCode() == 16388) {
                                extra1.put("loadStatus", (byte) 3);
                            } else {
                                extra1.put("loadStatus", (byte) 4);
                            }
                        }

                        message.setNativeExtra(extra1);

                        //删除内存中的待下载任务
                        PendingDataCache.PendingDataCacheHolder.getInstance().removeMessage(tag);
                        PendingDataCache.PendingDataCacheHolder.getInstance().removeDownloadPath(tag);

                        // The file record is saved first, then the stored message's nativeExtra is
                        // updated, and only then is the UI told.
                        saveDownloadedFile(EChatDownloadService.this, path, url, message);
                        updateNativeExtra(message);
                        sendProgressToUi(message);
                    }
                    return super.onResult(throwable, tag, path, url, extra);
                }
            });
        }

        setDownloading(false);
    }

    public Object getMapValue(Map map, String key) {
        ObjectUtils.requireNonNull(map);
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    public int toInt(Object obj) {
        if (obj instanceof Integer) {
            return (int) obj;
        } else {
            try {
                return Integer.parseInt(String.valueOf(obj));
            } catch (NumberFormatException e) {
                LogUtils.eTag(LOG_TAG, e);
                return 0;
            }
        }
    }

    /**
     * Unlike the base stream helper, a conversion failure here is logged and yields null rather
     * than an empty string.
     */
    public String toStringSafe(Object sourceData) {
        if (sourceData instanceof String) {
            return (String) sourceData;
        } else {
            try {
                return String.valueOf(sourceData);
            } catch (Exception e) {
                LogUtils.eTag(LOG_TAG, e);
                return null;
            }
        }
    }

    /**
     * Synchronized so the flag writes from the enqueue loop and start commands do not interleave.
     */
    public synchronized void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * Records the downloaded file under the message's identity key with the source URL and local
     * path; the type is always 4.
     */
    public final void saveFileData(Uri path, String url, ChatMessage chatMessage) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                FileData fileData = new FileData();
                fileData.setIdentityKey(chatMessage.getIdentityKey());
                fileData.setUrl(url);
                fileData.setFilePath(path.getPath());
                fileData.setType(4);

                EChatCore.getInstance().getFileDao().save(fileData);
            }
        };

        // On the main thread the write moves to the IO pool and failures are only logged;
        // elsewhere it runs inline, so exceptions reach the caller.
        if (ThreadUtils.isMainThread()) {
            final ThreadUtils.Task<String> stringTask = new ThreadUtils.Task<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    task.run();
                    return null;
                }

                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable t) {
                    LogUtils.eTag(LOG_TAG, t);
                }
            };
            ThreadUtils.executeByIo(stringTask);
        } else {
            task.run();
        }
    }

    public final void sendProgressToUi(ChatMessage message) {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("functionName", "downloadProgress");
        infoMap.put("value", message);

        String json = GsonUtils.toJson(infoMap);
        Log.i(LOG_TAG, "forwardProgress: " + json);
        // Listeners registered for HANDLE_DOWNLOAD_SERVICE_MESSAGE receive
        // {"functionName":"downloadProgress","value":<message>} as JSON.
        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_DOWNLOAD_SERVICE_MESSAGE, json);
    }

    public final void updateNativeExtra(ChatMessage chatMessage) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                ChatMessageCache dao = EChatCore.getInstance().getMessageDao();
                // The stored row is reloaded by echatId and only its nativeExtra is replaced, so
                // other fields of the in-memory message are not written back.
                ChatMessage real = dao.getMessageByRowId(chatMessage.getEchatId());
                real.setNativeExtra(chatMessage.getNativeExtra());
                dao.updateMessage(real);
            }
        };
        if (ThreadUtils.isMainThread()) {
            ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    task.run();
                    return null;
                }

                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable t) {
                    LogUtils.eTag(LOG_TAG, t);
                }
            });
        } else {
            task.run();
        }
    }

    /**
     * Static wrappers that forward to the instance methods.
     */
    public static void saveDownloadedFile(EChatDownloadService service, Uri path, String url, ChatMessage chatMessage) {
        service.saveFileData(path, url, chatMessage);
    }

    public static void notifyProgress(EChatDownloadService service, ChatMessage message) {
        service.sendProgressToUi(message);
    }

    public static void saveMessageExtra(EChatDownloadService service, ChatMessage message) {
        service.updateNativeExtra(message);
    }
}
