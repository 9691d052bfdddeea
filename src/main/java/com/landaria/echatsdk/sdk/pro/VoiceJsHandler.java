/*
 * Serves the web page's voice bridge: the page sends JSON commands carrying a numeric type, and
 * replies go back through callEchatJs under the function name voice. An init command checks or
 * requests the microphone permission, then configures the shared recorder manager and marks the
 * handler as recording. Later commands drive that recorder or play and stop clips through
 * AudioPlayManager; recorder commands are refused until init has succeeded. Recorder and player
 * callbacks become outgoing messages, and a finished recording becomes a local voice message that
 * is stored, read back, queued for upload and announced to the page on an IO thread.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.landaria.echatsdk.core.utils.audio.AudioPlayManager;
import com.landaria.echatsdk.core.utils.audio.AudioRecordManager;
import com.landaria.echatsdk.core.utils.audio.IAudioPlayListener;
import com.landaria.echatsdk.core.utils.audio.IAudioRecordListener;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.VoiceLocalMsg;
import com.landaria.echatsdk.service.EChatUploadService;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceJsHandler extends BaseJsBridge implements IAudioRecordListener, IAudioPlayListener {

  public static final String FUNCTION_NAME = "voice";

  /**
   * Outgoing type codes sent to the page. Incoming commands reuse the same numbers, but
   * handleJsCall maps them to its own actions; for example, an incoming 2 starts the recorder.
   */
  public static final int TYPE_INIT = 0x01;
  public static final int TYPE_DB = 0x02;
  public static final int TYPE_TIMEOUT = 0x03;
  public static final int TYPE_DURATION = 0x04;
  public static final int TYPE_SHORT_TIP = 0x05;
  public static final int TYPE_COMPLETE = 0x06;
  public static final int TYPE_PERMISSION_TIP = 0x07;
  /**
   * Set by startRecord2 once the recorder is configured, and commands 2 to 5 are rejected while it
   * is false. Nothing in this class clears it, so a second init only resends the success reply.
   */
  public boolean isRecording = false;


  public VoiceJsHandler(Activity activity,
      AgentWeb agent) {
    super(activity, agent);
  }

  @Override
  public String handleJsCall(String jsonString) {
    if (DebugConfig.isDebugFlag()) {
      LogUtils.iTag("EChat_JSBridge",
          StringFormatter.format("[DEBUG] Voice h5 params: ", jsonString));
    }
    // An empty payload and unparsable JSON both answer with error type 0 and return; every path of
    // this method returns null to the bridge.
    if (TextUtils.isEmpty(jsonString)) {
      sendError(0, "参数为空");
      return null;
    }
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject(jsonString);
    } catch (JSONException e) {
      sendError(0, "参数错误,无法解析JSON");
      return null;
    }

    // optInt yields 0 when type is missing or not numeric. That falls into the recorder branch
    // below and gives the not-initialized error before init, or does nothing after it.
    int type = jsonObject.optInt("type");
    if (type == TYPE_INIT) {
      final int recordTime = jsonObject.optInt("record_time");
      boolean permission;
      // Below API 23 a granted result only reflects the install-time grant, so canRecord probes
      // the microphone; any exception during the probe counts as no permission.
      if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
        if (Build.VERSION.SDK_INT < 23) {
          try {
            permission = canRecord();
          } catch (Exception e) {
            permission = false;
          }
        } else {
          permission = true;
        }
      } else {
        permission = false;
      }
      // Without access, the page is first told to show its permission tip (type 7) and then the
      // system request runs. Recording is configured only if every requested permission is
      // granted; a denial reports error type 0.
      if (!permission) {
        sendPermissionTip();
        EPermissions.with(getActivity())
            .permission(new String[]{"android.permission.RECORD_AUDIO"})
            .interceptor(new RealPermissionInterceptor(getActivity()))
            .request(new OnPermissionCallback() {
              @Override
              public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                  startRecord2(recordTime);
                }
              }

              @Override
              public void onDenied(List<String> permissions, boolean never) {
                sendError(0, "用户未授权");
              }
            });
      } else {
        startRecord2(recordTime);
      }
      return null;
    }
    // Commands 2 to 5 go to the recorder: 2 starts, 3 marks the take for cancel, 4 continues and 5
    // stops. A type of 0 or below matches none of them and does nothing once initialized.
    if (type < TYPE_COMPLETE) {
      if (isRecording) {
        if (type == TYPE_DB) {
          AudioRecordManager.getInstance(getActivity()).startRecord();
        }
        if (type == TYPE_TIMEOUT) {
          AudioRecordManager.getInstance(getActivity()).willCancelRecord();
        }
        if (type == TYPE_DURATION) {
          AudioRecordManager.getInstance(getActivity()).continueRecord();
        }
        if (type == TYPE_SHORT_TIP) {
          AudioRecordManager.getInstance(getActivity()).stopRecord();
        }
      } else {
        sendError(0, "未初始化");
      }
    } else {
      if (type == TYPE_COMPLETE) {  //播放录音
        String localFile = jsonObject.optString("localFile");
        // The local path is used when it is non-empty and names an existing file; otherwise the
        // url field is played, which is an empty string if the page sent neither. Completion comes
        // back as type 6 through onComplete.
        if (TextUtils.isEmpty(localFile) || !new File(localFile).exists()) {
          localFile = jsonObject.optString("url");
        }
        AudioPlayManager.getInstance().startPlay(getActivity(), Uri.parse(localFile), this);
      }
      // Type 7 stops playback; types above 7 are ignored.
      if (type == TYPE_PERMISSION_TIP) {
        AudioPlayManager.getInstance().stopPlay();
      }
    }
    return null;
  }

  @Override
  public int getType() {
    return 0;
  }

  /**
   * Errors reuse type 0 and carry only a reason field.
   */
  public final void sendError(int type, String reason) {
    sendToJs(type, null, null, null, reason);
  }

  public final void startRecord2(int recordTime) {
    if (!isRecording) {
      // Example: a record_time of 0 or an absent one gives a limit of 60, while 30 is passed
      // through unchanged.
      int maxDuration = recordTime > 0 ? recordTime : 60;
      final String path = EChatCoreUtils.getAudioDstFilePath();
      File file = new File(path);
      // The save directory is recreated when it is missing or when a plain file occupies its path,
      // so the recorder always gets a directory.
      if (!file.exists() || file.isFile()) {
        file.delete();
        file.mkdirs();
      }
      AudioRecordManager.getInstance(getActivity()).setAudioSavePath(path);
      AudioRecordManager.getInstance(getActivity()).setMaxVoiceDuration(maxDuration);
      // Registering this handler routes the recorder's level, countdown, too-short and finish
      // callbacks into the outgoing messages below.
      AudioRecordManager.getInstance(getActivity()).setAudioRecordListener(this);

      sendInitSuccess();
      isRecording = true;
    } else {
      sendInitSuccess();
    }
  }

  public final void sendDb(int db) {
    sendToJs(TYPE_DB, db, null, null, null);
  }

  public final void sendTimeout(int timeout) {
    sendToJs(TYPE_TIMEOUT, null, timeout, null, null);
  }

  public final void sendDuration(int duration) {
    sendToJs(TYPE_DURATION, null, null, duration, null);
  }

  public final void sendInitSuccess() {
    sendToJs(TYPE_INIT, null, null, null, "初始化成功");
  }

  public final void sendShortTip() {
    sendToJs(TYPE_SHORT_TIP, null, null, null, null);
  }

  public final void sendPermissionTip() {
    sendToJs(TYPE_PERMISSION_TIP, null, null, null, "弹出提示允许录制等权限窗口");
  }

  /*--------------------------------------AudioRecordListener--------------------------------------*/
  @Override
  public void onAudioDBChanged(int db) {
    // Recorder callbacks are relayed as type 2 (level), 3 (countdown) and 5 (too short); the
    // remaining tip and start callbacks have empty bodies.
    sendDb(db);
  }

  @Override
  public void initTipView() {

  }

  @Override
  public void setRecordingTipView() {

  }

  @Override
  public void setCancelTipView() {

  }

  @Override
  public void setAudioShortTipView() {
    sendShortTip();
  }

  @Override
  public void destroyTipView() {

  }

  @Override
  public void setTimeoutTipView(int counter) {
    sendTimeout(counter);
  }

  @Override
  public void onStartRecord() {

  }

  @Override
  public void onFinish(Uri audioPath, int duration) {
    if (audioPath == null) {
      return;
    }
    File file = new File(audioPath.getPath());
    if (file.exists()) {
      sendDuration(duration);
      createLocalVoiceMsg(audioPath, duration);
    } else {
      sendError(0, "录制失败");
    }
  }
  /*--------------------------------------AudioRecordListener--------------------------------------*/

  /*----------------------------------------AudioPlayListener--------------------------------------*/
  @Override
  public void onStart(Uri varPath) {

  }

  @Override
  public void onStop(Uri varPath) {

  }

  @Override
  public void onComplete(Uri varPath) {
    // Playback completion answers with type 6, the same code the page used to start playback.
    sendToJs(TYPE_COMPLETE, null, null, null, null);
  }
  /*----------------------------------------AudioPlayListener--------------------------------------*/

  public final void sendToJs(int type, Integer db, Integer timeout, Integer duration, String reason) {
    try {
      // Builds {functionName: voice, value: {...}} in which type is always present and each null
      // or empty extra is left out; for example, sendDb(40) yields value {type: 2, db: 40}. A
      // JSONException is only logged, and nothing is sent.
      final JSONObject root = new JSONObject();
      JSONObject value = new JSONObject();
      value.putOpt("type", type);
      if (timeout != null) {
        value.putOpt("timeout", timeout);
      }
      if (db != null) {
        value.putOpt("db", db);
      }
      if (duration != null) {
        value.putOpt("duration", duration);
      }
      if (!TextUtils.isEmpty(reason)) {
        value.putOpt("reason", reason);
      }
      root.putOpt("functionName", FUNCTION_NAME);
      root.putOpt("value", value);
      // Posted to the UI thread because WebView calls have to run there.
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Log.w("EChat_JSBridge", "Voice: " + root.toString());
          agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", root.toString());
        }
      });
    } catch (JSONException e) {
      LogUtils.eTag("EChat_JSBridge", e);
    }
  }

  public final void createLocalVoiceMsg(Uri audioPath, int duration) {
    VoiceLocalMsg msg = new VoiceLocalMsg();
    msg.setLocalFile(audioPath.getPath());
    msg.setDuration(duration);
    msg.setMsgType(1);
    msg.setSendStatus(2);
    msg.setVisitorId(EChatCore.getInstance().getVisitorId2());
    // The host activity must implement ChatContext or the cast throws. sendStatus 2 set above is
    // later copied onto the stored row.
    long companyId = ((ChatContext) getActivity()).getCompanyId();
    msg.setCompanyId((int) companyId);

    saveVoiceMessage(msg, companyId);
  }

  public final void saveVoiceMessage(VoiceLocalMsg msg, long companyId) {
    // A null message is ignored. The database work runs on an IO thread, and the page and upload
    // service are contacted from onSuccess only after that work returns its JSON.
    if (msg == null) {
      return;
    }
    ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
      @Override
      public void onSuccess(String result) {
        LogUtils.iTag("EChat_JSBridge",
            StringFormatter.format("[DEBUG] 上传 转发H5数据: ", result));
        VoiceJsHandler.this.callJSFunction(result);

        final Intent intent = new Intent(VoiceJsHandler.this.getActivity(), EChatUploadService.class);
        VoiceJsHandler.this.getActivity().startService(intent);
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onFail(Throwable throwable) {
        LogUtils.eTag("EChat_JSBridge", "SDK error, create voice msg failed",
            throwable);
        VoiceJsHandler.this.sendError(0, "处理数据/db失败");
      }

      @Override
      public String doInBackground() throws Throwable {
        final ChatMessageCache messageDao = EChatCore.getInstance().getMessageDao();
        Long lastMessageTime = messageDao.getLastTimeByVisitor(msg.getVisitorId());
        // A positive stored time for the visitor is reused; a missing or non-positive one is
        // replaced by the current time. For example, a lastMessageTime of 0 gives the current
        // time.
        Long createTime =
            lastMessageTime == null || lastMessageTime <= 0 ? TimeUtils.getNowMills()
                : lastMessageTime;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setCreateTime(createTime);
        chatMessage.updateTm();
        chatMessage.setVisitorId(msg.getVisitorId());
        chatMessage.setCompanyId(msg.getCompanyId());
        chatMessage.setClientFileId(msg.getClientFileId());
        chatMessage.setIsForward(1);
        chatMessage.setShow(1);
        chatMessage.setEt("163");
        chatMessage.setSendStatus(msg.getSendStatus());
        chatMessage.setMt(null);
        // The voice message's JSON form becomes the row's data map, and mid is copied from the
        // visitor's latest message.
        Map<String, Object> data = GsonUtils.fromJson(msg.toJSONString(),
            GsonUtils.getMapType(String.class, Object.class));
        chatMessage.setData(data);
        chatMessage.setMid(messageDao.getLastMidByVisitor(chatMessage.getVisitorId()));
        messageDao.updateMessage(chatMessage);

        // The row is read back by its client file id for its echatId. A null lookup throws here
        // and reaches onFail, which reports the error to the page.
        final ChatMessage byClientFileId = messageDao.getMessageByClientFileId(
            EChatCore.getInstance().getVisitorId2(),
            companyId,
            msg.getClientFileId());
        chatMessage.setEchatId(byClientFileId.getEchatId());
        // The message is queued here, before onSuccess starts the upload service.
        UploadParamManager.SingletonHolder.getInstance().enqueueMsg(msg);
        // The page receives {functionName: prepareUpload, value: the message including its
        // echatId} through callJSFunction.
        Map<String, Object> map = new HashMap<>();
        map.put("functionName", "prepareUpload");
        map.put("value", chatMessage);
        return GsonUtils.toJson(map);
      }
    });
  }

  // Checks that the microphone can actually deliver audio data.
  public static boolean canRecord() {
    // Opens an 8000 Hz mono 16-bit recorder with the platform's minimum buffer and tries to read
    // 640 bytes, which is 320 samples or 40 ms of audio. A failure to start, any state other than
    // recording, or a read of zero or fewer bytes returns false, and each exit path releases the
    // recorder.
    int bufferSize =
        AudioRecord.getMinBufferSize(8000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
    byte[] buffer = new byte[640];
    AudioRecord record = null;
    try {
      record = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
          8000,
          AudioFormat.CHANNEL_IN_MONO,
          AudioFormat.ENCODING_PCM_16BIT,
          bufferSize);
      record.startRecording();
    } catch (Exception e) {
      // record is still null here when the constructor itself threw, so only a built recorder is
      // released.
      if (record != null) {
        record.release();
      }
      return false;
    }
    if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
      record.stop();
      record.release();
      return false;
    }

    if (record.read(buffer, 0, buffer.length) <= 0) {
      record.stop();
      record.release();
      return false;
    }
    record.stop();
    record.release();
    return true;
  }
}
