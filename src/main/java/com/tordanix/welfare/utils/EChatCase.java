/*
 * Holds the credentials and setup calls for the in-app customer service chat SDK. initConfig turns
 * debug off and sets a WebView option, while initSDK registers the app with the constants below,
 * points the SDK at its server and turns on timed updates.
 */
package com.tordanix.welfare.utils;

import android.app.Application;

import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.utils.pub.EChatCustoms;

/**
 * EChatCase
 * 简述：在线客服配置信息
 */
public class EChatCase {

    /**
     * 初始化SDK参数
     */
    public static final String appId = "YOUR_APP_ID";
    public static final String appsecret = "YOUR_APP_SECRET";

    public static final String serverToken = "YOUR_SERVER_TOKEN";
    public static final String serverAppId = "YOUR_SERVER_APP_ID";
    public static final String serverEncodingkey = "YOUR_SERVER_ENCODING_KEY";
    public static final Long platformId = 0L;

    /**
     * 初始化配置
     *
     */
    public static void initConfig(Application application){

        // Keeps the SDK's debug mode off.
        EChatSDK.setDebug(false);

        //设置WebView的配置信息
        EChatCustoms.setOverrideWebViewSetting(setting -> setting.setUseWideViewPort(true));


    }

    public static void initSDK(Application application){
        // All six values passed here come from the constants above.
        EChatSDK.init(application, appId, appsecret, serverToken, serverAppId, platformId);
        // The server address can be overridden with the system property echat.server.url;
        // otherwise the built-in default is used.
        EChatSDK.getInstance().setEChatServerURL(System.getProperty("echat.server.url", "https://e.landaria.com"));
        EChatSDK.getInstance().timedUpdate(true);
    }
}
