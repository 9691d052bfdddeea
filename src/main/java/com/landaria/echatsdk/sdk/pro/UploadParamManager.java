/*
 * Holds upload limits and a queue of pending local messages for the chat. The file size and type
 * limits are kept in the EChatSP preferences. Their setters ignore null, zero or empty input and
 * commit synchronously. Messages are queued only in the chat process, into a queue bounded at 512
 * that consumers drain with pollMsg.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;

import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;
import com.landaria.echatsdk.model.local.LocalMsg;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class UploadParamManager {

    public static final String UP_PARAM_LOG_TAG = "EChat_UPParam";

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call.
         */
        public static final UploadParamManager instance = new UploadParamManager();

        public static UploadParamManager getInstance() {
            return instance;
        }
    }

    public static UploadParamManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final String KEY_UPLOAD_FILE_SIZE = "kv_upload_file_size";

    public static final String KEY_UPLOAD_FILE_TYPE = "kv_upload_file_type";

    public static final String KEY_UPLOAD_FILE_SERVERS = "kv_upload_file_servers";

    public static final String KEY_UPLOAD_FILE_SERVERS_TYPE = "kv_upload_file_servers_type";

    /**
     * Bounded at 512: put waits when the queue is full, and poll returns null when it is empty.
     */
    public BlockingQueue<LocalMsg> msgQueue = new ArrayBlockingQueue<>(512);

    public final MultiProcessSharedPreferences getPreferences() {
        return MultiProcessSharedPreferences.getInstance("EChatSP");
    }

    public LocalMsg pollMsg() {
        return msgQueue.poll();
    }

    public int queueSize() {
        return msgQueue.size();
    }

    public Long getUploadFileSize() {
        // The default is 1024 * 1024 * 5 = 5242880 when no size has been stored.
        return getPreferences().getLong(KEY_UPLOAD_FILE_SIZE, 1024L * 1024 * 5);
    }

    public String getUploadFileType() {
        return getPreferences().getString(KEY_UPLOAD_FILE_TYPE, "");
    }

    public UploadParamManager() {
    }

    public UploadParamManager setUploadFileSize(Long size) {
        // The null check runs first because size != 0 unboxes the Long. A size of 0 leaves the
        // stored value unchanged.
        if (size != null && size != 0) {
            getPreferences().edit().putLong(KEY_UPLOAD_FILE_SIZE, size).commit();
        }
        return this;
    }

    public UploadParamManager setUploadFileType(String type) {
        if (TextUtils.isEmpty(type)) {
            return this;
        }
        getPreferences().edit().putString(KEY_UPLOAD_FILE_TYPE, type).commit();
        return this;
    }

    public UploadParamManager enqueueMsg(LocalMsg localMsg) {
        // Outside the chat process, nothing is queued and the call still returns normally.
        if (EChatCoreUtils.isChatProcess()) {
            try {
                // put waits for space when 512 messages are already queued, so a consumer that
                // stops polling blocks the caller here.
                msgQueue.put(localMsg);
            } catch (InterruptedException e) {
                // On interrupt the message is not queued: the interrupt status is restored and
                // the caller's task fails, so the page is told instead of waiting for an upload.
                LogUtils.eTag(UP_PARAM_LOG_TAG, e);
                Thread.currentThread().interrupt();
                throw new IllegalStateException("upload message not queued", e);
            }
        }
        return this;
    }
}
