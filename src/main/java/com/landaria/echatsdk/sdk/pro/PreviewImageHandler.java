/*
 * Opens a full-screen image viewer when the page calls previewImage with a JSON image message. A
 * BrowserLoader set on EChatSDK takes over the whole preview. Otherwise showPreview runs on an IO
 * thread and turns each image into an ImageModel, choosing among the original URL, a local file, a
 * file cached in the file store, or the big image. It then shows an ImageBrowser with the SDK's
 * image engine, storage permission handling and an orientation taken from the core. The previewing
 * flag stops a second preview from being built while one is in progress.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.model.ImageMessage;
import com.landaria.echatsdk.core.utils.FileUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.imagebrowserlibrary.ImageBrowser;
import com.landaria.echatsdk.imagebrowserlibrary.listeners.IRequestPermission;
import com.landaria.echatsdk.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageBrowserConfig;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageModel;
import com.landaria.echatsdk.utils.pub.imagebrowser.IBImageEngine;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.io.File;
import java.util.ArrayList;

public class PreviewImageHandler extends BaseJsBridge {

    public static final String handlerName = "previewImage";

    public PreviewImageHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Maps the core orientation to the browser's: -1 or 4 allow all orientations, 1 is portrait,
     * and any other value, such as 0, is landscape.
     */
    private ImageBrowserConfig.ScreenOrientationType getScreenOrientationType() {
        int orientationType = EChatCore.getInstance().getOrientation();
        if (orientationType == -1 || orientationType == 4) {
            return ImageBrowserConfig.ScreenOrientationType.Screenorientation_All;
        } else if (orientationType == 1) {
            return ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;
        } else {
            return ImageBrowserConfig.ScreenOrientationType.Screenorientation_Landscape;
        }
    }

    @Override
    public String handleJsCall(String param) {
        if (DebugConfig.isDebugFlag()) {
            LogUtils.iTag("EChat_JSBridge", "[DEBUG] PreviewImage: " + param);
        }
        try {
            // A parse or loader exception is caught below and only logged, so the page gets null
            // and no preview.
            ImageMessage imageMessage = ImageMessage.parseObject(param, ImageMessage.class);
            if (EChatSDK.getBrowserLoader() != null) {
                EChatSDK.getBrowserLoader().preview(getHostActivity(), imageMessage);
            } else {
                ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {

                    @Override
                    public Object doInBackground() throws Throwable {
                        showPreview(imageMessage);
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onCancel() {
                        // Clears the flag when the task ends without showPreview finishing, so a
                        // later call can preview again.
                        previewing = false;
                    }

                    @Override
                    public void onFail(Throwable t) {
                        LogUtils.eTag("EChat_JSBridge", t);
                        previewing = false;
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }

        return null;
    }

    /**
     * Set and checked inside synchronized showPreview and cleared from the task callbacks;
     * volatile so those threads see the latest value.
     */
    private volatile boolean previewing = false;

    private synchronized void showPreview(ImageMessage imageMessage) {
        // An empty or missing url list returns before the flag is set, so it never blocks later
        // calls.
        if (imageMessage == null || imageMessage.getUrls() == null || imageMessage.getUrls().size() == 0) {
            return;
        }

        // A call that arrives while a preview is being built is dropped rather than queued.
        if(previewing) {
            return;
        }
        previewing = true;
        // Converts the page's 1-based current index to 0-based and clamps it at 0: current 3
        // becomes 2, and 0 or 1 both become 0.
        imageMessage.setCurrent(imageMessage.getCurrent() - 1 >= 0 ? imageMessage.getCurrent() - 1 : 0);
        ArrayList<ImageModel> imageModels = new ArrayList<>();
        FileDataSource fileRepo = EChatCore.getInstance().getFileDao();
        for (ImageMessage.Image image : imageMessage.getUrls()) {
            ImageModel imageModel = new ImageModel();
            imageModel.setCurrentUrl(image.getBigImg());
            imageModel.setOriginUrl(image.getSourceImg());
            imageModel.setFileName(image.getFileName());
            imageModel.setIdentityKey(image.getIdentityKey());
            // Counts as local only when a path is given and a file exists at it.
            boolean local = TextUtils.isEmpty(image.getLocalFile()) ? false : FileUtils.isFileExists(image.getLocalFile());
            // Sources are tried in order. An image flagged as original uses sourceImg; failing
            // that, an existing local file is used. With an identityKey, a file store entry whose
            // path exists comes next. Otherwise currentUrl stays bigImg.
            if (image.getIsOrignal() == 1) {
                imageModel.setCurrentUrl(image.getSourceImg());
                imageModel.setOriginImage(true);
            } else if (local) {
                imageModel.setCurrentUrl(image.getLocalFile());
                imageModel.setOriginImage(true);
            } else if (!TextUtils.isEmpty(image.getIdentityKey())) {
                FileData data = fileRepo.load(image.getIdentityKey());
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getFilePath()) && new File(data.getFilePath()).exists()) {
                        imageModel.setCurrentUrl(data.getFilePath());
                        imageModel.setOriginImage(true);
                    }
                } else {
                    // With no entry yet for this identityKey, one is saved with the source URL and
                    // type 1, while this preview keeps the big image.
                    data = new FileData();
                    data.setIdentityKey(image.getIdentityKey());
                    data.setUrl(image.getSourceImg());
                    data.setType(1);
                    fileRepo.save(data);
                }
            }

            // An image with no smallImg falls back to sourceImg unless it is already set to an
            // original source.
            if (TextUtils.isEmpty(image.getSmallImg())) {
                if (!imageModel.isOriginImage()) {
                    imageModel.setCurrentUrl(image.getSourceImg());
                    imageModel.setOriginImage(true);
                }
            }
            imageModels.add(imageModel);
        }

        ImageBrowser.with(getHostActivity())
                .setRequestPermissionLoader(new IRequestPermission() {
                    @Override
                    public void request(Activity activity, OnPermissionCallback callback, String... permissions) {
                        EPermissions.with(activity)
                                .permission(EPermissionHelper.getEChatStoragePermissions(getHostActivity()))
                                .interceptor(new RealPermissionInterceptor(getHostActivity()))
                                .request(callback);
                    }
                })
                .setIndicatorHide(true)
                .setUseEChatShadeView(true)
                .setCurrentPosition(imageMessage.getCurrent())
                .setImageEngine(new IBImageEngine())
                .setImageModelList(imageModels)
                .setScreenOrientationType(getScreenOrientationType())
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        LogUtils.iTag("EChat_JSBridge", "onPageSelected:" + position);
                    }
                })
                .setFullScreenMode(true)
                .show();

        // Cleared once show returns, so the next previewImage call can build a new viewer.
        previewing = false;
    }
}
