package com.landaria.echatsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.landaria.echatsdk.core.ICore.OnUserStatusChangedListener;
import com.landaria.echatsdk.core.ICore.StatusCallback;
import com.landaria.echatsdk.core.interfaces.ImageBrowserLoader;
import com.landaria.echatsdk.core.interfaces.OpenUrlLoader;
import com.landaria.echatsdk.core.interfaces.VideoPlayerLoader;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;
import com.landaria.echatsdk.core.model.VisEvt;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageLoader;

/**
 * This is a static facade: every instance method forwards to the ICore bound in bindReal.
 */
@SuppressWarnings({"WeakerAccess", "deprecation"})
public class EChatSDK {

    private static final String TAG = "EChat_Core";

    private ICore core;

    // The instance is assigned both in the constructor and in init.
    private static volatile EChatSDK instance;
    private static boolean debug;
    // Updates are on by default, while debug starts off.
    private static boolean update = true;

    private static OpenUrlLoader openUrlLoader;
    private static VideoPlayerLoader playerLoader;
    private static ImageBrowserLoader browserLoader;

    public static void setDebug(boolean debug) {
        EChatSDK.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isUpdate() {
        return update;
    }

    public static void setUpdate(boolean update) {
        EChatSDK.update = update;
    }

    // Only the first call creates the instance and binds the core. Every call, including later
    // ones, runs initSDKParams and bootService again with the new parameters, so repeating init
    // re-applies them.
    public static void init(Application application, String appId, String appKey, String channelId, String uniqueId, Long vipUniqueId) {
        if (instance == null) {
            synchronized (EChatSDK.class) {
                if (instance == null) {
                    instance = new EChatSDK(application);
                }
            }
        }

        instance.core.initSDKParams(appId, appKey, channelId, uniqueId, vipUniqueId);
        instance.core.bootService();
    }

    private EChatSDK(Application application) {
        // The field is set before bindReal runs, so getInstance does not throw during binding.
        // Until binding finishes, core is still null.
        EChatSDK.instance = this;
        Utils.init(application);
        bindReal(application);
    }

    // Loads the core implementation by reflection
    private void bindReal(Application application) {
        // The implementation is found by class name and built with the Application. It must exist
        // at runtime and implement ICoreFactoryBinder, or the cast throws ClassCastException.
        ICoreFactoryBinder binder = (ICoreFactoryBinder) ReflectUtils.reflect("com.landaria.echatsdk.core.StaticCoreBinder")
                .newInstance(application).get();
        core = binder.getCoreFactory();
        // This logs the core's own version, which may differ from version().
        Log.i(TAG, "EChat SDK Core version -> " + core.getVersion());
    }

    // Every instance method and the static openEChatActivity helpers pass through here. Before
    // init they throw IllegalArgumentException.
    public static EChatSDK getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("EChatSDK must be init");
        }
        return instance;
    }

    public ICore getCore() {
        return core;
    }

    public boolean clearInternalImages() {
        return getCore().clearInternalImages();
    }

    public Long getInternalImagesSize() {
        return getCore().getInternalImagesSize();
    }

    public boolean clearInternalVideos() {
        return getCore().clearInternalVideos();
    }

    public Long getInternalVideosSize() {
        return getCore().getInternalVideosSize();
    }

    // The loaders are static and stay null until the host app sets them.
    public static OpenUrlLoader getOpenUrlLoader() {
        return openUrlLoader;
    }

    public static void setOpenUrlLoader(OpenUrlLoader loader) {
        openUrlLoader = loader;
    }

    public static VideoPlayerLoader getPlayerLoader() {
        return playerLoader;
    }

    public static void setVideoPlayerLoader(VideoPlayerLoader loader) {
        playerLoader = loader;
    }

    public static ImageBrowserLoader getBrowserLoader() {
        return browserLoader;
    }

    public static void setImageBrowserLoader(ImageBrowserLoader loader) {
        browserLoader = loader;
    }

    /**
     * 设置推送所需要的信息
     *
     * @param extro ：推送的Extro信息
     */
    public void setPushInfo(String extro) {
        getCore().setPushInfo(extro);
    }

    /**
     * 用户登录
     *
     * @param userId   ：登录用户ID
     * @param nickname ：昵称
     * @param callback ：回调
     */
    public void userLogin(String userId, String nickname,
                          StatusCallback callback) {
        getCore().userLogin(userId, nickname, callback);
    }


    public void userLogout(String userId,
                           StatusCallback callback) {
        getCore().userLogout(userId, callback);
    }

    /**
     * 更新用户相关信息
     *
     * @param name    ：参数名字
     * @param value   ：参数值
     * @param callback
     */
    public void updateMetaData(String name, String value, StatusCallback callback) {
        getCore().updateMetaData(name, value, callback);
    }

    /**
     * 判断平台是否登录
     *
     * @param userId
     * @param callback
     */
    public void isLogin(String userId, StatusCallback callback) {
        getCore().isLogin(userId, callback);
    }

    /**
     * 断开与平台的连接
     *
     * @param callback
     */
    @Deprecated
    public void cloeConnection(StatusCallback callback) {
        // This forwards to exactly the same core call as closeConnection.
        getCore().closeConnection(callback);
    }

    public void closeConnection(StatusCallback callback) {
        getCore().closeConnection(callback);
    }

    /**
     * 关闭聊天
     *
     * @param callback
     */
    public void closeAllChats(StatusCallback callback) {
        // A null company id is passed here, and the core decides what that covers.
        closeAllChats(null, callback);
    }

    /**
     * 关闭聊天
     *
     * @param companyId
     * @param callback
     */
    public void closeAllChats(String companyId, StatusCallback callback) {
        getCore().closeAllChats(companyId, callback);
    }

    /**
     * 匿名成vip
     *
     * @param userId       ：成为vip的用户ID
     * @param vipNickname  ：vip用户的昵称
     * @param callback
     */
    public void anonymousToVip(String userId, String vipNickname, StatusCallback callback) {
        getCore().anonymous2Vip(userId, vipNickname, callback);
    }

    /**
     * 获取文件上传信息
     * @param type : 文件类型
     * @param index : 当前页面index
     */
    public String getFileUploadInfo(Integer type, Integer index) {
        return getCore().getFileUploadInfo(type, index);
    }

    public void sendVisEvt(VisEvt visEvt, StatusCallback callback) {
        // A null platform company id is passed, which leaves the choice of company to the core.
        getCore().sendVisEvt(null, visEvt, callback);
    }

    public void sendVisEvt(Long platformCompanyId, VisEvt visEvt, StatusCallback callback) {
        getCore().sendVisEvt(platformCompanyId, visEvt, callback);
    }

    public void sendTextMessage(String content, StatusCallback callback) {
        // A null platform company id is passed here as well.
        getCore().sendTextMessage(null, content, callback);
    }

    public void sendTextMessage(Long platformCompanyId, String content, StatusCallback callback) {
        getCore().sendTextMessage(platformCompanyId, content, callback);
    }
    /**
     * 注册用户状态改变监听
     *
     * @param listener
     */
    public void registerUserChangeStatus(OnUserStatusChangedListener listener) {
        getCore().registerUserChangeStatus(listener);
    }

    /**
     * 反注册 SDK 用户状态改变监听
     *
     * @param listener
     */
    public void unregisterUserChangeStatus(OnUserStatusChangedListener listener) {
        getCore().unregisterUserChangeStatus(listener);
    }

    /**
     * 分流
     *
     * @param key ：分流KEY
     */
    public void routeChat(String key, StatusCallback callback) {
        getCore().gotoOtherRouteChat(key, callback);
    }

    /**
     * 获取所有的未读数
     *
     * @return 未读消息条数
     */
    public int getAllUnreadCount() {
        return getCore().getAllUnreadCount();
    }

    /**
     * 获取未读数
     *
     * @param companyId 企业ID
     * @return 未读消息条数
     */
    public int getUnreadCount(long companyId) {
        return getCore().getUnreadCount(companyId);
    }

    /**
     * 禁用默认收到消息的通知
     */
    public void disableDefaultNotification(boolean disable) {
        getCore().disableDefaultNotification(disable);
    }

    /**
     * 设置EChat 的 URL地址
     */
    public void setEChatServerURL(String host) {
        getCore().setHost(host);
    }

    @Deprecated
    public void preload(Activity activity) {
        // This only logs, then starts the core service with the given activity.
        Log.i(TAG, "preload is deprecated");
        getCore().startCoreService(activity);
    }

    /**
     * 预加载聊天功能
     *
     * @param context 上下文
     */
    public void startCommunication(Context context) {
        // 0 is the status bar light mode used when none is given.
        getCore().startCommunication(context, 0);
    }

    public void startCommunication(Context context, int statusBarLightMode) {
        getCore().startCommunication(context, statusBarLightMode);
    }

    public void closeCommunication(Context context) {
        getCore().closeCommunication(context);
    }

    // The core reports an unsupported value by returning false, and this turns that into an
    // exception for the caller.
    public void setOrientation(int orientation) {
        boolean result = getCore().setOrientation(orientation);
        if (!result) {
            throw new IllegalArgumentException("The param orientation is error");
        }
    }

    public void setNonNotificationVibrate(boolean isVibrate) {
        getCore().setNonNotificationVibrate(isVibrate);
    }

    /**
     * 设置语言
     *
     * @param lan : 语言
     */
    public void setLan(String lan) {
        getCore().setLan(lan);
    }

    /**
     * 清空所有内容
     */
    public void clearAll() {
        getCore().clearAll();
    }

    /**
     * 轮询检测更新  已废弃
     *
     * @param isPeriod : 是否轮询
     */
    @Deprecated
    public void periodPullInformation(boolean isPeriod) {
        getCore().periodPullInformation(isPeriod);
    }

    /**
     * 设置定时更新
     *
     * @param update : 是否定时更新
     */
    public void timedUpdate(boolean update) {
        getCore().timedUpdate(update);
    }

    /**
     * 打开聊天页面
     *
     * @param context
     */
    @Deprecated
    public static void openEChatActivity(Context context) {
        // These static helpers go through getInstance, so they throw if init has not run.
        openEChatActivity(context, null);
    }

    /**
     * 打开聊天页面
     *
     * @param context
     * @param paramConfig
     */
    @Deprecated
    public static void openEChatActivity(Context context, ChatParamConfig paramConfig) {
        openEChatActivity(context, paramConfig, null);
    }

    /**
     * 打开聊天页面
     *
     * @param context
     * @param paramConfig
     * @param extraConfig
     */
    @Deprecated
    public static void openEChatActivity(Context context, ChatParamConfig paramConfig, ExtraParamConfig extraConfig) {
        // Null paramConfig and extraConfig from the shorter overloads are passed on unchanged.
        EChatSDK.getInstance().openChat(context, paramConfig, extraConfig);
    }

    /**
     * 替换默认的ImageLoader
     *
     * @param imageLoader {@link EChatImageLoader}
     */
    @Deprecated
    public void setImageLoader(EChatImageLoader imageLoader) {
        getCore().setImageLoader(imageLoader);
    }

    /**
     * 打开盒子页面
     *
     * @param context
     * @param bundle
     */
    public void openBox(Context context, Bundle bundle) {
        getCore().openBox(context, bundle);
    }

    /**
     * 打开聊天页面
     *
     * @param context
     * @param paramConfig
     * @param extraConfig
     */
    public void openChat(Context context, ChatParamConfig paramConfig, ExtraParamConfig extraConfig) {
        getCore().openChat(context, paramConfig, extraConfig);
    }

    /**
     * 打开聊天页面
     *
     * @param context
     * @param platformCompanyId
     * @param paramConfig
     * @param extraConfig
     */
    public void openChat(Context context, Long platformCompanyId, ChatParamConfig paramConfig, ExtraParamConfig extraConfig) {
        getCore().openChat(context, platformCompanyId, paramConfig, extraConfig);
    }

    // This is the facade's version string, fixed in code.
    public static String version() {
        return "1.0.6.8";
    }
}
