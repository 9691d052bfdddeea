/*
 * Holds the settings that ImageBrowser's setters fill. show() hands this same object to
 * ImageBrowserActivity, which reads it in onCreate and again later, when pages are built or
 * pictures saved.
 */
package com.landaria.echatsdk.imagebrowserlibrary.model;

import com.landaria.echatsdk.imagebrowserlibrary.listeners.IRequestPermission;
import com.landaria.echatsdk.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.landaria.echatsdk.utils.pub.imagebrowser.IBImageEngine;

import java.util.ArrayList;

/**
 * Everything an image browser shows and does, as set on ImageBrowser.
 */
public class ImageBrowserConfig {

    public enum ScreenOrientationType {
        Screenorientation_All,
        ScreenOrientation_Portrait,
        Screenorientation_Landscape
    }

    /**
     * Starts empty. show() treats an empty list like null and opens nothing.
     */
    public ArrayList<ImageModel> imageModelList = new ArrayList<>();
    /**
     * May be out of range. The activity clamps it to the list.
     */
    public int currentPosition;
    /**
     * Left null, show() replaces it with a new IBImageEngine.
     */
    public IBImageEngine imageEngine;
    public IRequestPermission requestPermission;
    public OnPageChangeListener onPageChangeListener;
    public ScreenOrientationType screenOrientationType = ScreenOrientationType.Screenorientation_All;
    public boolean indicatorHide;
    public boolean useEChatShadeView;
    public boolean fullScreenMode;
}
