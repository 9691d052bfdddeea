/*
 * Handles the H5 page's downloadFile call. It validates the JSON parameters, then on an IO thread
 * looks up the chat message by identity key, picks a target path under the app's external
 * EChat/Downloads directory, and stores downloadType and isNeedOpen in the message's nativeExtra.
 * It then caches the path and message and starts EChatDownloadService. Progress goes back to the
 * page through sendDownloadProgress, which calls the JavaScript function callEchatJs on the UI
 * thread. Input errors are reported with code 0, and a failure inside the background task with
 * code 1.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.FileUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.service.EChatDownloadService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileBridge extends BaseJsBridge {

    public static final String ACTION_NAME = "downloadFile";

    public DownloadFileBridge(Activity activity, AgentWeb agent) {
        super(activity, agent);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String handleJsCall(String params) {
        if (DebugConfig.isDebugFlag()) {
            LogUtils.iTag("EChat_JSBridge", StringFormatter.format("[DEBUG] DownloadFile h5 params: ", params));
        }
        // 1. 校验入参
        if (TextUtils.isEmpty(params)) {
            // Empty params report code 0 and fall through to return null. Every path of this
            // method returns null, so the page never gets a direct result.
            reportError(0);
        } else {
            JSONObject obj;
            try {
                obj = new JSONObject(params);
            } catch (JSONException e) {
                reportError(0);
                return null;
            }

            String identityKey = obj.optString("identityKey");
            String fileUrl = obj.optString("url");
            String fileName = obj.optString("fileName");
            // optInt yields 0 when the key is missing or not numeric, so an absent downloadType or
            // isNeedOpen counts as 0.
            int downloadType = obj.optInt("downloadType");
            int isNeedOpen = obj.optInt("isNeedOpen");
            if (TextUtils.isEmpty(identityKey) || TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileName)) {
                reportErrorWithReason(0, "缺少参数");
            } else {
                // The hosting activity must implement ChatContext, or this cast throws. Its
                // company ID scopes the message lookup.
                long companyId = ((ChatContext) getActivity()).getCompanyId();
                startDownload(companyId, identityKey, fileUrl, fileName, downloadType, isNeedOpen);
            }
        }
        return null;
    }

    /**
     * Static forwarder to the instance's sendDownloadProgress; a null instance throws
     * NullPointerException.
     */
    public static void notifyProgress(DownloadFileBridge instance, ChatMessage message) {
        instance.sendDownloadProgress(message);
    }

    @Override
    public String getErrorFunctionName() {
        return ACTION_NAME;
    }

    /**
     * Returns at once. The lookup, directory setup, path choice and service start all run in the
     * background task.
     */
    public final void startDownload(long companyId, final String identityKey, final String fileUrl, String fileName, int downloadType, int isNeedOpen) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                String downloadPath = null;
                ChatMessage chatMessage;
                ChatMessageCache messageDao = EChatCore.getInstance().getMessageDao();
                FileDataRepository fileDao = EChatCore.getInstance().getFileDao();
                chatMessage = messageDao.getMessageByIdentityKey(EChatCore.getInstance().getVisitorId2(), companyId, identityKey);
                fileDao.load(identityKey);
                if (chatMessage != null) {
                    Map<String, Object> nativeExtra = chatMessage.getNativeExtra();
                    // The target directory is the app's external files dir plus EChat/Downloads.
                    String downloadDir = Utils.getApp().getExternalFilesDir("EChat").getAbsolutePath() + File.separator + "Downloads";
                    // 确保下载文件的目录存在
                    File downloadDirFile = new File(downloadDir);
                    // A plain file sitting at the directory path is deleted and replaced by a
                    // directory. An existing directory is left as is.
                    if (downloadDirFile.exists()) {
                        if (downloadDirFile.isFile()) {
                            FileUtils.delete(downloadDirFile);
                            downloadDirFile.mkdirs();
                        }
                    } else {
                        downloadDirFile.mkdirs();
                    }
                    // A null or empty extra means no earlier download, so a fresh map and a
                    // non-clashing name are used.
                    if (nativeExtra == null || nativeExtra.isEmpty()) {
                        nativeExtra = new HashMap<>();
                        downloadPath = getUniqueFilePath(downloadDir, fileName);
                    } else {
                        Object localFile = getMapValue(nativeExtra, "localFile");
                        String localFilePath = localFile == null ? null : toStringValue(localFile);
                        int loadStatus = toInt(getMapValue(nativeExtra, "loadStatus"));
                        // loadStatus 1 with downloadType 0 counts as already done. The page gets
                        // the stored message as progress, and the service is not started.
                        if (loadStatus == 1 && downloadType == 0) {// 已经下载过了,直接发送跟新消息
                            sendDownloadProgress(chatMessage);
                            return null;
                        }
                        // downloadType 1, or no recorded local file, gets a fresh name. Otherwise
                        // the recorded local file is overwritten.
                        if (TextUtils.isEmpty(localFilePath) || downloadType == 1) {
                            downloadPath = getUniqueFilePath(downloadDir, fileName);
                        } else {
                            // 重复下载 替换
                            downloadPath = new File(localFilePath).getAbsolutePath();
                        }
                    }
                    // Rejects any path whose canonical form lies outside the download directory,
                    // for example a fileName of "../a.txt" or a recorded localFile stored
                    // elsewhere. It reports code 0 and saves nothing.
                    if (!isInDirectory(downloadDirFile, downloadPath)) {
                        reportErrorWithReason(0, "文件名无效");
                        return null;
                    }
                    // 存储type
                    nativeExtra.put("downloadType", downloadType);
                    nativeExtra.put("isNeedOpen", isNeedOpen);
                    chatMessage.setNativeExtra(nativeExtra);
                    messageDao.updateMessage(chatMessage);
                    // The path is cached under url and identity key, and the message under
                    // identity key, before EChatDownloadService is started. This method transfers
                    // no bytes itself.
                    PendingDataCache.PendingDataCacheHolder.getInstance().putDownloadPath(fileUrl, identityKey, downloadPath);
                    PendingDataCache.PendingDataCacheHolder.getInstance().putMessage(identityKey, chatMessage);
                    Intent intent = new Intent(getActivity(), EChatDownloadService.class);
                    getActivity().startService(intent);

                } else {
                    reportErrorWithReason(0, "未查找到该文件消息");
                }
                return null;
            }

            @Override
            public void onSuccess(String downloadPath) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                // Any throwable from doInBackground ends here as code 1, including an IOException
                // from resolving canonical paths.
                reportErrorWithReason(1, "处理下载错误");
                LogUtils.eTag("EChat_JSBridge", t);
            }
        });
    }

    /**
     * The trailing separator on base stops a sibling such as a Downloads2 directory from passing
     * the prefix test. The directory path itself also fails the test.
     */
    private static boolean isInDirectory(File dir, String path) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(base);
    }

    /**
     * The suffix is always applied to the original name. If report.pdf exists, the result is
     * report(1).pdf, then report(2).pdf. A name without a dot, such as notes, becomes notes(1).
     */
    public static String getUniqueFilePath(String downloadDir, String fileName) {
        File file = new File(downloadDir, fileName);
        int suffix = 1;

        while (file.exists()) {
            int dotIndex = fileName.lastIndexOf(".");
            String newFileName;

            if (dotIndex == -1) {
                // 无扩展名的情况
                newFileName = fileName + "(" + suffix + ")";
            } else {
                // 有扩展名的情况
                newFileName = fileName.substring(0, dotIndex) + "(" + suffix + ")" + fileName.substring(dotIndex);
            }

            file = new File(downloadDir, newFileName);
            suffix++;
        }

        return file.getAbsolutePath();
    }

    /**
     * Sends {functionName: "downloadProgress", value: message}, serialized with Gson, to
     * callEchatJs. The catch covers only building and posting; the JS call itself runs later on
     * the UI thread, outside it.
     */
    public final void sendDownloadProgress(ChatMessage chatMessage) {
        try {
            // 将进度信息传回给 JavaScript
            Map<String, Object> params = new HashMap<>();
            params.put("functionName", "downloadProgress");
            params.put("value", chatMessage);

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", GsonUtils.toJson(params));
                }
            });
        } catch (Exception e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }
    }
}
