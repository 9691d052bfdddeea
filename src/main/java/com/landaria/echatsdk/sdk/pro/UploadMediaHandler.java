/*
 * Handles the web page's "uploadMedia" bridge call and turns the photos or videos the user picks
 * into chat messages queued for upload. handleJsCall parses the JSON request, records the
 * work-order token and nonce, and opens the camera or the gallery once permissions are requested.
 * The host activity later forwards each picker or camera result to onActivityResult, which routes
 * it by request code. Images go through compressImages on an IO thread, videos go straight to the
 * video builders, and each item is saved as a ChatMessage, announced to the page as
 * "prepareUpload" and passed to EChatUploadService. The uploading flag blocks a second request
 * while one is in progress, and failures are reported to the page through sendErrorCallback.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.echat.matisse.Matisse;
import com.echat.matisse.MimeType;
import com.echat.matisse.internal.entity.CaptureStrategy;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.blankj.utilcode.util.ConvertUtils;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.landaria.echatsdk.core.utils.FileUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.landaria.echatsdk.core.utils.RomUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.landaria.echatsdk.core.utils.luban.Luban;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.ImageLocalMsg;
import com.landaria.echatsdk.model.local.VideoLocalMsg;
import com.landaria.echatsdk.service.EChatUploadService;
import com.landaria.echatsdk.ui.camera.CameraActivity;
import com.landaria.echatsdk.utils.pub.PickerCase;
import com.landaria.echatsdk.utils.pub.matisse.GeneralImageEngine;
import com.landaria.echatsdk.utils.pub.matisse.GifSizeFilter;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadMediaHandler extends BaseJsBridge {

    private static final String TAG = "EChat_JSBridge";

    /**
     * Reported as errorFunctionName in every errorCallback payload, so the page can tell which
     * bridge call failed.
     */
    public static final String UPLOAD_MEDIA_FUNCTION = "uploadMedia";
    /**
     * The package whose pick activity startHuaweiPicker looks for among the activities that answer
     * ACTION_PICK.
     */
    public static final String HUAWEI_GALLERY_PACKAGE = "com.android.gallery3d";
    /**
     * Values for the type field; the two-argument constructor uses TYPE_CAMERA.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;

    public final int type;

    /**
     * A single dialog shared by every showProgress and dismissProgress call; it is created lazily
     * and only touched inside runnables that run on the UI thread.
     */
    public ProgressDialog progressDialog;

    /**
     * Re-entry guard: set when a request is accepted, and cleared on rejection, after the
     * permission step, and at the end of every onActivityResult.
     */
    public boolean uploading;
    /**
     * True when the current request carried a token or a nonce; every message builder copies it
     * into the local message and uses it to choose the stored message's show value.
     */
    public boolean isOrder;

    public UploadMediaHandler(Activity context, AgentWeb agentWeb) {
        this(context, agentWeb, TYPE_CAMERA);
    }

    /**
     * Starts with no upload in progress and not in work-order mode; handleJsCall sets both flags
     * for each request.
     */
    public UploadMediaHandler(Activity context, AgentWeb agentWeb, int type) {
        super(context, agentWeb);
        this.type = type;
        uploading = false;
        isOrder = false;
    }

    @Override
    public int getType() {
        return 8;
    }

    /**
     * Always returns null, so results reach the page only through later JS calls. Rejections
     * happen in order: no activity gives error type 1, a request already in progress is dropped
     * silently, and a body that is not JSON or names an unknown source gives error type 0. For
     * example, {"type":"gallery","maxNum":3,"token":"t"} opens the gallery with a limit of 3 in
     * work-order mode.
     */
    @Override
    public String handleJsCall(String jsValue) {
        if (DebugConfig.isDebugFlag()) {
            LogUtils.iTag(TAG, StringFormatter.format("[DEBUG] UploadMedia: ", jsValue));
        }
        // Checked before uploading is set, so a request without an activity never leaves the guard
        // raised.
        if (getActivity() == null) {
            sendErrorCallback(1);
            return null;
        }
        // A second call while the flag is set is ignored and gets no error callback.
        if (uploading) {
            return null;
        }

        uploading = true;

        //非Json数据直接返回异常
        try {
            // org.json is used here only to reject text that is not JSON, so that
            // JsonUtils.fromJson below always gets valid JSON.
            new JSONObject(jsValue);
        } catch (JSONException e1) {
            LogUtils.eTag(TAG, "UploadMedia parse error json!");
            resetUploading();
            sendErrorCallback(0);
            return null;
        }

        JSONObject json = JsonUtils.fromJson(jsValue);
        //来源: camera | gallery
        String from = json.optString("type");
        //选择图片的最大限制
        int maxNum = json.optInt("maxNum", 9);

        String token = json.optString("token");
        String nonce = json.optString("nonce");
        // A new WorkOrderToken is installed on every call, even when both values are empty;
        // notifyUploadService later reads the token and nonce back from this listener.
        EChatCore.getInstance().setChatListener(new WorkOrderToken(token, nonce));
        // Either value alone switches on work-order mode, for example a token "abc" with an empty
        // nonce.
        isOrder = !TextUtils.isEmpty(token) || !TextUtils.isEmpty(nonce);

        // 从相册或拍照选择
        if ("camera".equals(from) || "gallery".equals(from)) {
            openPicker(from, maxNum, isOrder);
        } else {
            // Any source other than "camera" or "gallery", including a missing type, clears the
            // guard and reports error type 0.
            resetUploading();
            sendErrorCallback(0);
        }
        return null;
    }

    /**
     * The type and isOrder parameters shadow the field and flag of the same names. For the
     * gallery, the storage outcome decides the picker: full grant opens the Huawei picker or
     * Matisse, "denied" (storage turned off in core) opens the system picker, and a refused
     * request only clears the guard. For the camera, CameraActivity opens only when every camera
     * permission is granted.
     */
    public void openPicker(String type, int maxNum, boolean isOrder) {
        final Activity context = getActivity();
        if ("gallery".equals(type)) {
            requestStorage(context, new PermissionCallback() {
                @Override
                public void onGranted() {
                    //宿主是华为手机而且是10.0的系统，使用默认智能相册
                    if (isHuawei10()) {
                        LogUtils.iTag(TAG, "UploadMedia: have permission to HUAWEI Pick App");
                        startHuaweiPicker(getActivity().getPackageManager());
                    } else {
                        LogUtils.iTag(TAG, "UploadMedia: have permission to internal picker");
                        openMatisse(getActivity(), maxNum);
                    }
                    // The guard is cleared as soon as a picker is launched, not when its result
                    // comes back.
                    resetUploading();
                }

                @Override
                public void onDenied() {
                    LogUtils.iTag(TAG, "UploadMedia: no permission to system picker");
                    // The system picker is the fallback when core has storage reading switched
                    // off.
                    openSystemPicker(getActivity());
                    resetUploading();
                }

                @Override
                public void onFinished() {
                    resetUploading();
                }
            });
        } else if ("camera".equals(type)) {
            String[] permissions = EPermissionHelper.getEChatCameraPermissions(context);
            EPermissions.with(context)
                    .permission(permissions)
                    .interceptor(new RealPermissionInterceptor(getActivity()))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> granted, boolean all) {
                            // With a partial grant nothing is opened.
                            if (all) {
                                openCamera();
                            }
                        }

                        @Override
                        public void onDenied(List<String> denied, boolean never) {
                            resetUploading();
                        }
                    });
        }
    }

    /**
     * Outcome hooks for requestStorage: onGranted when storage can be read, onDenied when storage
     * access is switched off in core, and onFinished when the user refuses the permission request.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
        void onFinished();
    }

    /**
     * The action must not be null; ObjectUtils.requireNonNull throws before any check is made.
     */
    public final void requestStorage(Activity activity, PermissionCallback action) {

        ObjectUtils.requireNonNull(action);

        // Android KitKat 以下无需申请存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat no runtime request is made and the action runs at once.
            action.onGranted();
            return;
        }

        //存储业务关闭 就 不授权了
        if (!EChatCore.getInstance().hasReadStoragePermission()) {
            // This is not a user refusal: openPicker reacts to it by opening the system picker,
            // which needs no storage permission.
            action.onDenied();
            return;
        }

        String[] permissions = EPermissionHelper.getEChatStoragePermissions(activity);

        EPermissions.with(activity)
                .permission(permissions)
                .interceptor(new RealPermissionInterceptor(getActivity()))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            action.onGranted();
                        }
                    }

                    // A refusal calls onFinished rather than onDenied, so the caller only clears
                    // its guard and opens no picker.
                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        //保证其他权限也能执行onFinished方法
                        action.onFinished();
                    }
                });
    }

    /**
     * The result comes back under REQUEST_CODE_FROM_WX_CAMERA and is handled by onWxCameraResult.
     */
    public final void openCamera() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        long maxSize = UploadParamManager.SingletonHolder.getInstance().getUploadFileSize();
        // A configured size of 0 means no limit was set, so the camera gets 5 * 1024 * 1024 =
        // 5242880 bytes; any other value is passed through unchanged.
        long cameraSize = maxSize == 0 ? 5 * 1024 * 1024 : maxSize;
        intent.putExtra("extra_size", cameraSize);
        getActivity().startActivityForResult(intent,
                EChatConstants.REQUEST_CODE_FROM_WX_CAMERA);
    }

    /**
     * 先判断华为手机原版系统版本是否为10.0
     */
    public final boolean isHuawei10() {

        // Only the major ROM version is compared. For example, "10.0.1" splits into ["10","0","1"]
        // and matches, while "11.0" and an empty version do not.
        if (RomUtils.isHuawei() || RomUtils.isHarmony()) {

            String versionName = RomUtils.getRomInfo().getVersion();
            // The dot is escaped because String.split takes a regular expression.
            String[] versionArray = versionName.split("\\.");

            if (versionArray.length > 0 &&
                    "10".equals(versionArray[0])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开华为智能相册选择器
     */
    public final void startHuaweiPicker(PackageManager pm) {
        // Pick activities are resolved for image content first, only to find the class name inside
        // the target package.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        String className = null;
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo ri : activities) {
            if (HUAWEI_GALLERY_PACKAGE.equals(ri.activityInfo.packageName)) {
                className = ri.activityInfo.name;
                break;
            }
        }
        // When the package has no pick activity, the method logs and returns without starting
        // anything, and no result ever arrives.
        if (TextUtils.isEmpty(className)) {
            LogUtils.eTag(TAG, "This HUAWEI device is not any pick software");
            return;
        }
        // An explicit component and package make the intent go to that gallery and not to a
        // chooser.
        intent.setComponent(new ComponentName(HUAWEI_GALLERY_PACKAGE, className));
        intent.setPackage(HUAWEI_GALLERY_PACKAGE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("video/*;image/*");

        getActivity().startActivityForResult(intent,
                EChatConstants.REQUEST_CODE_FROM_SYSTEM_PICKER);
    }

    /**
     * Opens the generic content picker; its result arrives under REQUEST_CODE_FROM_SYSTEM_PICKER
     * and is handled by onSystemPickerResult.
     */
    public final void openSystemPicker(Activity activity) {
        PickerCase.getContent(activity, false,
                EChatConstants.REQUEST_CODE_FROM_SYSTEM_PICKER);
    }

    /**
     * Opens the Matisse picker; its result is handled by onMatisseResult. The chosen types are
     * media-type exclusive, so a selection is either images or videos, never both; this is what
     * lets onMatisseResult inspect only the first URI.
     */
    public final void openMatisse(final Activity activity, int maxNum){

        //图片选择的数量
        int thumbnailTotal = 9;
        // A missing or non-positive maxNum falls back to 9 images; for example, 0 gives 9 and 4
        // gives 4.
        if(maxNum > 0){
            thumbnailTotal = maxNum;
        }

        //屏幕方向
        int orientation = EChatCore.getInstance().getOrientation();
        // In-picker capture is offered only below Lollipop; on newer systems the camera path goes
        // through CameraActivity.
        boolean hasSystemCamera = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        Matisse.from(activity)
                .choose(MimeType.ofAll(), true)
                .theme(R.style.Matisse_EChat)
                .capture(hasSystemCamera)
                .captureStrategy(new CaptureStrategy(true, activity.getPackageName() + ".EChatProvider"))
                .countable(false)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .thumbnailScale(0.85f)
                .restrictOrientation(orientation)
                .originalEnable(true)
                .autoHideToolbarOnSingleTap(true)
                .imageEngine(new GeneralImageEngine())
                .maxFileSize(UploadParamManager.SingletonHolder.getInstance().getUploadFileSize())
                .setOnMaxFileSizeListener(() -> {
                    try {
                        // The byte limit is converted to whole megabytes for the message; for
                        // example, 10485760 bytes shows as 10. A failure while building or showing
                        // the toast is only logged.
                        String limitDesc = getActivity().getString(
                                R.string.echat_exceed_size_limit,
                                (int) ConvertUtils.byte2MemorySize(UploadParamManager.SingletonHolder.getInstance().getUploadFileSize(), 1048576));
                        if (!TextUtils.isEmpty(limitDesc)) {
                            ToastUtils.showShort(limitDesc);
                        }
                    }catch (Exception e1){
                        LogUtils.eTag(TAG, e1);
                    }
                })
                .maxSelectablePerMediaType(thumbnailTotal, 1)
                .forResult(EChatConstants.REQUEST_CODE_FROM_MATISSE);
    }

    public final void onHuaweiResult(int requestCode, int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (DebugConfig.isDebugFlag()) {
                LogUtils.iTag(TAG, "[DEBUG] UploadMedia:", data, uri);
            }
            int result;
            if(uri.toString().contains("video")) {
                result = EChatUtils2.checkUriFileStatus(getActivity(), uri);
                if (EChatUtils2.FileStatus.isLegal(result)) {
                    //制作缩略图
                    String imagePath = EChatCoreUtils.createThumbnailFromVideo(getActivity(), uri);
                    //发送视频数据
                    sendVideoUri(uri, imagePath);
                }else {
                    ToastUtils.showShort(EChatUtils2.FileStatus.getMessage(result));
                }
            }else {
                result = EChatUtils2.checkUriFileStatus(getActivity(), uri);
                if (EChatUtils2.FileStatus.isLegal(result)) {
                    // A single image still goes through compressImages, which takes a list.
                    compressImages(Arrays.asList(uri));
                }else {
                    ToastUtils.showShort(EChatUtils2.FileStatus.getMessage(result));
                }
            }
        } else {
            LogUtils.iTag(TAG, "UploadMedia: no data in huawei channel");
        }
    }

    /**
     * Whether the result is a video is decided from the first URI only, because the picker does
     * not mix media types. Below Android Q the items are handled as file paths, otherwise as
     * content URIs. Images marked original are sent one by one without compression. Otherwise
     * items that fail the size check are removed and the rest are compressed as one batch.
     */
    public final void onMatisseResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> uris = Matisse.obtainResult(data);

            boolean hasVideo = false;
            Set<MimeType> videoTypes = (MimeType.ofVideo());
            try {
                if (uris != null && !uris.isEmpty()) {
                    for (MimeType videoType : videoTypes) {
                        // A failure while checking the MIME type is logged and the selection is
                        // treated as images.
                        if (videoType.checkType(getActivity().getContentResolver(), uris.get(0))) {
                            hasVideo = true;
                            break;
                        }
                    }
                }
            }catch (Exception e1){
                LogUtils.eTag(TAG, e1);
            }

            if (hasVideo) {
                int result;
                // Below Q a real file path is available, so the video's size is checked from the
                // file and it is sent as a file.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    //大于等于Q无法拿到视频的真实路径地址
                    String path = Matisse.obtainPathResult(data).get(0);
                    result = EChatUtils2.checkFileStatus(FileUtils.getFileLength(path), path);
                    if (EChatUtils2.FileStatus.isLegal(result)) {
                        //制作缩略图
                        String imagePath = EChatCoreUtils.createThumbnailFromVideo(path);
                        //发送视频数据
                        sendVideoFile(path, imagePath);
                    }else {
                        ToastUtils.showShort(EChatUtils2.FileStatus.getMessage(result));
                    }
                } else {
                    // Only the first item is sent, since at most one video can be selected.
                    Uri uri = Matisse.obtainResult(data).get(0);

                    result = EChatUtils2.checkUriFileStatus(getActivity(), uri);
                    if (EChatUtils2.FileStatus.isLegal(result)) {
                        //制作缩略图
                        String imagePath = EChatCoreUtils.createThumbnailFromVideo(getActivity(), uri);
                        //发送视频数据
                        sendVideoUri(uri, imagePath);
                    }else {
                        ToastUtils.showShort(EChatUtils2.FileStatus.getMessage(result));
                    }
                }
            } else {
                final boolean isOriginal = Matisse.obtainOriginalState(data);

                // 图片分支
                int result;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    List<String> paths = Matisse.obtainPathResult(data);
                    if (paths != null && paths.size() > 0) {
                        Iterator<String> iterator = paths.iterator();
                        while(iterator.hasNext()){
                            String path = iterator.next();
                            result = EChatUtils2.checkFileStatus(FileUtils.getFileLength(path), path);
                            if (EChatUtils2.FileStatus.isLegal(result)) {
                                //原图的uri
                                if(isOriginal) {

                                    // A path that is really a content string is sent as a URI; a
                                    // plain path is sent as a local file.
                                    if (EChatCoreUtils.isContent(path)) {
                                        Uri uri = Uri.parse(path);
                                        sendImageUri(uri);
                                    } else {
                                        saveImageFile(path);
                                    }
                                }
                            } else {
                                if (isOriginal) {
                                    // For originals an oversized item is toasted and skipped, but
                                    // the loop goes on with the next one.
                                    ToastUtils.showShort(EChatUtils2.FileStatus.getMessage(result));
                                }else {
                                    // The iterator's remove is used so the list can be trimmed
                                    // while it is being walked; the trimmed list is what gets
                                    // compressed.
                                    iterator.remove();
                                }
                            }
                        }

                        // Compression runs only after the loop, once for all the remaining items.
                        // An empty list is still passed on.
                        if(!isOriginal){
                            compressImages(paths);
                        }
                    }
                } else {
                    List<Uri> uris2 = Matisse.obtainResult(data);
                    if (uris2 != null && uris2.size() > 0) {
                        Iterator<Uri> iterator = uris2.iterator();
                        while(iterator.hasNext()){
                            Uri uri = iterator.next();
                            result = EChatUtils2.checkUriFileStatus(getActivity(), uri);
                            if (EChatUtils2.FileStatus.isLegal(result)) {
                                //原图的uri
                                if(isOriginal) {
                                    sendImageUri(uri);
                                }
                            } else {
                                if (isOriginal) {
                                    ToastUtils.showShort(EChatUtils2.FileStatus.getMessage(result));
                                }else {
                                    // Non-original URIs that fail the check are dropped without a
                                    // toast.
                                    iterator.remove();
                                }
                            }
                        }

                        if(!isOriginal){
                            compressImages(uris2);
                        }
                    }
                }
            }
        } else {
            LogUtils.dTag(TAG, "UploadMedia: no data in Matisse channel");
        }
    }

    /**
     * Same "video" substring test as the Huawei path, but the size check runs before the type is
     * known. A cancelled pick produces nothing, and no log either.
     */
    public final void onSystemPickerResult(int requestCode,int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            boolean isVideo = uri.toString().contains("video");
            int result = EChatUtils2.checkUriFileStatus(getActivity(), uri);
            if (EChatUtils2.FileStatus.isLegal(result)) {
                if(isVideo){
                    //制作缩略图
                    String imagePath = EChatCoreUtils.createThumbnailFromVideo(getActivity(), uri);
                    //发送视频数据
                    sendVideoUri(uri, imagePath);
                }else {
                    // A single image still goes through compressImages, which takes a list.
                    compressImages(Arrays.asList(uri));
                }
            }else {
                ToastUtils.showShort(EChatUtils2.FileStatus.getMessage(result));
            }
        }
    }

    /**
     * resultCode 101 brings back only an image path; 102 brings back a video path together with an
     * image path, which is used as the video's cover. Other result codes are ignored.
     */
    public final void onWxCameraResult(int requestCode,int resultCode, Intent data){
        if (data != null) {
            String imageUri, videoUri;
            if (resultCode == 101) {
                imageUri = CameraActivity.getImagePath(data);
                // An empty image path sends nothing.
                if (!TextUtils.isEmpty(imageUri)) {
                    if (EChatCoreUtils.isContent(imageUri)) {
                        sendImageUri(Uri.parse(imageUri));
                    }else {
                        saveImageFile(imageUri);
                    }

                }

            } else if (resultCode == 102) {
                imageUri = CameraActivity.getImagePath(data);
                videoUri = data.getStringExtra("extra_result_video_path");
                // If either the cover or the video string is a content URI, the video is checked
                // and sent as a URI; otherwise both are treated as file paths.
                if(EChatCoreUtils.isContent(imageUri) || EChatCoreUtils.isContent(videoUri)){
                    Uri uri = Uri.parse(videoUri);
                    int result = EChatUtils2.checkUriFileStatus(getActivity(), uri);
                    if (EChatUtils2.FileStatus.isLegal(result)) {
                        //数据发送到服务器
                        sendVideoUri(uri, imageUri);
                    }else {
                        ToastUtils.showShort(EChatUtils2.FileStatus.getMessage(result));
                    }
                }else {
                    int result = EChatUtils2.checkFileStatus(FileUtils.getFileLength(videoUri), videoUri);
                    if (EChatUtils2.FileStatus.isLegal(result)) {
                        //数据发送到服务器
                        sendVideoFile(videoUri, imageUri);
                    }else {
                        ToastUtils.showShort(EChatUtils2.FileStatus.getMessage(result));
                    }
                }
            }
        } else {
            LogUtils.dTag(TAG, "UploadMedia: no data in wx camera");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each result by the request code it was started with; unknown codes fall through
        // to the reset.
        if (requestCode == EChatConstants.REQUEST_CODE_FROM_SYSTEM_GALARY) {
            onHuaweiResult(requestCode, resultCode, data);
        } else if (requestCode == EChatConstants.REQUEST_CODE_FROM_MATISSE) {
            onMatisseResult(requestCode, resultCode, data);
        } else if (requestCode == EChatConstants.REQUEST_CODE_FROM_SYSTEM_PICKER) {
            onSystemPickerResult(requestCode, resultCode, data);
        } else if (requestCode == EChatConstants.REQUEST_CODE_FROM_WX_CAMERA) {

            onWxCameraResult(requestCode, resultCode, data);
        }

        // Runs for every result, so the guard is cleared even when nothing is sent.
        resetUploading();
    }

    /**
     * 压缩图片后逐个发送
     * @param imageUrlList 图片路径或Uri列表
     */
    public final <T> void compressImages(final List<T> imageUrlList){
        // Accepts either file paths or URIs. Compression runs on an IO thread while a
        // non-cancelable dialog is shown. Each compressed result is sent as it comes, and the
        // dialog is dismissed whether the task succeeds, is cancelled or fails.
        LogUtils.iTag(TAG, "UploadMedia: compress image");

        showProgress(getActivity(), "正在处理", false);

        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.iTag(TAG, "UploadMedia: compress image end");
                dismissProgress(getActivity());
            }

            @Override
            public void onCancel() {
                dismissProgress(getActivity());
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag(TAG, t);
                dismissProgress(getActivity());
            }

            @Override
            public String doInBackground() throws Throwable {
                String picturePath = EChatCoreUtils.getUploadFilePath();
                // Output files go to the upload directory; sizes up to the ignoreBy threshold are
                // left as they are.
                List<?> results = Luban.with(getActivity())
                        .load(imageUrlList)
                        .setTargetDir(picturePath)
                        .ignoreBy(2048)
                        .get();
                File file;
                // Results may be URIs or Files. Each one starts its own IO task through the send
                // methods, so messages are saved independently of this loop. Any other result type
                // is only logged.
                for (Object result : results) {
                    if (result instanceof Uri) {
                        sendImageUri((Uri) result);
                    } else if (result instanceof File) {
                        file = (File) result;
                        saveImageFile(file.getAbsolutePath());
                    } else {
                        LogUtils.wTag(TAG, "UploadMedia: compress image result class:" +
                                result.getClass());
                    }
                }
                // The return value is unused; only the completion callbacks matter.
                return null;
            }
        });
    }

    /**
     * Resolves the message from a string resource and shows a non-cancelable dialog.
     */
    public void showProgressWithRes(Activity activity, int stringId) {
        showProgress(activity, activity.getString(stringId), false);
    }

    public void showProgress(Activity activity, String message) {
        showProgress(activity, message, false);
    }
    /**
     * Can be called from any thread; the work is always done on the UI thread. Reusing the
     * existing dialog means a second call only updates its message and cancelable flag.
     */
    public void showProgress(final Activity activity, final String message, final boolean cancelable) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Nothing is shown for a finishing or destroyed activity.
                if (isActivityGone(activity)) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                }
                progressDialog.setCancelable(cancelable);
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        };
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.runOnUiThread(runnable);
        }
    }

    public void dismissProgress(final Activity activity) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Returns early when no dialog is showing or the activity is gone; in those cases
                // the field keeps its dialog.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    return;
                }
                if (isActivityGone(activity)) {
                    return;
                }
                progressDialog.dismiss();
                progressDialog.cancel();
                // Clearing the field makes the next showProgress create a new dialog.
                progressDialog = null;
            }
        };
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.runOnUiThread(runnable);
        }
    }

    /**
     * 发送本地图片文件
     * @param path
     */
    public final void saveImageFile(String path){

        // The file name is the last path segment; for example, "/sdcard/DCIM/a.jpg" gives "a.jpg".
        ImageLocalMsg localMsg = new ImageLocalMsg();
        localMsg.setLocalFile(path);
        localMsg.setFileName(new File(path).getName());
        localMsg.setOrder(isOrder);
        // Marks whether the message is built outside the chat process; in that case
        // notifyUploadService also passes the id, token and nonce to the service.
        localMsg.setOtherProcess(!EChatCoreUtils.isChatProcess());
        sendImageMessage(localMsg);
    }

    /**
     * Copies a content URI into a "test" folder under the external app cache, or under the
     * internal cache when the external path is empty. The name is built from a timestamp and the
     * file's display name, and a toast is shown only when the write succeeds.
     */
    @Deprecated
    public final void copyToInternalStorage(final Uri uri) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    ToastUtils.showShort("copy到内部存储成功");
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag(TAG, t);
            }

            @Override
            public Boolean doInBackground() throws Throwable {
                String path = PathUtils.getExternalAppCachePath();
                if (TextUtils.isEmpty(path)) {
                    path = PathUtils.getInternalAppCachePath();
                }
                File dir = new File(path, "test");
                String fileName = EChatCoreUtils.buildTimestampFileName("Test",
                        EChatCoreUtils.queryUriFileName(getActivity(), uri));
                return FileIOUtils.writeFileFromIS(new File(dir, fileName), getActivity().getContentResolver().openInputStream(uri));
            }
        });

    }

    /**
     * Builds a video message from local file paths and hands it to sendVideoMessage. The activity
     * must be a ChatContext, because the company id comes from it. The cover fields are filled
     * only when a thumbnail path exists.
     */
    public final void sendVideoFile(String videoPath, String imagePath){

        Activity activity = getActivity();
        ChatContext context = (ChatContext)activity;
        final long companyId = context.getCompanyId();

        VideoLocalMsg localMsg = new VideoLocalMsg();

        if(!TextUtils.isEmpty(imagePath)) {
            localMsg.setLocalThumbnailName(new File(imagePath).getName());
            //本地封面
            localMsg.setLocalThumbnailPath(imagePath);
        }

        //文件名称
        localMsg.setFileName(new File(videoPath).getName());
        //视频名称
        localMsg.setLocalVideoName(new File(videoPath).getName());
        //视频路径
        localMsg.setLocalVideoPath(videoPath);
        //消息类型
        localMsg.setMsgType(1);
        //发送中的状态
        localMsg.setSendStatus(2);

        //visitorId
        localMsg.setVisitorId(EChatCore.getInstance().getVisitorId2());
        // The long company id is narrowed to int for the local message, while the full long is
        // passed on to the query in sendVideoMessage.
        localMsg.setCompanyId((int) companyId);
        localMsg.setOrder(isOrder);
        localMsg.setOtherProcess(!EChatCoreUtils.isChatProcess());
        //创建视频实体类成功后缓存数据
        sendVideoMessage(localMsg, companyId);
    }

    /**
     * The same as sendVideoFile, except that the names are looked up from the content resolver and
     * the video path field holds the URI string.
     */
    public final void sendVideoUri(Uri uri, String imagePath){

        Activity activity = getActivity();
        ChatContext context = (ChatContext)activity;
        final long companyId = context.getCompanyId();

        VideoLocalMsg localMsg = new VideoLocalMsg();

        if(!TextUtils.isEmpty(imagePath)) {
            //封面名称
            localMsg.setLocalThumbnailName(new File(imagePath).getName());
            //本地封面
            localMsg.setLocalThumbnailPath(imagePath);
        }

        //视频名称
        localMsg.setFileName(EChatCoreUtils.queryUriFileName(getActivity(), uri));
        //视频名称
        localMsg.setLocalVideoName(EChatCoreUtils.queryUriFileName(getActivity(), uri));
        //视频路径
        localMsg.setLocalVideoPath(uri.toString());
        //消息类型
        localMsg.setMsgType(1);
        //发送中的状态
        localMsg.setSendStatus(2);

        //访客id
        localMsg.setVisitorId(EChatCore.getInstance().getVisitorId2());
        localMsg.setCompanyId((int) companyId);
        localMsg.setOrder(isOrder);
        localMsg.setOtherProcess(!EChatCoreUtils.isChatProcess());
        //创建视频实体成功后缓存数据
        sendVideoMessage(localMsg, companyId);
    }


    /**
     * On an IO thread, builds and stores a ChatMessage for the video, reads it back to get its
     * echatId, and queues the local message with UploadParamManager. Back on the main thread, the
     * stored message is sent to the page as "prepareUpload" and the upload service is started. A
     * failure anywhere in the background step gives error type 1.
     */
    public final void sendVideoMessage(VideoLocalMsg imageLocalMsg, long companyId) {

        if (imageLocalMsg == null) {
            return;
        }

        Log.i(TAG, "UploadMedia: 发送媒体文件 工单 -> " + imageLocalMsg.isOrder());

        //创建对应的缓存数据列表
        ThreadUtils.executeByIo(new ThreadUtils.Task<ChatMessage>() {
            @Override
            public void onSuccess(ChatMessage result) {
                //显示原生文本到h5方法到聊天界面中
                if (DebugConfig.isDebugFlag()) {
                    Log.i(TAG, "[DEBUG] 上传 转发H5数据: " + result);
                }
                // The payload has the form {"functionName":"prepareUpload","value":<message>}.
                HashMap hashMap = new HashMap();
                hashMap.put("functionName", "prepareUpload");
                hashMap.put("value", result);
                callJSFunction(GsonUtils.toJson(hashMap));

                //发送到上传媒体文件
                notifyUploadService(result);
            }

            @Override
            public ChatMessage doInBackground() throws Throwable {

                ChatMessageRepository messageRepository = EChatCore.getInstance().getMessageDao();
                // The new message reuses the visitor's latest stored time; the current time is
                // used only when no positive time exists.
                Long createTime = messageRepository.getLastTimeByVisitor(imageLocalMsg.getVisitorId());

                if (createTime == null || createTime <= 0) {
                    createTime = TimeUtils.getNowMills();
                }

                //初始化发送消息体
                ChatMessage chatMessage = new ChatMessage();
                //创建存储上行消息的时间
                chatMessage.setCreateTime(createTime);
                chatMessage.updateTm();
                chatMessage.setVisitorId(imageLocalMsg.getVisitorId());
                chatMessage.setCompanyId(imageLocalMsg.getCompanyId());
                //文件消息
                chatMessage.setClientFileId(imageLocalMsg.getClientFileId());
                //消息的创建就是为了发送消息用的,所以这里的状态暂时是发送中
                chatMessage.setSendStatus(imageLocalMsg.getSendStatus());
                // Show is decided by the handler's isOrder field as it stands when this task runs:
                // 0 for work-order uploads, 1 otherwise.
                chatMessage.setIsForward(1);
                //伪客户端消息 自己发给自己看的数据
                if (isOrder) {
                    chatMessage.setShow(0);
                } else {
                    chatMessage.setShow(1);
                }
                // Video messages are stored with et "162"; image messages use "161".
                chatMessage.setEt("162");
                chatMessage.setMt(null);
                //保存数据到chatMessage
                Map map = GsonUtils.fromJson(imageLocalMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
                chatMessage.setData(
                        map
                );
                // The new message takes the visitor's highest stored mid.
                chatMessage.setMid(messageRepository.getLastMidByVisitor(chatMessage.getVisitorId()));
                //保存这条消息, 下面按 clientFileId 取回它的 echatId
                messageRepository.updateMessage(chatMessage);

                //根据clientfile,companyid得到数据
                EChatCore echatCore = EChatCore.getInstance();
                String visitorId = echatCore.getVisitorId2();
                ChatMessage result = messageRepository.getMessageByClientFileId(visitorId, companyId, imageLocalMsg.getClientFileId());
                // The echatId is filled in when the message is stored, so the copy is read back by
                // visitor, company and clientFileId to get it.
                chatMessage.setEchatId(result.getEchatId());

                // Queued only after the message row exists.
                UploadParamManager.SingletonHolder.getInstance().enqueueMsg(imageLocalMsg);

                return chatMessage;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

                LogUtils.eTag(TAG, "SDK UploadMedia error, create media msg failed", t);

                //处理上传异常的问题
                sendErrorCallback(1);
            }
        });
    }

    /**
     * Sends an image that is a content URI without a file name; sendImageMessage fills in the
     * type, status, visitor and company fields.
     */
    public final void sendImageUri(Uri uri){
        ImageLocalMsg localMsg = new ImageLocalMsg();
        localMsg.setLocalFile(uri.toString());
        localMsg.setOrder(isOrder);
        localMsg.setOtherProcess(!EChatCoreUtils.isChatProcess());
        sendImageMessage(localMsg);
    }

    /**
     * Follows the same steps as sendVideoMessage, but the company id is read from the activity
     * inside the background task, and the message type and sending status are set on the local
     * message there before it is serialized.
     */
    public final void sendImageMessage(ImageLocalMsg imageLocalMsg) {

        if (imageLocalMsg == null) {
            return;
        }

        Log.i(TAG, "UploadMedia: 发送媒体文件 工单 -> " + imageLocalMsg.isOrder());

        //创建对应的缓存数据列表
        ThreadUtils.executeByIo(new ThreadUtils.Task<ChatMessage>() {
            @Override
            public void onSuccess(ChatMessage result) {
                //显示原生文本到h5方法到聊天界面中
                if (DebugConfig.isDebugFlag()) {
                    Log.i(TAG, "[DEBUG] 上传 转发H5数据: " + result);
                }
                HashMap hashMap = new HashMap();
                hashMap.put("functionName", "prepareUpload");
                hashMap.put("value", result);
                callJSFunction(GsonUtils.toJson(hashMap));

                //发送到上传媒体文件
                notifyUploadService(result);
            }

            @Override
            public ChatMessage doInBackground() throws Throwable {

                ChatMessageRepository messageRepository = EChatCore.getInstance().getMessageDao();
                Long createTime = messageRepository.getLastTimeByVisitor(imageLocalMsg.getVisitorId());

                if (createTime == null || createTime <= 0) {
                    createTime = TimeUtils.getNowMills();
                }

                // The activity must be a ChatContext; otherwise the cast fails, onFail runs and
                // the page gets error type 1.
                Activity activity = getActivity();
                ChatContext context = (ChatContext)activity;
                long companyId = context.getCompanyId();

                // These fields must be set before toJSONString below, so that the stored data
                // includes them.
                imageLocalMsg.setMsgType(1);
                imageLocalMsg.setSendStatus(2);
                //访客id
                imageLocalMsg.setVisitorId(EChatCore.getInstance().getVisitorId2());
                imageLocalMsg.setCompanyId((int) companyId);

                //初始化发送消息体
                ChatMessage chatMessage = new ChatMessage();
                //创建存储上行消息的时间
                chatMessage.setCreateTime(createTime);
                chatMessage.updateTm();
                chatMessage.setVisitorId(imageLocalMsg.getVisitorId());
                chatMessage.setCompanyId(imageLocalMsg.getCompanyId());
                //文件消息
                chatMessage.setClientFileId(imageLocalMsg.getClientFileId());
                //消息的创建就是为了发送消息用的,所以这里的状态暂时是发送中
                chatMessage.setSendStatus(2);
                chatMessage.setIsForward(1);
                //伪客户端消息 自己发给自己看的数据
                if (isOrder) {
                    chatMessage.setShow(0);
                } else {
                    chatMessage.setShow(1);
                }
                //保存数据到chatMessage
                chatMessage.setEt("161");
                // The local message's JSON is flattened into a String-to-Object map that becomes
                // the stored message data.
                Map map = GsonUtils.fromJson(imageLocalMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
                chatMessage.setData(
                        map
                );
                // The new message takes the visitor's highest stored mid.
                chatMessage.setMid(messageRepository.getLastMidByVisitor(chatMessage.getVisitorId()));
                //保存这条消息, 下面按 clientFileId 取回它的 echatId
                messageRepository.updateMessage(chatMessage);

                //根据clientfile,companyid得到数据
                EChatCore echatCore = EChatCore.getInstance();
                String visitorId = echatCore.getVisitorId2();
                // Read back by clientFileId to get the echatId that was assigned when the message
                // was stored.
                ChatMessage result = messageRepository.getMessageByClientFileId(visitorId, companyId, imageLocalMsg.getClientFileId());
                chatMessage.setEchatId(result.getEchatId());

                UploadParamManager.SingletonHolder.getInstance().enqueueMsg(imageLocalMsg);

                return chatMessage;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

                LogUtils.eTag(TAG, "SDK UploadMedia error, create media msg failed", t);

                //处理上传异常的问题
                sendErrorCallback(1);
            }
        });
    }

    /**
     * Inside the chat process the service is started with no extras. Outside it, the service gets
     * the echatId plus the token and nonce that handleJsCall stored in the chat listener.
     */
    public final void notifyUploadService(ChatMessage chatMessage){
        Intent intent = new Intent(getActivity(), EChatUploadService.class);
        if(!EChatCoreUtils.isChatProcess()) {
            intent.putExtra("extra_echat_id", chatMessage.getEchatId());
            intent.putExtra("extra_token", EChatCore.getInstance().getChatListener().token);
            intent.putExtra("extra_nonce", EChatCore.getInstance().getChatListener().nonce);
        }
        //启动上传服务上传文件
        getActivity().startService(intent);
    }

    /**
     * Type 0 means an unusable request and type 1 means there was no activity or a message could
     * not be created. The page's callEchatJs receives
     * {"functionName":"errorCallback","value":{"errorFunctionName":"uploadMedia","type":n}} on the
     * UI thread, and nothing is sent while agentWeb is null.
     */
    public final void sendErrorCallback(int type){

        try {
            final JSONObject json = new JSONObject();
            JSONObject value = new JSONObject();
            value.putOpt("errorFunctionName", UPLOAD_MEDIA_FUNCTION);
            value.putOpt("type", type);
            json.putOpt("functionName", "errorCallback");
            json.putOpt("value", value);

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != agentWeb) {
                        agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", json.toString());
                    }
                }
            });

        }catch (JSONException e1){
            LogUtils.eTag(TAG, e1);
        }
    }

    /**
     * Clears the re-entry guard so the next uploadMedia call is accepted.
     */
    public final void resetUploading(){
        uploading = false;
    }

    /**
     * Reports false when no dialog has been created yet.
     */
    public boolean isProgressShowing() {
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isShowing();
    }

    public boolean isActivityGone(Activity activity) {
        // isDestroyed is only available from API 17, so older systems check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed() || activity.isFinishing();
        }
        return activity.isFinishing();
    }
}
