package com.landaria.echatsdk.imagebrowserlibrary;

import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.imagebrowserlibrary.listeners.IRequestPermission;
import com.landaria.echatsdk.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageBrowserConfig;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageModel;
import com.landaria.echatsdk.utils.pub.imagebrowser.IBImageEngine;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one per page: with(activity), the setters, then show().
 */
public class ImageBrowser {

    private final Activity activity;
    private final ImageBrowserConfig config = new ImageBrowserConfig();

    private ImageBrowser(Activity activity) {
        this.activity = activity;
    }

    public static ImageBrowser with(Activity activity) {
        return new ImageBrowser(activity);
    }

    /**
     * Asked for the storage permissions before a long-pressed picture is saved.
     */
    public ImageBrowser setRequestPermissionLoader(IRequestPermission requestPermission) {
        config.requestPermission = requestPermission;
        return this;
    }

    /**
     * Hides the "current / total" line.
     */
    public ImageBrowser setIndicatorHide(boolean hide) {
        config.indicatorHide = hide;
        return this;
    }

    /**
     * Lays the pictures on a dimmed shade instead of plain black.
     */
    public ImageBrowser setUseEChatShadeView(boolean use) {
        config.useEChatShadeView = use;
        return this;
    }

    public ImageBrowser setCurrentPosition(int position) {
        config.currentPosition = position;
        return this;
    }

    public ImageBrowser setImageEngine(IBImageEngine imageEngine) {
        config.imageEngine = imageEngine;
        return this;
    }

    public ImageBrowser setImageModelList(ArrayList<ImageModel> imageModels) {
        config.imageModelList = imageModels;
        return this;
    }

    public ImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        config.screenOrientationType = type;
        return this;
    }

    public ImageBrowser setOnPageChangeListener(OnPageChangeListener listener) {
        config.onPageChangeListener = listener;
        return this;
    }

    /**
     * Hides the status bar while browsing.
     */
    public ImageBrowser setFullScreenMode(boolean fullScreen) {
        config.fullScreenMode = fullScreen;
        return this;
    }

    /**
     * Opens the browser; can be called from any thread. Nothing opens without pictures.
     */
    public void show() {
        if (activity == null || config.imageModelList == null || config.imageModelList.isEmpty()) {
            return;
        }
        if (config.imageEngine == null) {
            config.imageEngine = new IBImageEngine();
        }
        ImageBrowserActivity.config = config;
        activity.startActivity(new Intent(activity, ImageBrowserActivity.class));
    }
}
