/*
 * Plays video messages sent by the page and saves videos to the device's movies collection.
 * handleJsCall parses the JSON into a VideoMessage and, in internal mode, calls playMessage. That
 * method first records the video's key and url in the files table on an IO thread. It then starts
 * playback on the UI thread, with a host player loader if one is set, or else a fullscreen JZ
 * player. A long press in that player reaches onPreDownload, whose dialog listener leads to
 * downloadAndSave; that copies an already downloaded file, or downloads it first, then saves it.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.echat.jzvd.JZDataSource;
import com.echat.jzvd.JZVideoPlayer;
import com.echat.jzvd.JZVideoPlayerStandard;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.base.dialog.ListFragmentDialog;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.download.DownloadImpl;
import com.landaria.echatsdk.model.VideoMessage;
import com.landaria.echatsdk.ui.video.VideoPlayerActivity;
import com.landaria.echatsdk.utils.pub.media.CustomVideoPlayerStandard;
import com.landaria.echatsdk.utils.pub.media.JZCustomMediaSystem;
import com.landaria.echatsdk.utils.pub.media.JZMediaIjkplayer;

import java.io.File;
import java.io.FileDescriptor;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoJsBridge extends BaseJsBridge implements CustomVideoPlayerStandard.OnLongClickDownloadCallback {

    public static final String VIDEO_TAG = "video";

    //视频内部播放模式
    public static final int MODE_INTERNAL = 1;
    //视频外部播放模式
    public static final int MODE_EXTERNAL = 2;

    /**
     * Fixed at construction: the two-argument constructor picks MODE_INTERNAL, and the
     * three-argument one takes any value. Any value other than the two constants makes
     * handleJsCall skip playback.
     */
    public final int mode;

    public VideoJsBridge(Activity activity, AgentWeb agentWeb) {
        super(activity,agentWeb);
        mode = MODE_INTERNAL;
    }

    @Override
    public void onPreDownload(String key, String fileName ,String downloadUrl) {
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity){
            new ListFragmentDialog(new VideoDownloadClickListener(this,key,fileName,downloadUrl)).show(((FragmentActivity) activity).getSupportFragmentManager(),"");
        }
    }

    @Override
    public String handleJsCall(String data) {
        try {
            VideoMessage messageInfo =  VideoMessage.parseObject(data);
            // Either a remote url or a local path is enough to continue; with neither, the page
            // gets an error and the user sees a toast.
            if (TextUtils.isEmpty(messageInfo.getUrl()) && TextUtils.isEmpty(messageInfo.getLocalVideoPath())){
                reportErrorWithReason(0, "The url is null!");
                ToastUtils.showShort(R.string.echat_play_video_fail);
            }else {
                //内部播放
                if (mode == MODE_INTERNAL){
                    playMessage(messageInfo);
                }
                //外部播放
                else if (mode == MODE_EXTERNAL){
                    // External mode skips playMessage and the files table, handing the message to
                    // the host's player loader or, without one, to VideoPlayerActivity with only
                    // the url.
                    if (EChatSDK.getPlayerLoader() != null){
                        EChatSDK.getPlayerLoader().playerVideo(this.getActivity(), messageInfo.getTitle(),
                            messageInfo.getUrl(),messageInfo.getLocalVideoPath(),messageInfo.getFileName(),messageInfo.getDownloadUrl());
                    }else {
                        VideoPlayerActivity.start(this.getActivity(),messageInfo.getUrl());
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures and errors from starting external playback are only logged, and the
            // call still returns null.
            LogUtils.eTag("EChat_JSBridge", e);
        }
        return null;
    }

    public final void playMessage(final VideoMessage videoMessage){

        final Activity activity = getActivity();
        if (activity == null)
            return;

        final String url = videoMessage.getUrl();

        // Example: a message with url "u", no downloadUrl and no identityKey gets downloadUrl "u"
        // and a key equal to the MD5 hex string of "u". Later saves of the same url therefore hit
        // the same row.
        final String downloadUrl = TextUtils.isEmpty(videoMessage.getDownloadUrl()) ? videoMessage.getUrl() : videoMessage.getDownloadUrl();
        final String key = TextUtils.isEmpty(videoMessage.getIdentityKey()) ? EncryptUtils.encryptMD5ToString(downloadUrl) : videoMessage.getIdentityKey();

        final Runnable action = new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread after the database write; a host player loader takes over
                // all playback.
                if (EChatSDK.getPlayerLoader() != null){
                    try {
                        EChatSDK.getPlayerLoader().playerVideo(getActivity(), videoMessage.getTitle(),videoMessage.getUrl(),videoMessage.getLocalVideoPath(),videoMessage.getFileName(),downloadUrl);
                    }catch (Exception e) {
                        LogUtils.eTag("EChat_JSBridge", e);
                    }
                }
                //播放内部
                else {
                    LogUtils.iTag("EChat_JSBridge", "[Video] url -> " + url + "\ntitle -> " + videoMessage.getTitle());
                    // Starts with the system media interface and switches to ijkplayer only if
                    // constructing an IjkMediaPlayer succeeds; a failure is swallowed and
                    // isSupported stays false.
                    JZVideoPlayer.setMediaInterface(new JZCustomMediaSystem());
                    boolean isSupported = false;
                    try {
                        // fails when the ijkplayer native libraries are not available
                        new IjkMediaPlayer();
                        JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
                        isSupported = true;
                    } catch (Throwable e) {
                    }
                    try {
                        JZDataSource dataSource;
                        if (TextUtils.isEmpty(videoMessage.getLocalVideoPath())){
                            dataSource = new JZDataSource(url);
                            // The key, file name and download url are attached to the data source
                            // only when a file name is known.
                            if (!TextUtils.isEmpty(videoMessage.getFileName())){
                                dataSource.objects = new Object[]{key,videoMessage.getFileName(),downloadUrl};
                            }
                        }else {
                            String path =  videoMessage.getLocalVideoPath();
                            // A content URI is opened as a file descriptor only when ijkplayer is
                            // active; otherwise the path string itself is handed to the player.
                            if (EChatCoreUtils.isContent(path)){
                                if (isSupported) {
                                    //fileFd to help ijkplayer play video
                                    FileDescriptor fileDescriptor = EChatCoreUtils.getUri2Fd(getActivity(),Uri.parse(path));
                                    dataSource = new JZDataSource(fileDescriptor);
                                }else {
                                    dataSource = new JZDataSource(path);
                                }
                            }else {
                                dataSource = new JZDataSource(path);
                            }
                        }
                        // Fullscreen playback uses the orientation configured on EChatCore.
                        JZVideoPlayer.NORMAL_ORIENTATION = EChatCore.getInstance().getOrientation();

                        JZVideoPlayer videoPlayer = JZVideoPlayerStandard.startFullscreen(getActivity(), CustomVideoPlayerStandard.class, dataSource);
                        // Registers this bridge so the player's long-press download reaches
                        // onPreDownload.
                        if (videoPlayer instanceof CustomVideoPlayerStandard){
                            ((CustomVideoPlayerStandard)videoPlayer).setDownloadCallback(VideoJsBridge.this);
                        }
                    }catch (Throwable e){
                        LogUtils.eTag("EChat_JSBridge", e);
                        ToastUtils.showShort(R.string.echat_play_video_fail);
                    }
                }
            }
        };

        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // Loads or creates the row for the key and stores type 3 and the download url,
                // keeping any file path already saved on an existing row.
                FileData localFechData = EChatCore.getInstance().getFileDao().load(key);
                if (localFechData == null){
                    localFechData = new FileData();
                }
                localFechData.setIdentityKey(key);
                localFechData.setType(3);
                localFechData.setUrl(downloadUrl);
                EChatCore.getInstance().getFileDao().save(localFechData);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                // Playback starts whether the database write succeeded or failed.
                ThreadUtils.runOnUiThread(action);
            }

            @Override
            public void onFail(Throwable t) {
                ThreadUtils.runOnUiThread(action);
                LogUtils.eTag("EChat_JSBridge", t);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    public final void downloadAndSave(String key,String fileName,String downloadUrl){

        ThreadUtils.executeByIo(new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // A row whose path points to an existing regular file is copied to the movies
                // collection without downloading again.
                FileData localDBFile =  EChatCore.getInstance().getFileDao().load(key);
                if (localDBFile != null){
                    String filePath = localDBFile.getFilePath();
                    if (!TextUtils.isEmpty(filePath)){
                        File file = new File(filePath);
                        if (file.exists() && !file.isDirectory()){
                            LogUtils.iTag("EChat_JSBridge","[Video] copy to public dir, filename ->" + fileName);
                            return EChatCoreUtils.saveFile2Movies(getActivity(), filePath, null,fileName);
                        }
                    }
                }
                // A missing row is created and saved before the download; an existing row whose
                // file is missing is reused as it is.
                if (localDBFile == null){
                    localDBFile = new FileData();
                    localDBFile.setUrl(downloadUrl);
                    localDBFile.setType(3);
                    localDBFile.setIdentityKey(key);
                    EChatCore.getInstance().getFileDao().save(localDBFile);
                    LogUtils.iTag("EChat_JSBridge","[Video] save url and key to db, key -> " + key);
                }
                //先下载再保存
                File file =  DownloadImpl.getInstance(getActivity())
                        .url(downloadUrl)
                        .target(new File(EChatCoreUtils.getVideoDstFilePath()), fileName)
                        .setEnableIndicator(false)
                        .get();

                // The downloaded file lands in the app's video directory under fileName. Its path
                // is stored on the row so a later save copies it instead of downloading again.
                LogUtils.iTag("EChat_JSBridge","[Video] Download to App internal dir");

                localDBFile.setFilePath(file.getAbsolutePath());
                EChatCore.getInstance().getFileDao().save(localDBFile);
                return EChatCoreUtils.saveFile2Movies(getActivity(), file.getAbsolutePath(), null,fileName);
            }

            @Override
            public void onSuccess(Boolean result) {
                LogUtils.iTag("EChat_JSBridge","[Video] Download and save resulet ->" + result);
                if (result) {
                    ToastUtils.showShort(R.string.echat_save_success);
                }else {
                    ToastUtils.showShort(R.string.echat_save_fail);
                }
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_JSBridge","[Video] Download and save error !",t);
                ToastUtils.showShort(R.string.echat_save_fail);
            }

            @Override
            public void onCancel() {

            }
        });



    }

    @Override
    public String getErrorFunctionName() {
        return VIDEO_TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public int getType() {
        return 4;
    }

    /**
     * Lets callers choose the mode, for example MODE_EXTERNAL; the two-argument constructor always
     * uses MODE_INTERNAL.
     */
    public VideoJsBridge(Activity activity, AgentWeb agentWeb,int mode) {
        super(activity, agentWeb);
        this.mode = mode;
    }
}
