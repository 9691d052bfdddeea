/*
 * Resends a stored media message that the page names by its client file id. The message is looked
 * up for the current visitor and chat context, and its et value chooses which local-message type
 * its data is parsed into. sendImage and sendVideo first check that the local file exists on the
 * calling thread. They then rewrite the row and put the message on the upload queue on the IO
 * pool. Finally they return a prepareUpload payload to the page and start EChatUploadService.
 * Every problem goes back to the page through sendErrorWithReason as an errorCallback object.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.ImageLocalMsg;
import com.landaria.echatsdk.model.local.VideoLocalMsg;
import com.landaria.echatsdk.model.local.VoiceLocalMsg;
import com.landaria.echatsdk.service.EChatUploadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新发送文件
 * 错误返回：
 * functionName: errorCallback
 * value: {
 * errorFunctionName: 'resendFile',
 * type:  0 表示数据不存在，1 表示文件不存在或 native 异常，reason: 错误原因
 * }
 */
public class ResendFileHandler extends BaseJsBridge {

    public static final String RESEND_FILE_NAME = "resendFile";
    public static final int ERROR_TYPE_FILE_NOT_FOUND = 1;//文件不存在
    public static final int ERROR_TYPE_SEND_FAILED = 2;

    /**
     * Set at construction; the two-argument constructor passes ERROR_TYPE_FILE_NOT_FOUND.
     */
    public int type;

    public ResendFileHandler(Activity activity, AgentWeb agentWeb) {
        this(activity, agentWeb, ERROR_TYPE_FILE_NOT_FOUND);
    }

    /**
     * A static entry point that forwards to the handler's sendErrorWithReason.
     */
    public static void reportError(ResendFileHandler handler, int type, String reason) {
        handler.sendErrorWithReason(type, reason);
    }

    public final void sendError(int i) {
        sendErrorWithReason(i, null);
    }

    public ResendFileHandler(Activity activity, AgentWeb agentWeb, int type) {
        super(activity, agentWeb);
        this.type = type;
    }

    @Override
    public String handleJsCall(String s) {
        if(DebugConfig.isDebugFlag()){
            LogUtils.iTag("EChat_JSBridge", StringFormatter.format("[DEBUG] handle h5 params: ", s));
        }
        if (TextUtils.isEmpty(s)) {
            // Error type 0 is used both for an empty id and for a missing message.
            sendError(0);
            return null;
        }
        //通过 clientFileId 找出此条消息
        ChatMessageRepository messageDao = EChatCore
                .getInstance()
                .getMessageDao();
        // The hosting Activity must implement ChatContext, or this cast throws. Its id scopes the
        // lookup to the current chat.
        ChatContext chatContext = (ChatContext) getActivity();
        ChatMessage chatMessage = messageDao.getMessageByClientFileId(
                EChatCore.getInstance().getVisitorId2(),
                chatContext.getId(),
                s
        );
        if (chatMessage == null) {
            sendError(0);
        } else {
            String et = chatMessage.getEt();
            // Unmatched et values do nothing and send no error. The 163 branch only parses the
            // data: sendVoice is not called from here.
            if ("161".equals(et)) {
                // The data is serialized and parsed back into the typed local message, because
                // getData() is held in a generic form.
                ImageLocalMsg message = GsonUtils.fromJson(
                        GsonUtils.toJson(chatMessage.getData()),
                        ImageLocalMsg.class
                );
                sendImage(
                        message,
                        chatMessage
                );
            } else if ("162".equals(et)) {
                VideoLocalMsg message = GsonUtils.fromJson(
                        GsonUtils.toJson(chatMessage.getData()),
                        VideoLocalMsg.class
                );
                sendVideo(
                        message,
                        chatMessage
                );
            } else if ("163".equals(et)) {
                // 语音消息仅解析，不重新发送
                VoiceLocalMsg message = GsonUtils.fromJson(
                        GsonUtils.toJson(chatMessage.getData()),
                        VoiceLocalMsg.class
                );
            }
        }
        return null;
    }

    /**
     * Builds
     * {"functionName":"errorCallback","value":{"errorFunctionName":"resendFile","type":...,"reason":...}},
     * and leaves out reason when it is null or empty. For example, sendError(0) produces a value
     * of {"errorFunctionName":"resendFile","type":0}. The JS call is posted to the UI thread,
     * which WebView requires, and is skipped when agentWeb is null.
     */
    public final void sendErrorWithReason(int type, String reason) {
        try {
            JSONObject errorObj = new JSONObject();
            JSONObject json = new JSONObject();
            errorObj.putOpt("errorFunctionName", RESEND_FILE_NAME);
            errorObj.putOpt("type", type);
            if (!TextUtils.isEmpty(reason)) {
                errorObj.putOpt("reason", reason);
            }
            json.putOpt("functionName", "errorCallback");
            json.putOpt("value", errorObj);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != agentWeb) {
                        agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", json.toString());
                    }
                }
            });
        } catch (JSONException jsonException) {
            LogUtils.eTag("EChat_JSBridge", jsonException);
        }
    }

    /**
     * The null check and the file check run on the calling thread before any database change. A
     * missing file therefore reports type 1 and leaves the stored message untouched.
     */
    public final void sendImage(ImageLocalMsg imageLocalMsg, final ChatMessage chatMessage) {
        boolean fileExists = false;
        if (imageLocalMsg == null) {
            sendErrorWithReason(0, "数据不存在");
            return;
        }
        final String path = imageLocalMsg.getLocalFile();
        if (EChatCoreUtils.isContent(path)) {
            fileExists = EChatCoreUtils.queryUriFilExists(getActivity(), Uri.parse(path));
        } else {
            File file;
            if (EChatCoreUtils.isFile(path)) {
                file = new File(Uri.parse(path).getPath());
            } else {
                file = new File(path);
            }
            if (file.exists()) {
                fileExists = true;
            }
        }
        if (!fileExists) {
            sendErrorWithReason(ERROR_TYPE_FILE_NOT_FOUND, "文件不存在");
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                ChatContext chatContext = (ChatContext) getActivity();
                long contextId = chatContext.getId();
                // Both objects are marked with send status 2 and the message is made visible and
                // unforwarded-free (isForward 1). et is forced to 161 and the timestamp is
                // refreshed, so the page sees it as a fresh outgoing item.
                imageLocalMsg.setSendStatus(2);
                chatMessage.setIsForward(1);
                chatMessage.setShow(1);
                chatMessage.setSendStatus(2);
                chatMessage.setEt("161");
                chatMessage.updateTm();
                //把 imageLocalMsg 的 gson 字符串，转换为 map
                Map map = GsonUtils.fromJson(
                        imageLocalMsg.toJSONString(),
                        GsonUtils.getMapType(String.class, Object.class)
                );
                // The row's data is replaced with a map of the image message's JSON, so the
                // payload sent to the page carries the current local fields.
                chatMessage.setData(map);

                // 先删除之前的消息
                EChatCore
                        .getInstance()
                        .getMessageDao()
                        .deleteMessage(chatMessage);
                //再加入上传队列
                UploadParamManager.SingletonHolder.getInstance().enqueueMsg(imageLocalMsg);

                HashMap<String, Object> h5DataMap = new HashMap<>();
                //以组装 js 数据
                h5DataMap.put("functionName", "prepareUpload");
                h5DataMap.put("value", chatMessage);
                //返回给 js 更新本地数据
                return GsonUtils.toJson(h5DataMap);
            }

            @Override
            public void onSuccess(String result) {
                // The upload service is started only after the page has the prepareUpload payload;
                // it then works through the queue filled above.
                callJSFunction(result);
                Intent intent = new Intent(getActivity(), EChatUploadService.class);
                getActivity().startService(intent);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SDK error, create media msg failed", t);
                // Failures during the rewrite are reported with the same type as a missing file,
                // and the exception message is appended.
                sendErrorWithReason(ERROR_TYPE_FILE_NOT_FOUND, "Native异常：" + t.getMessage());
            }
        });
    }

    /**
     * Follows the same checks and steps as sendImage. The difference is that et is left at its
     * stored value and the timestamp is refreshed before the flags are set.
     */
    public final void sendVideo(final VideoLocalMsg videoLocalMsg, final ChatMessage chatMessage) {
        boolean fileExists = false;
        if (videoLocalMsg == null) {
            sendErrorWithReason(0, "数据不存在");
            return;
        }
        final String url = videoLocalMsg.getLocalVideoPath();
        if (EChatCoreUtils.isContent(url)) {
            fileExists = EChatCoreUtils.queryUriFilExists(getActivity(), Uri.parse(url));
        } else {
            File file;
            if (EChatCoreUtils.isFile(url)) {
                file = new File(Uri.parse(url).getPath());
            } else {
                file = new File(url);
            }
            if (file.exists()) {
                fileExists = true;
            }
        }

        if (!fileExists) {
            sendErrorWithReason(ERROR_TYPE_FILE_NOT_FOUND, "文件不存在");
            return;
        }

        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                videoLocalMsg.setSendStatus(2);
                chatMessage.updateTm();
                chatMessage.setIsForward(1);
                chatMessage.setShow(1);
                chatMessage.setSendStatus(2);
                Map map = GsonUtils.fromJson(
                        videoLocalMsg.toJSONString(),
                        GsonUtils.getMapType(String.class, Object.class)
                );
                chatMessage.setData(map);

                // 先删除之前的消息
                EChatCore
                        .getInstance()
                        .getMessageDao()
                        .deleteMessage(chatMessage);

                UploadParamManager.SingletonHolder.getInstance().enqueueMsg(videoLocalMsg);
                HashMap<String, Object> h5DataMap = new HashMap<>();
                //以组装 js 数据
                h5DataMap.put("functionName", "prepareUpload");
                h5DataMap.put("value", chatMessage);
                //返回给 js 更新本地数据
                return GsonUtils.toJson(h5DataMap);
            }

            @Override
            public void onSuccess(String result) {
                callJSFunction(result);
                Intent intent = new Intent(getActivity(), EChatUploadService.class);
                getActivity().startService(intent);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SDK error, create media msg failed", t);
                sendErrorWithReason(ERROR_TYPE_FILE_NOT_FOUND, "Native异常：" + t.getMessage());
            }
        });
    }

    public final void sendVoice(final VoiceLocalMsg voiceLocalMsg, final ChatMessage chatMessage) {
        if (voiceLocalMsg == null) {
            sendErrorWithReason(0, "数据不存在");
            return;
        }
        File audioFile;
        final String path = voiceLocalMsg.getLocalFile();
        if (EChatCoreUtils.isFile(path)) {
            audioFile = new File(Uri.parse(path).getPath());
        } else {
            audioFile = new File(path);
        }
        if (!audioFile.exists()) {
            sendErrorWithReason(ERROR_TYPE_FILE_NOT_FOUND, "文件不存在");
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                voiceLocalMsg.setSendStatus(2);
                // The row that is deleted and returned to the page is this newly built
                // ChatMessage, with its flags and data set here.
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.updateTm();
                chatMessage.setIsForward(1);
                chatMessage.setShow(1);
                chatMessage.setSendStatus(2);
                Map map = GsonUtils.fromJson(
                        voiceLocalMsg.toJSONString(),
                        GsonUtils.getMapType(String.class, Object.class)
                );
                chatMessage.setData(map);

                // 先删除之前的消息
                EChatCore
                        .getInstance()
                        .getMessageDao()
                        .deleteMessage(chatMessage);

                UploadParamManager.SingletonHolder.getInstance().enqueueMsg(voiceLocalMsg);
                HashMap<String, Object> h5DataMap = new HashMap<>();
                //以组装 js 数据
                h5DataMap.put("functionName", "prepareUpload");
                h5DataMap.put("value", chatMessage);
                //返回给 js 更新本地数据
                return GsonUtils.toJson(h5DataMap);
            }

            @Override
            public void onSuccess(String result) {
                callJSFunction(result);
                Intent intent = new Intent(getActivity(), EChatUploadService.class);
                getActivity().startService(intent);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge", "SDK error, create voice msg failed", t);
                sendErrorWithReason(ERROR_TYPE_FILE_NOT_FOUND, "Native异常：" + t.getMessage());
            }
        });
    }

    @Override
    public int getType() {
        return 0;
    }
}
