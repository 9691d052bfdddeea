package com.landaria.echatsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.landaria.echatsdk.broadcast.UserStatusReceiver;
import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.connect.IConnectManager;
import com.landaria.echatsdk.connect.model.send.ET109Message;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;
import com.landaria.echatsdk.core.model.VisEvt;
import com.blankj.utilcode.util.AppUtils;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.EChatMediaUtils;
import com.landaria.echatsdk.core.utils.FileUtils;
import com.landaria.echatsdk.core.utils.FixWebView;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.core.utils.ProcessManager;
import com.landaria.echatsdk.core.utils.RegexUtils;
import com.landaria.echatsdk.core.utils.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;
import com.landaria.echatsdk.datalib.EChatDatabase;
import com.landaria.echatsdk.datalib.LogDataBase;
import com.landaria.echatsdk.datalib.data.StaffsRepository;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.BaseModel;
import com.landaria.echatsdk.model.api.Result;
import com.landaria.echatsdk.model.local.LocalMsg;
import com.landaria.echatsdk.sdk.pro.ChatMessageHandler;
import com.landaria.echatsdk.sdk.pro.StaffRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.sdk.pro.ChatMessageRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.StringFormatter;
import com.landaria.echatsdk.sdk.pro.ChatMessageCache;
import com.landaria.echatsdk.sdk.pro.EChatUtils2;
import com.landaria.echatsdk.sdk.pro.MigrationManager;
import com.landaria.echatsdk.sdk.pro.VipInfoManager;
import com.landaria.echatsdk.sdk.pro.CompanyConfig;
import com.landaria.echatsdk.sdk.pro.ChatRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.FileRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.ChatRepository2;
import com.landaria.echatsdk.sdk.pro.FileDataRepository;
import com.landaria.echatsdk.sdk.pro.ChatCoreBase;
import com.landaria.echatsdk.sdk.pro.WaitGetRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.WaitGetCache;
import com.landaria.echatsdk.sdk.pro.WorkOrderToken;
import com.landaria.echatsdk.sdk.pro.ServiceLauncher;
import com.landaria.echatsdk.sdk.pro.ConfigMessageRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.ConfigMessageRepository2;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.ui.box.MessageBoxActivity;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.landaria.echatsdk.utils.RequestUtils;
import com.landaria.echatsdk.utils.privacy.CrashUtils;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;
import com.landaria.echatsdk.utils.privacy.I18PublicUtils;
import com.landaria.echatsdk.utils.pub.EChatCustoms;
import com.landaria.echatsdk.utils.pub.datashare.EChatDataSharedHelper;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageLoader;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static nested task, params and callback classes further down hold a reference to this core and
 * read its state through the static ...Of helpers, so each public request method hands its work to
 * one of them.
 */
public class EChatCore extends ChatCoreBase implements ICore {
    public static final String TAG = "EChat_Core";
    /**
     * Assigned once inside the class lock in getInstance; being volatile lets a thread that skips
     * the lock see the fully constructed object.
     */
    public static volatile EChatCore instance;
    /**
     * Sent as the "appId" form field in every API request; getCompanyId and appIdOf both return
     * this value.
     */
    public String appId;
    /**
     * Sent as the "appSecret" form field; getVisitorId and appSecretOf return this value, and
     * validateSdkConfig posts it directly.
     */
    public String appSecret;
    public String serverToken;
    public String serverAppid;
    /**
     * Company used when a call passes none. initSDKParams sets it, loadSpData replaces it with a
     * stored positive "kv_platform_id", and validateSdkConfig replaces it with the server's value;
     * both setters ignore values of zero or below.
     */
    public Long platformCompanyId;

    /**
     * Default 1. In the chat process getOrientation returns this value.
     */
    public int orientation = 1;
    //当前公司(站点)ID
    public volatile long currentCompanyId;
    /**
     * Chat-process copy of the push info, loaded in initChatProcess and kept current by
     * setPushInfo; other processes read the preference in getPushInfo instead.
     */
    public String pushInfo;

    /**
     * Becomes true at the end of initSDKParams; setHost reruns validation only when it is set, and
     * isInitialized2 reports it.
     */
    public boolean initialized = false;
    /**
     * A value of 1 makes isSingleVersion true, which makes getUnreadCount and openBox throw; it
     * comes from "kv_company_type" or from the server config in validateSdkConfig.
     */
    public int companyVersionType;
    public boolean keepService;
    public boolean hideStaticNotification;
    public boolean disableDefaultNotification;
    /**
     * Written by setJSConnected and read by isJSConnected, possibly on different threads, hence
     * volatile.
     */
    public volatile boolean jsConnected = false;
    public boolean pullEnabled;

    public String hostUrl;
    public String h5Url;
    /**
     * SHA-1 value built in initSDKParams from serverToken, serverAppid and the platform company
     * id; getServerUrl returns it.
     */
    public String signature;
    /**
     * Set by validateSdkConfig when the server reports a newer H5 version; isH5Updated reads it
     * and resetH5UpdatedFlag clears it.
     */
    public boolean h5Updated;
    public VisEvt visEvt;
    public ChatParamConfig chatParamConfig;
    public ExtraParamConfig extraParamConfig;
    /**
     * Set when the sdkValidate call returns an unsuccessful result; nothing in this class sets it
     * back to false.
     */
    public boolean verifyFailed = false;
    public String visitorId;
    public String encryptVid;
    /**
     * This flag and hasWriteStorage come from scanning the manifest's requested permissions in
     * checkStoragePermissions, not from runtime grants.
     */
    public boolean hasReadStorage;
    public boolean hasWriteStorage;
    public WorkOrderToken coreParams;

    /**
     * Set to true by initAmapAvailability in the chat process only when all three groups of map
     * classes load; it is never set back to false here.
     */
    public boolean amapAvailable;

    public String apiServerHost;

    /**
     * Starts true; in the chat process setNonNotificationVibrate changes it, and isInitialized
     * returns this field.
     */
    public boolean nonNotificationVibrate = true;

    /**
     * Double-checked locking: the first caller runs the constructor, which performs the whole
     * process startup on that caller's thread; later callers get the same object without taking
     * the lock.
     */
    public static EChatCore getInstance() {
        if (instance == null) {
            synchronized (EChatCore.class) {
                if (instance == null) {
                    instance = new EChatCore();
                }
            }
        }
        return instance;
    }

    /**
     * Startup order matters: DebugConfig loading starts first so later debug checks have a source,
     * and crash handling is installed before the remaining steps. The manifest is then scanned for
     * storage permissions and flags, and the work splits by process: the chat process prepares
     * chat state, resources and the connection manager, while other processes only register the
     * core receiver.
     */
    public EChatCore() {
        DebugConfig.loadConfigAsync();
        initCrashCatch();
        checkStoragePermissions(getApp());
        logCrashCount();
        initConstants();
        initLogUtils();
        initStaticMetaData();
        EPermissions.setCheckMode(false);

        // Only the chat process prepares chat parameters, map availability, H5 resources,
        // resending of stuck media, the connection manager and the receiver for CHAT_MESSAGE
        // broadcasts (such as the one setNeverAutoBoot sends).
        if (EChatCoreUtils.isChatProcess()) {
            initChatProcess();
            initAmapAvailability();
            initH5Resources();
            resendFailedMedia();

            // hostUrl and h5Url are still empty during construction, so getHostUrl and getH5Url
            // read the stored values here, with the host falling back to its default.
            ConnectManager.getInstance()
                .url(getHostUrl())
                .resUrl(getH5Url())
                .initDDoSAction();
            registerChatReceiver();
        } else {
            // Non-chat processes listen for CORE_MESSAGE (sent by broadcastUpdate) and LOG_MESSAGE
            // (sent by broadcastLog), which is how values saved in the chat process reach them.
            registerCoreReceiver();
        }

        if (EChatCoreUtils.isMainProcess()) {
            CrashUtils.initMainProcess();
        }

        // Every process other than the main one, the chat process included, passes its process
        // name to the WebView helper.
        if (!EChatCoreUtils.isMainProcess()) {
            FixWebView.fixOtherProcess(ProcessManager.getInstance().getCurrentProcessName());
        }

        logInitCompleted();
    }

    public final void logInitCompleted() {
        DebugConfig.isDebugMode();
        Log.i(TAG, "EChat SDK initialization completed \n" +
            "Current ProcessName -> " + ProcessManager.getInstance().getCurrentProcessName());
    }

    /**
     * Registered on the Application and never unregistered here, so the receiver lives as long as
     * the process; RECEIVER_NOT_EXPORTED together with the package set in broadcastValue and
     * broadcastLog keeps these broadcasts inside the app.
     */
    public final void registerCoreReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.landaria.echatsdk.action.CORE_MESSAGE");
        filter.addAction("com.landaria.echatsdk.action.LOG_MESSAGE");
        CoreReceiver receiver = new CoreReceiver();
        ContextCompat.registerReceiver(getApp(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void registerChatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.landaria.echatsdk.action.CHAT_MESSAGE");
        ChatReceiver receiver = new ChatReceiver();
        ContextCompat.registerReceiver(getApp(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void initCrashCatch() {
        if (DebugConfig.isDebugMode()) {
            Log.i(TAG, "init catch crash");
        }
        CrashUtils.init();
    }

    /**
     * Runs only in debug mode and in the chat process; the crash-log count is a database query, so
     * it is read on the cached pool one second after construction and only logged.
     */
    public final void logCrashCount() {
        if (!DebugConfig.isDebugMode() || !ProcessManager.getInstance().isChatProcess()) {
            return;
        }

        ThreadUtils.executeByCachedWithDelay(new ThreadUtils.SimpleTask<Object>() {
            @Nullable
            @Override
            public Object doInBackground() throws Throwable {
                int totals = LogDataBase.getInstance(Utils.getApp()).logDao().getCount();
                Log.i(TAG, "crash log size " + totals);
                return null;
            }

            @Override
            public void onSuccess(@Nullable Object result) {

            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * Every output switch follows debug mode, so release builds log nothing to console or file;
     * files go to the chat cache path with the "EChat_Core" prefix, and ArrayList arguments are
     * printed through the added formatter.
     */
    public final void initLogUtils() {
        String logsPath = EChatUtils2.getChatCachePath();
        String logConfig = LogUtils.getConfig()
            .setLogSwitch(DebugConfig.isDebugMode())// 设置 log 总开关，包括输出到控制台和文件
            .setConsoleSwitch(DebugConfig.isDebugMode())// 设置是否输出到控制台开关
            .setLog2FileSwitch(DebugConfig.isDebugMode())// 打印 log 时是否存到文件的开关
            .setLog2BroadcastSwitch(DebugConfig.broadcastDebug)// 打印 log 时是否广播的开关
            .setSingleTagSwitch(DebugConfig.showLogHead)// 指定 tag 开关
            .setGlobalTag("EChat")// 设置全局标签
            .setFilePrefix("EChat_Core")// 设置 log 文件的前缀
            .setLogHeadSwitch(true)// 设置 log 头信息开关
            .setDir(logsPath)// log 文件目录
            .setBorderSwitch(false)// 输出日志是否带边框开关
            .setConsoleFilter(Log.VERBOSE)// log 的控制台过滤器
            .setFileFilter(Log.VERBOSE)// log 文件过滤器
            .addFormatter(new LogUtils.IFormatter<ArrayList>() {// 添加类格式化器
                @NonNull
                @Override
                public String format(ArrayList arrayList) {
                    return "LogUtils Formatter ArrayList { " + arrayList.toString() + " }";
                }
            }).toString();
        LogUtils.v(logConfig);
    }

    /**
     * Reads the stored identifiers on the CPU pool, so the fields change on a background thread
     * some time after initSDKParams calls this. A stored 0 means the key is missing and leaves the
     * current value in place; for example, a stored kv_platform_id of 0 keeps the id passed to
     * initSDKParams, while a stored 42 replaces it.
     */
    public final void loadSpData() {
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // 用户ID
                visitorId = getPreferences().getString("kv_visitorid", "");
                // 用户加密用户ID
                encryptVid = getPreferences().getString("kv_encryptvid", "");
                // 平台公司ID
                Long platformCompanyId = getPreferences().getLong("kv_platform_id", 0);
                if (platformCompanyId > 0) {
                    setPlatformCompanyId(platformCompanyId);
                }
                // 版本
                int companyType = getPreferences().getInt("kv_company_type", 0);
                if (companyType > 0) {
                    setCompanyVersionType(companyType);
                }
                return null;
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(TAG, "init SP data fail");
            }

            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "EChat SDK init SP data successful");
            }
        });
    }

    /**
     * Both flags default to false when the manifest key is absent. If the application has no
     * meta-data at all the bundle is null, the getBoolean call throws, the catch logs it, and both
     * flags stay false.
     */
    public final void initStaticMetaData() {
        Context context = getApp();
        Bundle bundle = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                context.getPackageName(),
                PackageManager.GET_META_DATA);
            bundle = appInfo.metaData;
            // 隐藏默认通知
            hideStaticNotification = bundle.getBoolean("com.landaria.echatsdk.hide.notification");
            keepService = bundle.getBoolean("com.landaria.echatsdk.keepservice");
        } catch (Exception e) {
            LogUtils.eTag(TAG, "init static metadata error ", e);
        }
    }

    /**
     * prepare runs at once; the update check is delayed 1000 ms onto the UI thread and only
     * happens when auto update is on. The three callbacks only log, and h5Updated is not touched
     * here.
     */
    public final void initH5Resources() {
        Log.i(TAG, "H5 res to init or update");
        H5ResAutoUpdateUtils h5Utils = H5ResAutoUpdateUtils.getInstance(getApp());
        h5Utils.prepare();
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (h5Utils.isAutoUpdate()) {
                    h5Utils.checkUpdate(new H5ResAutoUpdateUtils.AutoUpdateCallBack() {
                        @Override
                        public void ok() {
                            Log.i("EChat_H5", "[Core] res is updated");
                        }

                        @Override
                        public void failed() {
                            Log.w("EChat_H5", "[Core] res update is failed");
                        }

                        @Override
                        public void noUpdate() {
                            Log.i("EChat_H5", "[Core] res is noUpdate");
                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * Each class is looked up by name, so the SDK runs without the map library present. The search
     * part counts as present if either PoiItem or PoiItemV2 exists, and all three groups must be
     * found.
     */
    public final void initAmapAvailability() {
        boolean mapClasses = EChatUtils2.isClassExists("com.amap.api.maps.MapView");
        boolean locationClasses = EChatUtils2.isClassExists("com.amap.api.location.AMapLocation");
        boolean serviceClasses = EChatUtils2.isClassExists("com.amap.api.services.core.PoiItem")
            || EChatUtils2.isClassExists("com.amap.api.services.core.PoiItemV2");
        if (mapClasses && locationClasses && serviceClasses) {
            amapAvailable = true;
        }
    }

    /**
     * Keeps an existing chatParamConfig, and caches the stored push info so getPushInfo in the
     * chat process can return it without a preference read.
     */
    public final void initChatProcess() {
        if (chatParamConfig == null) {
            chatParamConfig = new ChatParamConfig();
        }
        pushInfo = getPreferences().getString("kv_pushinfo", "");
    }

    /**
     * Copies the notification group and channel ids and names from string resources into
     * EChatConstants statics; it runs in every process during construction, before anything else
     * here posts a notification.
     */
    public final void initConstants() {
        EChatConstants.DEFAULT_GROUP_ID = getApp().getString(com.landaria.echatsdk.R.string.echat_notification_group_id);
        EChatConstants.DEFAULT_GROUP_NAME = getApp().getString(com.landaria.echatsdk.R.string.echat_notification_group_name);
        EChatConstants.DEFAULT_CHANNEL_ID = getApp().getString(com.landaria.echatsdk.R.string.echat_notification_default_channel);
        EChatConstants.DEFAULT_CHANNEL_NAME = getApp().getString(com.landaria.echatsdk.R.string.echat_default_notification_description);
    }

    /**
     * Runs at chat-process startup on the IO pool with priority 1. It loads messages whose et ids
     * are 161, 162 or 163, and resets every one whose LocalMsg send status is 2 or 3 to 0 with a
     * fresh update time. All loaded messages are written back, and the task returns whether any
     * was reset, so the success log appears only then.
     */
    public final void resendFailedMedia() {
        ThreadUtils.executeByIo(
            new ThreadUtils.Task<Boolean>() {

                @Nullable
                @Override
                public Boolean doInBackground() throws Throwable {
                    List<ChatMessage> messages = getMessageDao().listMessagesByEtIds("161", "162", "163");
                    Log.i(TAG, "EChat core media handle last die send media fail count:" + messages.size());
                    boolean update = false;
                    for (ChatMessage message : messages) {
                        LocalMsg localMsg = ChatMessageHandler.toLocalMsg(message);
                        if (localMsg.getSendStatus() == 2 || localMsg.getSendStatus() == 3) {
                            LogUtils.iTag(TAG, "EChat core handle last die send media fail",
                                GsonUtils.toJson(message.getData()));
                            localMsg.setSendStatus(0);
                            // The stored data map is rebuilt from the LocalMsg JSON so the reset
                            // status lives in the message data as well as in the entity's
                            // sendStatus column set just after.
                            Map<String, Object> map = GsonUtils.fromJson(localMsg.toJSONString(),
                                GsonUtils.getMapType(String.class, Object.class));
                            message.setData(map);
                            message.setSendStatus(0);
                            message.setUpdateTime(TimeUtils.getNowMills());
                            update = true;
                        }
                    }
                    getMessageDao().insertMessages(messages);
                    return update;
                }

                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        LogUtils.iTag(TAG, "EChat core handle last die send media fail over!");
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable t) {
                    LogUtils.eTag(TAG, t);
                }
            }, 1);
    }

    /**
     * Goes through getChatParam, so in the chat process it needs chatParamConfig to be non-null,
     * which initChatProcess ensures; other processes read the helper's copy.
     */
    @Nullable
    public String getMyData2() {
        return getChatParam().getMyData();
    }

    /**
     * The chat process answers from the field set by initChatProcess and setPushInfo, while other
     * processes reread the "kv_pushinfo" preference on each call.
     */
    public String getPushInfo() {
        if (EChatCoreUtils.isChatProcess()) {
            Log.i(TAG, "getPushInfo: chat process " + pushInfo);
            return pushInfo;
        }
        return getPreferences().getString("kv_pushinfo", "");
    }

    public StaffsRepository getStaffsRepo() {
        return StaffsRepository.getInstance(
            StaffRepositoryImpl.getInstance(getDatabase().staffDao()));
    }

    public VisEvt getVisEvt() {
        return visEvt;
    }

    public void resetH5UpdatedFlag() {
        this.h5Updated = false;
    }

    /**
     * The chat process caches the id and reads the preference only while the field is empty; other
     * processes reread it on each call so ids saved elsewhere are seen.
     */
    public String getVisitorId2() {
        if (EChatCoreUtils.isChatProcess()) {
            if (TextUtils.isEmpty(visitorId)) {
                visitorId = getPreferences().getString("kv_visitorid", "");
            }
        } else {
            visitorId = getPreferences().getString("kv_visitorid", "");
        }
        return visitorId;
    }

    public WaitGetCache getVisitorDao() {
        return WaitGetCache.getInstance(
            WaitGetRepositoryImpl.getInstance(getDatabase().waitGetDao()));
    }

    public boolean isKeepService() {
        return this.keepService;
    }

    public boolean isDisableDefaultNotification() {
        return disableDefaultNotification;
    }

    public boolean isH5Updated() {
        return h5Updated;
    }

    /**
     * Masks bits of value 2 and 4 from ChatActivity.stateFlags; for example, stateFlags 4 gives 4
     * & 6 = 4 and returns true, while stateFlags 1 gives 0 and returns false.
     */
    public boolean hasChatActivityFlag() {
        return (ChatActivity.stateFlags & 6) > 0;
    }

    public boolean isAmapAvailable() {
        return amapAvailable;
    }

    public boolean isInitialized2() {
        return initialized;
    }

    public boolean hasReadStoragePermission() {
        return hasReadStorage;
    }

    /**
     * 是否是单网版
     *
     * @return true single version is on
     */
    public boolean isSingleVersion() {
        return companyVersionType == 1;
    }

    /**
     * Chat-process work behind gotoOtherRouteChat. It needs a live connection and a stored chat
     * for the current visitor and platform company, and it reports every outcome through
     * notifyStatus, which posts to the UI thread in this process.
     */
    public void changeRoute(final String echatTag, final ICore.StatusCallback callback) {
        if (!ChatConnection.ChatConnectionHolder.getInstance().isConnected()) {
            notifyStatus(callback, false, "The connection is disconnect");
            return;
        }
        Chat chat = getChatDao().findByVisitor(getVisitorId2(), getPlatformCompanyId());
        if (chat == null) {
            notifyStatus(callback, false, "No Chat");
            return;
        }
        // Only a chat whose status is 2 gets the route-change message; every other status is
        // reported as offline without sending anything.
        if (chat.getChatStatus() == 2) {
            ET109Message et109Message = new ET109Message();
            et109Message.setEchatTag(echatTag);
            et109Message.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            // The resolution is written as width "x" height, for example "1080x2340"; the message
            // also carries the OS SDK level, launch-from "0", the platform company and the
            // changeRoute value 1.
            et109Message.setScreenResolution(ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight());
            et109Message.setEchatTag(echatTag);
            et109Message.setChatLaunchFrom("0");
            et109Message.setCompanyId(getPlatformCompanyId());
            et109Message.setChangeRoute(1);
            ChatConnection.ChatConnectionHolder.getInstance().sendModel(et109Message, new IConnectManager.SendCallback() {
                @Override
                public void onStatus(boolean success, String msg) {
                    notifyStatus(callback, success, msg);
                }
            });
        } else {
            notifyStatus(callback, false, "The Chat is offline");
        }
    }

    public boolean isPeriodPullEnabled() {
        return pullEnabled;
    }

    @Override
    public void anonymous2Vip(final String uid, final String metaData, final ICore.StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback is not null");
        }
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("The uid is not null");
        }
        if (TextUtils.isEmpty(metaData)) {
            throw new IllegalArgumentException("The metaData is not null");
        }
        // 检测网络连接
        if (!NetworkUtils.isConnected()) {
            postStatusToUi(callback, false, "The network is not connected");
            return;
        }

        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Nullable
            @Override
            public String doInBackground() throws Throwable {
                // reloadCurrentUser refreshes the stored VIP record before the checks; the request
                // stops only when the user is both bound to this uid and already a VIP.
                boolean isBound = VipInfoManager.getInstance().reloadCurrentUser().isBoundTo(uid);
                boolean isBindVip = VipInfoManager.getInstance().isVip();
                if (isBound && isBindVip) {
                    postStatusToUi(callback, false, "The user is VIP now!");
                    return null;
                }

                // 检测连接状态
                boolean isPass;
                // isPass is true when the connection reports not connected, and then the call
                // stops, so bindVipHttp runs only while connected. The chat process asks the
                // connection holder, and other processes ask the shared helper.
                if (EChatCoreUtils.isChatProcess()) {
                    isPass = !ChatConnection.ChatConnectionHolder.getInstance().isConnected();
                } else {
                    isPass = !EChatDataSharedHelper.isConnected();
                }
                if (isPass) {
                    postStatusToUi(callback, false, "Please close connection");
                    return null;
                }

                // bindVipHttp makes its request synchronously on this IO thread, catches its own
                // exceptions and reports the result itself.
                bindVipHttp(uid, metaData, callback);
                return null;
            }

            @Override
            public void onSuccess(@Nullable String result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                postStatusToUi(callback, false, t.getLocalizedMessage());
            }
        });
    }

    public boolean hasWriteStoragePermission() {
        return hasWriteStorage;
    }

    @Override
    public void bootService() {
        MigrationManager.start(new Runnable() {
            @Override
            public void run() {
                bootServiceIfForeground();
            }
        });
    }

    /**
     * Boots the core service now if the app is in the foreground and auto boot is not disabled.
     * Each call also registers another app-status listener, so repeated calls add listeners that
     * each try to boot the service on every foreground event.
     */
    public final void bootServiceIfForeground() {
        // This branch only logs in debug mode when auto boot is disabled; the actual decision is
        // made below.
        if (EChatCustoms.isNeverAutoBootService() && DebugConfig.isDebugMode()) {
            Log.i(TAG, "[Service] don't boot service from UI");
        }

        if (AppUtils.isAppForeground()
            && !EChatCustoms.isNeverAutoBootService()) {
            Log.i(TAG, "[Service] app status is foreground, boot core service");
            ServiceLauncher.bootService(getApp(), hideStaticNotification);
        }

        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                // The listener fires in every process that registered it, but only the main
                // process acts on foreground events.
                if (!ProcessManager.getInstance().isMainProcess()) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                builder.append("[Service] app status is foreground");
                if (activity != null) {
                    builder.append(", ").append(activity.getClass().getSimpleName());
                }
                if (!EChatCustoms.isNeverAutoBootService()) {
                    builder.append(", boot service");
                    Log.i(TAG, builder.toString());
                    ServiceLauncher.bootService(getApp(), hideStaticNotification);
                } else {
                    builder.append(", don't to boot service");
                    Log.i(TAG, builder.toString());
                }
            }

            @Override
            public void onBackground(Activity activity) {
                if (DebugConfig.isDebugFlag()) {
                    Log.i(TAG, "[Service] app status is background, " + activity);
                }
            }
        });
    }

    @Override
    public void clearAll() {
        if (EChatCoreUtils.isChatProcess()) {
            ChatConnection.ChatConnectionHolder.getInstance().abort().destroy();
            getMessageDao().clearMessages();
            getChatDao().clearAll();
            getConfigDao().clearAll();
            // commit writes synchronously, so the cleared preferences are on disk before the call
            // returns and other processes reading the shared file see the keys gone.
            getPreferences().edit().clear().commit();
            visEvt = null;
            chatParamConfig = new ChatParamConfig();
        } else {
            EChatDataSharedHelper.clearAll();
        }
    }

    @Override
    public boolean clearInternalImages() {
        getFileDao().removeType(1);
        return FileUtils.deleteAllInDir(EChatMediaUtils.getImageDstFilePath());
    }

    @Override
    public boolean clearInternalVideos() {
        getFileDao().removeType(3);
        return FileUtils.deleteAllInDir(EChatCoreUtils.getVideoDstFilePath());
    }

    @Override
    public void closeAllChats(final String metaData, final StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback must be not null");
        }

        ThreadUtils.executeByIo(new CloseAllChatsTask(this, metaData, callback));
    }

    @Override
    public void closeCommunication(@Nullable Context context) {
        ServiceLauncher.stopServices(context);
    }

    @Override
    public void closeConnection(final StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback must be not null");
        }

        ThreadUtils.executeByIo(new ThreadUtils.Task<Boolean>() {
            @Nullable
            @Override
            public Boolean doInBackground() throws Throwable {
                if (EChatCoreUtils.isChatProcess()) {
                    ChatConnection.ChatConnectionHolder.getInstance()
                        .abort()
                        .destroy();
                    return true;
                } else {
                    return EChatDataSharedHelper.closeConnection();
                }
            }

            @Override
            public void onFail(Throwable t) {
                postStatusToUi(callback, false, t.getMessage());
            }

            @Override
            public void onSuccess(@Nullable Boolean result) {
                // A null result counts as failure. onSuccess calls the callback directly, while
                // onFail goes through postStatusToUi.
                if (result == null) {
                    result = Boolean.FALSE;
                }
                callback.onStatus(result, result ? "close connection successful" : "error");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Moves the VisEvt out of chatParamConfig so it is held once on this object and cleared from
     * the params; chatParamConfig must be non-null here.
     */
    public void moveVisEvtFromParams() {
        VisEvt visEvt = chatParamConfig.getVisEvt();
        chatParamConfig.setVisEvt(null);
        this.visEvt = visEvt;
    }

    @Override
    public void disableDefaultNotification(boolean disable) {
        this.disableDefaultNotification = disable;
    }

    /**
     * Posts appId and appSecret to the sdkValidate endpoint on the CPU pool with priority 10. A
     * successful result updates the platform company id, company type and H5 version; an
     * unsuccessful result sets verifyFailed. initSDKParams calls it in the chat process, and
     * setHost calls it again after the host changes.
     */
    public void validateSdkConfig() {
        final String url = "https://" + getSessionKey() + "/chatapi/sdkValidate";
        ThreadUtils.executeByCpu(new ThreadUtils.Task<Boolean>() {
            @Nullable
            @Override
            public Boolean doInBackground() throws Throwable {
                OkHttpClient client = RequestUtils.getInstance(EChatCore.getInstance().getApp()).getOkHttpClient();
                Request.Builder reqBuilder = new Request.Builder();
                EChatCoreUtils.buildHeader(reqBuilder);
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("appId", appId);
                builder.add("appSecret", appSecret);
                // The call runs synchronously on the pool thread; an IOException or parse error
                // ends in onFail, which only logs.
                Response response = client.newCall(reqBuilder.url(url).post(builder.build()).build()).execute();
                if (response.isSuccessful()) {
                    Result result = (Result) GsonUtils.fromJson(response.body().string(),
                        GsonUtils.getType(Result.class, CompanyConfig.class));
                    if (result.isSuccessful()) {
                        CompanyConfig config = (CompanyConfig) result.getResult();
                        if (config == null) {
                            return false;
                        }
                        // A mismatch is only broadcast as an error-level log (level 6 is
                        // Log.ERROR); the server's company id is still saved below and replaces
                        // the local value.
                        if (platformCompanyId.longValue() != config.getCompanyId()) {
                            broadcastLog(6, TAG, "Remote check companyId failure, please check!");
                        }
                        // Both saves update the field, broadcast CORE_MESSAGE to other processes
                        // and commit to preferences.
                        savePlatformCompanyId(Long.valueOf(config.getCompanyId()));
                        saveCompanyType(config.getVersionType());
                        String h5Version = ((CompanyConfig) result.getResult()).getH5Version();
                        // When the server names a newer H5 version it is recorded and h5Updated is
                        // set, which isH5Updated exposes to callers.
                        if (H5ResAutoUpdateUtils.getInstance(getApp()).isNewVersion(h5Version)) {
                            H5ResAutoUpdateUtils.getInstance(getApp()).updateVersion(h5Version);
                            setH5UpdatedOf(EChatCore.this, true);
                        }
                    } else {
                        broadcastLog(6, TAG, "The verify config failure, please check!");
                        if (DebugConfig.isDebugMode()) {
                            Log.e(TAG, "verify sdk config: " + GsonUtils.toJson(result));
                        }
                        setVerifyFailedOf(EChatCore.this, true);
                    }
                    // Returns true for any HTTP success, even when validation failed, and false
                    // for a null config or a non-2xx response.
                    return true;
                }
                response.close();
                return false;
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(TAG, "The verify config failure", t);
            }

            @Override
            public void onSuccess(@Nullable Boolean result) {

            }

            @Override
            public void onCancel() {

            }
        }, 10);
    }

    @Override
    public int getAllUnreadCount() {
        if (EChatCoreUtils.isChatProcess()) {
            return getChatDao().getUnreadCount(getVisitorId2());
        } else {
            return EChatDataSharedHelper.getAllUnreadCount(getVisitorId2());
        }
    }

    @Override
    public long getCurrentCompanyId() {
        return this.currentCompanyId;
    }

    @Nullable
    @Override
    public String getFileUploadInfo(Integer fileType, @Nullable Integer voiceDuration) {
        if (fileType == null) {
            throw new IllegalArgumentException("FileType is not empty");
        }

        String url = "https://" + getSessionKey() + "/chatapi/sdkguctf";

        final FormBody.Builder builder = new FormBody.Builder();
        // getCompanyId returns appId and getVisitorId returns appSecret, so these two fields carry
        // the SDK credentials; metaData is added only for a bound user, and voiceDuration only
        // when given.
        builder.add("appId", getCompanyId());
        builder.add("appSecret", getVisitorId());
        builder.add("fileType", String.valueOf(fileType));
        builder.add("encryptVId", getEncryptVid());
        String metaData = VipInfoManager.getInstance().reloadCurrentUser().getMetaData();
        if (!TextUtils.isEmpty(metaData)) {
            builder.add("metaData", metaData);
        }
        builder.add("from", "3");
        if (voiceDuration != null) {
            builder.add("voiceDuration", voiceDuration.toString());
        }

        final FormBody form = builder.build();

        Request.Builder reqBuilder = new Request.Builder();
        EChatCoreUtils.buildHeader(reqBuilder);
        final Request request = reqBuilder
            .url(url)
            .post(form)
            .build();

        final OkHttpClient client = RequestUtils.getInstance(getApp())
            .getOkHttpClient();
        try {
            final Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.close();
            return new JSONObject().put("successful", false)
                .put("errorMsg", "请求失败 http code:" + response.code()).toString();
        } catch (Exception e) {
            Log.e(TAG, "getFileUploadInfo error", e);
            String errorMsg = "";
            try {
                errorMsg = new JSONObject().putOpt("successful", false)
                    .putOpt("errorMsg", e.getLocalizedMessage()).toString();
            } catch (JSONException jsonException) {
                // Do nothing
            }
            return errorMsg;
        }
    }

    @Override
    public String getCompanyId() {
        return appId;
    }


    @Override
    public String getHostUrl() {
        if (EChatCoreUtils.isChatProcess()) {
            if (TextUtils.isEmpty(hostUrl)) {
                hostUrl = getPreferences().getString("extra_websocket_load_url", "https://e.service.example");
            }
        } else {
            hostUrl = getPreferences().getString("extra_websocket_load_url", "https://e.service.example");
        }
        return hostUrl;
    }

    @Override
    public Long getInternalImagesSize() {
        return FileUtils.getSizeLength(EChatMediaUtils.getImageDstFilePath());
    }

    @Override
    public Long getInternalVideosSize() {
        return FileUtils.getSizeLength(EChatCoreUtils.getVideoDstFilePath());
    }

    @Override
    public Long getPlatformCompanyId() {
        return platformCompanyId;
    }

    @Override
    public int getUnreadCount(long companyId) {
        if (isSingleVersion()) {
            throw new UnsupportedOperationException("Single version, please don't call this method");
        }
        if (EChatCoreUtils.isChatProcess()) {
            return getChatDao().getChatUnreadCount(getVisitorId2(), companyId);
        } else {
            return EChatDataSharedHelper.getUnreadCount(companyId);
        }
    }

    @Override
    public void gotoOtherRouteChat(final String echatTag, final StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback is not null");
        }
        if (TextUtils.isEmpty(echatTag)) {
            throw new IllegalArgumentException("The echatTag is not null");
        }
        if (!NetworkUtils.isConnected()) {
            postStatusToUi(callback, false, "The network is disconnect");
            return;
        }

        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Nullable
            @Override
            public String doInBackground() throws Throwable {
                // In the chat process changeRoute does the work and reports on its own; elsewhere
                // the helper returns a (success, message) pair that is posted to the UI thread.
                if (EChatCoreUtils.isChatProcess()) {
                    changeRoute(echatTag, callback);
                } else {
                    Pair<Boolean, String> goTo = EChatDataSharedHelper.gotoOtherRoute(echatTag);
                    postStatusToUi(callback, goTo.first, goTo.second);
                }
                return null;
            }

            @Override
            public void onSuccess(@Nullable String result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                Log.i(TAG, "goto other route chat: ", t);
                postStatusToUi(callback, false, t.getLocalizedMessage());
            }
        });
    }

    @Override
    public String getServerUrl() {
        return signature;
    }

    @Override
    public void initSDKParams(String appId, String appSecret, String serverToken,
                              String serverAppid, Long platformCompanyId) {
        ObjectUtils.requireNonNulls(appId, appSecret, serverToken, serverAppid, platformCompanyId);

        this.appId = appId;
        this.appSecret = appSecret;
        this.serverToken = serverToken;
        this.serverAppid = serverAppid;
        this.platformCompanyId = platformCompanyId;
        this.signature = EChatCoreUtils.getSHA1(serverToken, serverAppid, platformCompanyId.toString());

        if (DebugConfig.isDebugMode()) {
            // 密钥类参数不写入日志
            Log.i(TAG, "SDK init configs -> appId: " + this.appId + " ,appSecret: ***"
                + " ,serverToken: ***" + " ,serverAppId: " + serverAppid
                + " ,platformCompanyId: " + this.platformCompanyId
                + ", current process:" + ProcessManager.getInstance().getCurrentProcessName());
        }
        // initialized is set before the asynchronous preference load starts. Validation runs only
        // in the chat process, because it saves and broadcasts the server values for the other
        // processes.
        initialized = true;
        loadSpData();
        if (EChatCoreUtils.isChatProcess()) {
            validateSdkConfig();
        }
    }

    @Override
    public boolean isCometdDebug() {
        return DebugConfig.isWebsocketDebug();
    }

    @Override
    public boolean isConnectDebug() {
        return DebugConfig.isConnectDebug();
    }

    @Override
    public boolean isHideStaticNotification() {
        return hideStaticNotification;
    }

    @Override
    public int isHttpBodyDebug() {
        return DebugConfig.getHttpBodyType();
    }

    @Override
    public boolean isHttpDebug() {
        return DebugConfig.isHttpDebug();
    }

    @Override
    public boolean isJSConnected() {
        return jsConnected;
    }

    @Override
    public void isLogin(String metaData, StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback must be not null");
        }
        // 本地判断是否已登录
        callback.onStatus(VipInfoManager.getInstance().reloadCurrentUser().isBoundTo(metaData), "");
    }

    @Override
    public WorkOrderToken getChatListener() {
        return this.coreParams;
    }

    @Override
    public VipInfoManager getChatStore() {
        return VipInfoManager.getInstance();
    }

    @Override
    public boolean isInitialized() {
        return nonNotificationVibrate;
    }

    /**
     * Removes only the stored key; the in-memory platformCompanyId and other processes' copies are
     * left as they are.
     */
    public final void removePlatformCompanyId() {
        getPreferences().edit().remove("kv_platform_id").commit();
    }

    public final void removeCompanyType() {
        getPreferences().edit().remove("kv_company_type").commit();
    }

    @Override
    public void openBox(Context context, Bundle bundle) {
        if (context == null) {
            context = getApp().getApplicationContext();
        }
        if (isSingleVersion()) {
            throw new UnsupportedOperationException("Single version, please don't call this method");
        }
        MessageBoxActivity.start(context, bundle);
    }

    @Override
    public void openChat(Context context,
                         ChatParamConfig chatParamConfig,
                         ExtraParamConfig extraParamConfig) {
        openChat(context, null, chatParamConfig, extraParamConfig);
    }

    @Override
    public void openChat(Context context, @Nullable Long companyId, ChatParamConfig chatParamConfig, ExtraParamConfig extraParamConfig) {
        if (companyId == null || companyId <= 0) {
            companyId = platformCompanyId;
        }
        if (context == null) {
            context = getApp().getApplicationContext();
        }
        ChatActivity.start(context, companyId, 0, chatParamConfig, extraParamConfig);
    }

    @Override
    @Deprecated
    public void periodPullInformation(boolean on) {
        this.pullEnabled = on;
    }

    public Application getApp() {
        return Utils.getApp();
    }

    public ChatRepository2 getChatDao() {
        return ChatRepository2.getInstance(
            ChatRepositoryImpl.create(getDatabase().chatDao()));
    }

    /**
     * Reads the permissions declared in the manifest, not the granted ones. The write flag needs
     * WRITE_EXTERNAL_STORAGE, and the read flag is set by READ_MEDIA_IMAGES, READ_MEDIA_VIDEO or
     * READ_EXTERNAL_STORAGE; with no requested permissions both stay false.
     */
    public final void checkStoragePermissions(Application app) {
        try {
            String[] requestedPermissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
            if (requestedPermissions == null) {
                Log.i(TAG, "NO STORAGE PERMISSION");
                return;
            }
            for (String str : requestedPermissions) {
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(str)) {
                    hasWriteStorage = true;
                } else if ("android.permission.READ_MEDIA_IMAGES".equals(str)
                    || "android.permission.READ_MEDIA_VIDEO".equals(str)) {
                    hasReadStorage = true;
                } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(str)) {
                    hasReadStorage = true;
                } else if (hasReadStorage && hasWriteStorage) {
                    break;
                }
            }
            Log.i(TAG, "EChatSDK Storage Permission XML Write:" + this.hasWriteStorage + ", Read:" + this.hasReadStorage);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "EChatSDK Storage Permission check error", e);
        }
    }

    @Override
    public void registerUserChangeStatus(OnUserStatusChangedListener listener) {
        UserStatusReceiver.getInstance().registerListener(listener);
    }

    @Override
    public void remoteBind(String pushInfo, final StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback must be not null");
        }

        ThreadUtils.executeByIo(new RemoteBindTask(this, pushInfo, callback));
    }

    public ConfigMessageRepository2 getConfigDao() {
        return ConfigMessageRepository2.getInstance(
            ConfigMessageRepositoryImpl.getInstance(getDatabase().configDao()));
    }

    @Override
    public void sendTextMessage(final Long companyId, final String content,
                                final StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback is not null");
        }
        if (TextUtils.isEmpty(content)) {
            callback.onStatus(false, "The content cannot be empty");
            return;
        }

        ThreadUtils.executeByIo(new SendTextTask(this, companyId, content, callback));
    }

    @Override
    public void sendVisEvt(final Long companyId, final VisEvt visEvt, final StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback is not null");
        }
        if (visEvt == null) {
            callback.onStatus(false, "VisEvt cannot be empty");
            return;
        }

        ThreadUtils.executeByIo(new PushVisEvtTask(this, companyId, visEvt, callback));
    }

    @Override
    public void setCurrentCompanyId(long companyId) {
        this.currentCompanyId = companyId;
    }

    @Override
    public void setHost(String url) {
        boolean isUrl = RegexUtils.isURL(url);
        List<String> matches = RegexUtils.getMatches("^(?:([A-Za-z]+):)?(\\/{0,3})([0-9.\\-A-Za-z]+)", url);
        if (!EChatCoreUtils.isChatProcess() || !isUrl || matches.isEmpty()) {
            return;
        }
        String signHost = matches.get(0);
        hostUrl = signHost;
        if (DebugConfig.isDebugFlag()) {
            LogUtils.wTag(TAG, StringFormatter.format("update host url：", signHost));
        }
        getPreferences().edit().putString("extra_websocket_load_url", signHost).commit();

        saveH5Url(signHost.substring(0, signHost.indexOf(".")) + "sdkh5" + signHost.substring(signHost.indexOf(".")));
        updateApiHostFromUrl(signHost);
        // init checked the credentials at the API host known then; the host set here is checked too
        if (initialized) {
            validateSdkConfig();
        }
    }

    @Override
    @Deprecated
    public void setImageLoader(@NonNull EChatImageLoader imageLoader) {
        EChatImageUtils.setImageLoader(imageLoader);
    }

    @Override
    public void setJSConnected(boolean jsConnected) {
        this.jsConnected = jsConnected;
    }

    @Override
    public void setLan(String lan) {
        if (TextUtils.isEmpty(lan)) {
            return;
        }
        I18PublicUtils i18Utils = I18PublicUtils.getInstance(getApp());
        i18Utils.setLanguage(lan);
        if (!EChatCoreUtils.isChatProcess()) {
            EChatDataSharedHelper.setLan(i18Utils.getLanguage());
        }
    }

    @Override
    public void setNonNotificationVibrate(boolean nonNotificationVibrate) {
        if (EChatCoreUtils.isChatProcess()) {
            this.nonNotificationVibrate = nonNotificationVibrate;
        } else {
            EChatDataSharedHelper.setNonNotificationVibrate(nonNotificationVibrate);
        }
    }

    /**
     * 仅接受 1、0、4、-1 四种方向值
     *
     * @param orientation the update orientation id
     * @return true update success, false update failed.
     */
    @Override
    public boolean setOrientation(int orientation) {
        // Any value other than 1, 0, 4 or -1 is rejected and leaves the field unchanged; for
        // example, 2 returns false. getOrientation reads this field only in the chat process.
        if (orientation != 1
            && orientation != 0
            && orientation != 4
            && orientation != -1) {
            return false;
        }
        this.orientation = orientation;
        return true;
    }

    @Override
    public void setPlatformCompanyId(Long platformCompanyId) {
        if (platformCompanyId <= 0) {
            return;
        }
        this.platformCompanyId = platformCompanyId;
    }

    @Override
    public void setPushInfo(String pushInfo) {
        if (!EChatCoreUtils.isChatProcess()) {
            this.pushInfo = pushInfo;

            if (DebugConfig.isDebugMode()) {
                Log.i(TAG, "EChat SDK PushInfo refresh to UI process");
            }
            EChatDataSharedHelper.refreshPushInfo(pushInfo);
            return;
        }

        if (DebugConfig.isDebugMode()) {
            Log.i(TAG, "EChat SDK PushInfo handle -> " + pushInfo);
        }
        this.pushInfo = pushInfo;
        // 重新进行设备绑定
        remoteBind(pushInfo, new StatusCallback() {
            @Override
            public void onStatus(boolean status, String message) {
                if (DebugConfig.isDebugMode()) {
                    Log.i(TAG,
                        "PushInfo remote bind metaData <-> pushInfo: " + status + ", " + message);
                }
            }
        });

        getPreferences().edit().putString("kv_pushinfo", pushInfo).commit();

    }

    @Override
    public void startCommunication(@Nullable Context context, int serviceMode) {
        // Mode 1 boots the single core service with the hide-notification flag; any other value
        // boots the dual service.
        if (serviceMode == 1) {
            ServiceLauncher.bootService(context, hideStaticNotification);
        } else {
            ServiceLauncher.bootDualService(context);
        }
    }

    /**
     * 启动核心服务
     */
    @Override
    public void startCoreService(Activity activity) {
        // The activity argument is not used; the service is booted with the application context.
        ServiceLauncher.bootService(getApp(), hideStaticNotification);
    }

    public EChatDatabase getDatabase() {
        return EChatDatabase.getInstance(getApp());
    }

    @Override
    public void timedUpdate(boolean on) {
        this.pullEnabled = on;
    }

    public String getEncryptVid() {
        // Lazy in every process: once the field is non-empty it is not reread, unlike the visitor
        // id in non-chat processes.
        if (TextUtils.isEmpty(encryptVid)) {
            encryptVid = getPreferences().getString("kv_encryptvid", "");
        }
        return encryptVid;
    }

    @Override
    public void unregisterUserChangeStatus(OnUserStatusChangedListener listener) {
        UserStatusReceiver.getInstance().unregisterListener(listener);
    }

    @Override
    public void updateMetaData(String oldMetaData, final String newMetaData, final StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback must be not null");
        }
        if (TextUtils.isEmpty(oldMetaData)) {
            callback.onStatus(false, "Request parameter cannot be empty");
            return;
        }
        final String uid = VipInfoManager.getInstance().reloadCurrentUser().getCurrentUid();
        if (!oldMetaData.equals(uid)) {
            callback.onStatus(false, "The uid is inconsistent with the current");
            return;
        }
        ThreadUtils.executeByIo(new UpdateMetaDataTask(this, newMetaData, callback));
    }

    @Override
    public void userLogin(String uid, String metaData, StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback must be not null");
        }
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(metaData)) {
            callback.onStatus(false, "Request parameter cannot be empty");
            return;
        }

        ThreadUtils.executeByIo(new UserLoginTask(this, callback, uid, metaData));
    }

    @Override
    public void userLogout(final String uid, final StatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("The callback must be not null");
        }
        if (TextUtils.isEmpty(uid)) {
            callback.onStatus(false, "Request parameter cannot be empty");
            return;
        }

        if (!VipInfoManager.getInstance().isMetaDataBound(uid)) {
            callback.onStatus(false, "Please do not repeat logout");
            return;
        }

        final VipInfoManager vipInfoManager = VipInfoManager.getInstance();
        // The close-all-chats request is fired first with the current metaData, and its result is
        // only logged; it is not awaited before unbinding below.
        closeAllChats(vipInfoManager.getMetaData(), new ICore.StatusCallback() {
            @Override
            public void onStatus(boolean b, String s) {
                LogUtils.iTag(TAG, s);
            }
        });

        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
            @Nullable
            @Override
            public String doInBackground() throws Throwable {
                String pushInfo;

                // Push info comes from the target user's record, and falls back to this process's
                // push info when that record has none.
                if (TextUtils.isEmpty(vipInfoManager.switchUser(uid).getPushInfo())) {
                    pushInfo = getPushInfo();
                } else {
                    pushInfo = vipInfoManager.switchUser(uid).getPushInfo();
                }

                // The logout request is sent only when some push info exists; it is asynchronous
                // and its outcome is only logged, so the success reported below does not wait for
                // it.
                if (!TextUtils.isEmpty(pushInfo)) {
                    final String metaData = vipInfoManager.getMetaData();
                    RequestUtils.getInstance(getApp().getApplicationContext())
                        .requestAsyn("https://" + getSessionKey() + "/chatapi/sdkLogout/1.0",
                            2,
                            new HashMap<String, String>() {
                                {
                                    put("appId", appIdOf(EChatCore.this));
                                    put("appSecret", getVisitorId());
                                    if (TextUtils.isEmpty(pushInfo)) {
                                        put("pushInfo", "");
                                    } else {
                                        put("pushInfo", pushInfo);
                                    }

                                    // The identity field is metaData when available, otherwise the
                                    // encrypted visitor id with from "3".
                                    if (!TextUtils.isEmpty(metaData)) {
                                        put("metaData", metaData);
                                    } else if (!TextUtils.isEmpty(getEncryptVid())) {
                                        put("encryptVId", getEncryptVid());
                                        put("from", "3");
                                    }
                                }
                            }, new RequestUtils.ReqCallBack<String>() {
                                @Override
                                public void onReqSuccess(String result) {
                                    Result res;
                                    try {
                                        res = BaseModel.parseObject(result, Result.class);
                                        LogUtils.iTag(TAG, "unbind metaData - pushinfo "
                                            + (res.isSuccessful() ? "successful" : "failed")
                                        );
                                    } catch (Exception e) {
                                        LogUtils.eTag(TAG, e);
                                    }
                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    LogUtils.eTag(TAG, "unbind metaData - pushinfo request error",
                                        errorMsg);
                                }
                            });
                }
                // After unbinding, the connection is closed through the shared helper in every
                // process, and both visitor ids are cleared; empty values remove their preference
                // keys, so the next session starts without them.
                vipInfoManager.unbindMetaData(uid);

                // 断开连接
                EChatDataSharedHelper.closeConnection();
                // 清除数据
                saveVisitorId((String) null);
                saveEncryptVid((String) null);
                postStatusToUi(callback, true, "clear user info successful");
                return null;
            }

            @Override
            public void onSuccess(@Nullable String result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                postStatusToUi(callback, false, t.getLocalizedMessage());
            }
        });
    }

    public FileDataRepository getFileDao() {
        return FileDataRepository.getInstance(
            FileRepositoryImpl.create(getDatabase().fileDao()));
    }

    public String getH5Url() {
        // Same caching split as getHostUrl, but the default is an empty string until setHost
        // derives and saves an H5 host.
        if (EChatCoreUtils.isChatProcess()) {
            if (TextUtils.isEmpty(h5Url)) {
                h5Url = getPreferences().getString("extra_H5_url", "");
            }
        } else {
            h5Url = getPreferences().getString("extra_H5_url", "");
        }
        return h5Url;
    }

    public ChatMessageCache getMessageDao() {
        return ChatMessageCache.getInstance(
            ChatMessageRepositoryImpl.getInstance((getDatabase().messageDao())));
    }

    public String getMetaData() {
        // Reloads the stored VIP record on each call, so the result reflects the latest bind or
        // unbind from any path.
        return VipInfoManager.getInstance().reloadCurrentUser().getMetaData();
    }

    public void saveEncryptVid(String encryptVID) {
        setEncryptVid(encryptVID, true);
    }

    public final void saveH5Url(String h5Url) {
        // commit writes synchronously, so getH5Url in other processes sees the new value as soon
        // as this returns.
        this.h5Url = h5Url;
        getPreferences().edit().putString("extra_H5_url", h5Url).commit();
    }

    public void saveVisitorId(String visitorId) {
        setVisitorId(visitorId, true);
    }

    @Override
    public String getUserAgent() {
        // Returns the current language code from I18PublicUtils.
        I18PublicUtils i18PublicUtils = I18PublicUtils.getInstance(getApp().getApplicationContext());
        return i18PublicUtils.getLanguage();
    }

    @Override
    public MultiProcessSharedPreferences getPreferences() {
        // Every key this class persists lives in this one "EChatSP" file, shared across processes.
        return MultiProcessSharedPreferences.getInstance("EChatSP");
    }

    public String getSignForCompany(long currentCompanyId) {
        // Non-positive ids give an empty string; otherwise the SHA-1 uses the same server token
        // and app id as the signature field, with this company id in place of the platform one.
        if (currentCompanyId <= 0) {
            return "";
        }
        return EChatCoreUtils.getSHA1(this.serverToken, this.serverAppid,
            String.valueOf(currentCompanyId));
    }

    @Override
    public void setChatParam(ChatParamConfig paramConfig) {
        if (paramConfig == null) {
            if (chatParamConfig != null) {
                chatParamConfig.clear();
            }
            return;
        }
        if (chatParamConfig == null) {
            chatParamConfig = new ChatParamConfig();
        }
        chatParamConfig.setMyData(paramConfig.getMyData());
        chatParamConfig.setVisEvt(paramConfig.getVisEvt());
        chatParamConfig.setEchatTag(paramConfig.getEchatTag());
        chatParamConfig.setRouteEntranceId(paramConfig.getRouteEntranceId());
    }

    @Override
    public int getOrientation() {
        if (EChatCoreUtils.isChatProcess()) {
            return orientation;
        } else {
            return EChatDataSharedHelper.getOrientation();
        }
    }

    @Override
    public void setVisitorId(String visitorId) {
        if (TextUtils.isEmpty(visitorId)) {
            return;
        }
        if (DebugConfig.isDebugMode()) {
            Log.d(TAG, "update api server: " + visitorId);
        }
        this.apiServerHost = visitorId;
        getPreferences().edit().putString("kv_api_server_host", apiServerHost).commit();
    }

    @Override
    public String getVisitorId() {
        return appSecret;
    }

    @Override
    public void setChatListener(WorkOrderToken coreParams) {
        this.coreParams = coreParams;
    }

    @Override
    public void setExtraParam(ExtraParamConfig config) {
        this.extraParamConfig = config;
    }

    @Override
    public ExtraParamConfig getExtraParam() {
        if (!EChatCoreUtils.isChatProcess()) {
            Log.w(TAG, "extra param config on other process");
        }
        return extraParamConfig;
    }

    @Override
    public ChatParamConfig getChatParam() {
        if (EChatCoreUtils.isChatProcess()) {
            return chatParamConfig;
        } else {
            return EChatDataSharedHelper.getChatParamConfig();
        }
    }

    @Override
    public String getVersion() {
        return "RealLib 1.0.6.8";
    }

    public final void notifyStatus(ICore.StatusCallback callback, boolean status, String message) {
        // Outside the chat process the callback runs on the current thread; in the chat process it
        // is posted to the UI thread.
        if (!EChatCoreUtils.isChatProcess()) {
            callback.onStatus(status, message);
        } else {
            postStatusToUi(callback, status, message);
        }
    }

    public void setVisitorId(String visitorId, boolean isSave) {
        // The field always changes; with isSave, an empty id removes the key and any other id is
        // committed, and non-chat processes also push it through the helper.
        this.visitorId = visitorId;
        if (isSave) {
            if (TextUtils.isEmpty(visitorId)) {
                getPreferences().edit().remove("kv_visitorid").commit();
            } else {
                getPreferences().edit().putString("kv_visitorid", visitorId).commit();
            }
            if (!EChatCoreUtils.isChatProcess()) {
                EChatDataSharedHelper.refreshVisitorId(visitorId);
            }
        }
    }

    @Override
    public String getSessionKey() {
        if (EChatCoreUtils.isChatProcess()) {
            if (TextUtils.isEmpty(apiServerHost)) {
                synchronized (EChatCore.class) {
                    if (TextUtils.isEmpty(apiServerHost)) {
                        apiServerHost = getPreferences().getString("kv_api_server_host",
                            "eapi.service.example");
                    }
                }
            }
        } else {
            apiServerHost = getPreferences().getString("kv_api_server_host",
                "eapi.service.example");
        }
        if (DebugConfig.isDebugMode()) {
            Log.d(TAG, "API Server url:" + apiServerHost);
        }
        return apiServerHost;
    }

    public void savePlatformCompanyId(Long platformCompanyId) {
        // Values of zero or below are ignored; otherwise the field is set, other processes are
        // told through CORE_MESSAGE, and the value is committed.
        if (platformCompanyId <= 0) {
            return;
        }
        this.platformCompanyId = platformCompanyId;
        broadcastUpdate("kv_platform_id", platformCompanyId);
        getPreferences().edit().putLong("kv_platform_id", platformCompanyId).commit();
    }

    public void saveCompanyType(int type) {
        // Unlike savePlatformCompanyId, any type is accepted, including 0.
        this.companyVersionType = type;
        broadcastUpdate("kv_company_type", Integer.valueOf(type));
        getPreferences().edit().putInt("kv_company_type", type).commit();
    }

    public void setCompanyVersionType(int type) {
        this.companyVersionType = type;
    }

    public void setNeverAutoBoot(boolean never) {
        // Sets the flag in this process and sends a CHAT_MESSAGE broadcast so the chat process's
        // ChatReceiver can pick up the same value.
        EChatCustoms.setNeverAutoBootService(never);
        broadcastValue("kv_never_auto_boot_service", Boolean.valueOf(never), "com.landaria.echatsdk.action.CHAT_MESSAGE");
    }

    /**
     * These static accessors give the static nested classes below access to core state.
     */
    public static String pushInfoOf(EChatCore core) {
        return core.pushInfo;
    }

    public static String serverTokenOf(EChatCore core) {
        return core.serverToken;
    }

    public static String serverAppidOf(EChatCore core) {
        return core.serverAppid;
    }

    public static Long platformCompanyIdOf(EChatCore core) {
        return core.platformCompanyId;
    }

    public static void bootCoreService(EChatCore core) {
        core.bootServiceIfForeground();
    }

    public static String appSecretOf(EChatCore core) {
        return core.appSecret;
    }

    public static void notifyStatusOf(EChatCore core, StatusCallback callback, boolean status, String message) {
        core.notifyStatus(callback, status, message);
    }

    public final <T> void broadcastUpdate(String key, T value) {
        // Sends on CORE_MESSAGE, which the CoreReceiver registered in non-chat processes listens
        // for.
        broadcastValue(key, value, "com.landaria.echatsdk.action.CORE_MESSAGE");
    }

    /**
     * 更新api服务器地址
     *
     * @param url 主机地址
     */
    public final void updateApiHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<List<String>> matches = RegexUtils.getMatcheAllGroups("^(.*:)//([A-Za-z0-9\\-\\.]+)(:[0-9]+)?(.*)$", url);
        if (matches.isEmpty()) {
            return;
        }
        List<String> group = matches.get(0);
        if (group.isEmpty()) {
            return;
        }
        if (group.size() < 3) {
            return;
        }
        String domain = group.get(2);
        String host = domain.substring(0, domain.indexOf(".")) + "api" + domain.substring(domain.indexOf("."));
        setVisitorId(host);
    }

    public static boolean isHideStaticOf(EChatCore core) {
        return core.hideStaticNotification;
    }

    public static void postStatusOf(EChatCore core, StatusCallback callback, boolean status, String message) {
        core.postStatusToUi(callback, status, message);
    }

    public static void bindVipHttpOf(EChatCore core, String uid, String metaData, StatusCallback callback) {
        core.bindVipHttp(uid, metaData, callback);
    }

    /**
     * The intent is limited to this app's package and carries the key plus a typed value. Long,
     * Integer and Boolean are put with their own types, and anything else goes into the String
     * branch, so values must be one of those four types or null.
     */
    public final <T> void broadcastValue(String key, T value, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getApp().getPackageName());
        intent.putExtra("extra_update_key", key);
        if (value instanceof Long) {
            intent.putExtra("extra_update_value", (Long) value);
        } else if (value instanceof Integer) {
            intent.putExtra("extra_update_value", (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra("extra_update_value", (Boolean) value);
        } else {
            intent.putExtra("extra_update_value", (String) value);
        }
        getApp().sendBroadcast(intent);
    }

    public static void broadcastLogOf(EChatCore core, int level, String tag, String message) {
        core.broadcastLog(level, tag, message);
    }

    public final void broadcastLog(int level, String tag, String message) {
        // Logs in this process at the given level, then broadcasts the same entry on LOG_MESSAGE
        // for the CoreReceiver in other processes.
        Log.println(level, tag, message);
        Intent intent = new Intent("com.landaria.echatsdk.action.LOG_MESSAGE");
        intent.setPackage(getApp().getPackageName());
        intent.putExtra("extra_log_type", level);
        intent.putExtra("extra_log_tag", tag);
        intent.putExtra("extra_log_content", message);
        getApp().sendBroadcast(intent);
    }

    /**
     * Makes a synchronous request on the calling thread, which anonymous2Vip's IO task provides.
     * It posts the bound user's metaData with the credentials and encrypted visitor id, and errors
     * are reported as "code, message".
     */
    public final void bindVipHttp(final String uid, final String metaData, final StatusCallback callback) {
        String url = "https://" + getSessionKey() + "/chatapi/sdkbavr";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("appId", getCompanyId());
        builder.add("appSecret", getVisitorId());
        builder.add("encryptVId", getEncryptVid());
        builder.add("metaData", metaData);
        builder.add("from", "3");
        FormBody form = builder.build();

        Request.Builder reqBuilder = new Request.Builder();
        EChatCoreUtils.buildHeader(reqBuilder);
        Request request = reqBuilder
            .url(url)
            .post(form)
            .build();

        OkHttpClient client = RequestUtils.getInstance(getApp()).getOkHttpClient();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                Result result = BaseModel.parseObject(response.body().string(), Result.class);
                if (result.isSuccessful()) {
                    // Success is posted before the metaData is saved, so the callback may run
                    // before the VIP store holds the new binding.
                    postStatusToUi(callback, true, "successful");
                    getChatStore().saveUserMetaData(uid, metaData);
                } else {
                    postStatusToUi(callback, false, String.format("%d, %s"
                        , result.getErrorCode()
                        , result.getErrorMsg()));
                }
            } else {
                response.close();
                // On a non-2xx status the callback runs directly on this background thread; every
                // other outcome here is posted to the UI thread.
                callback.onStatus(false, "request error");
            }
        } catch (Exception e) {
            Log.e(TAG, "anonymous2VipHttpApi error", e);
            postStatusToUi(callback, false, e.getLocalizedMessage());
        }
    }

    public final void postStatusToUi(final StatusCallback callback,
                                     final boolean status, final String message) {
        // The callback must be non-null; it always runs on the UI thread, after this method has
        // returned.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStatus(status, message);
            }
        });
    }

    public void setEncryptVid(String encryptVid, boolean isSave) {
        // Same save rules as the two-argument setVisitorId, using the "kv_encryptvid" key and the
        // helper's refreshEncryptVID.
        this.encryptVid = encryptVid;
        if (isSave) {
            if (TextUtils.isEmpty(encryptVid)) {
                getPreferences().edit().remove("kv_encryptvid").commit();
            } else {
                getPreferences().edit().putString("kv_encryptvid", encryptVid).commit();
            }
            if (!EChatCoreUtils.isChatProcess()) {
                EChatDataSharedHelper.refreshEncryptVID(encryptVid);
            }
        }
    }

    /**
     * Sends the current identity and push info to the sdkLogin endpoint; RemoteBindParams builds
     * the form and RemoteBindCallback handles the response.
     */
    private static class RemoteBindTask extends ThreadUtils.Task<String> {
        private final EChatCore core;
        private final String pushInfo;
        private final StatusCallback callback;

        public RemoteBindTask(EChatCore core, String pushInfo, StatusCallback callback) {
            this.core = core;
            this.pushInfo = pushInfo;
            this.callback = callback;
        }

        @Nullable
        @Override
        public String doInBackground() throws Throwable {
            // The VIP record is reloaded first so the form uses the current metaData.
            String metaData = VipInfoManager.getInstance().reloadCurrentUser().getMetaData();
            RequestUtils.getInstance(core.getApp().getApplicationContext())
                .requestAsyn("https://" + core.getSessionKey() + "/chatapi/sdkLogin/1.0",
                    2,
                    new RemoteBindParams(RemoteBindTask.this, metaData),
                    new RemoteBindCallback(RemoteBindTask.this));
            return null;
        }

        @Override
        public void onSuccess(String result) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFail(Throwable t) {
            core.postStatusToUi(callback, false, t.getLocalizedMessage());
        }

    }

    /**
     * On success, posts success and then stores the push info in the VIP record; on a server
     * error, posts "code, message"; on a parse exception, posts "request error".
     */
    private static class RemoteBindCallback implements RequestUtils.ReqCallBack<String> {
        private final RemoteBindTask task;

        public RemoteBindCallback(RemoteBindTask self) {
            this.task = self;
        }

        @Override
        public void onReqSuccess(String result) {
            try {
                Result pushInfoBind = BaseModel.parseObject(result, Result.class);
                if (pushInfoBind.isSuccessful()) {
                    task.core.postStatusToUi(task.callback, true, "successful");
                    task.core.getChatStore().setPushInfo(task.pushInfo).saveVipInfo();
                } else {
                    // When the error code is 114, the stored metaData is cleared before the
                    // failure is reported.
                    if (pushInfoBind.getErrorCode() == 114) {
                        // 错误码 114 时清空已绑定的 MetaData
                        task.core.getChatStore().setMetaData(null).saveVipInfo();
                    }
                    task.core.postStatusToUi(task.callback, false, String.format("%d, %s"
                        , pushInfoBind.getErrorCode()
                        , pushInfoBind.getErrorMsg()));
                }

            } catch (Exception e) {
                LogUtils.eTag(TAG, e);
                task.core.postStatusToUi(task.callback, false, "request error");
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
            LogUtils.eTag(TAG, errorMsg);
            task.core.postStatusToUi(task.callback, false, errorMsg);
        }
    }

    /**
     * Builds the login form: metaData when present, otherwise the encrypted visitor id with from
     * "3", or neither when both are empty; an empty or null push info is sent as "".
     */
    private static class RemoteBindParams extends HashMap<String, String> {
        private final RemoteBindTask task;
        private final String metaData;

        public RemoteBindParams(RemoteBindTask task, String metaData) {
            this.task = task;
            this.metaData = metaData;
            put("appId", appIdOf(task.core));
            put("appSecret", task.core.getVisitorId());

            if (!TextUtils.isEmpty(metaData)) {
                put("metaData", metaData);
            } else if (!TextUtils.isEmpty(task.core.getEncryptVid())) {
                put("encryptVId", task.core.getEncryptVid());
                put("from", "3");
            }

            if (TextUtils.isEmpty(task.pushInfo)) {
                put("pushInfo", "");
            } else {
                put("pushInfo", task.pushInfo);
            }
        }
    }

    /**
     * Maps the close-all-chats response to the callback: success, a failure with code and message,
     * or "request error" when parsing fails.
     */
    private static class CloseAllChatsCallback implements RequestUtils.ReqCallBack<String> {
        private final CloseAllChatsTask task;

        public CloseAllChatsCallback(CloseAllChatsTask self) {
            this.task = self;
        }

        @Override
        public void onReqSuccess(String result) {
            if (task.core.isHttpDebug()) {
                LogUtils.iTag(EChatCore.TAG, result);
            }
            try {
                Result objResult = BaseModel.parseObject(result, Result.class);
                if (objResult.isSuccessful()) {
                    task.core.postStatusToUi(task.callback, true, "close all chats succussful");
                } else {
                    task.core.postStatusToUi(task.callback, false, String.format("closs all chats failed, %d, %s"
                        , objResult.getErrorCode()
                        , objResult.getErrorMsg()));
                }
            } catch (Exception e) {
                LogUtils.eTag(TAG, e);
                task.core.postStatusToUi(task.callback, false, "request error");
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
            LogUtils.eTag(TAG, errorMsg);
            task.core.postStatusToUi(task.callback, false, errorMsg);
        }
    }

    /**
     * Uses the given metaData, or the current user's when it is empty, then sends the sdkcmsc
     * request asynchronously; only exceptions raised before the request is handed off reach
     * onFail.
     */
    private static class CloseAllChatsTask extends ThreadUtils.Task<Object> {
        private final EChatCore core;
        private final String metaData;
        private final StatusCallback callback;

        public CloseAllChatsTask(EChatCore core, String metaData, StatusCallback callback) {
            this.core = core;
            this.metaData = metaData;
            this.callback = callback;
        }

        @Nullable
        @Override
        public Object doInBackground() throws Throwable {
            String tempMetaData = null;
            if (TextUtils.isEmpty(metaData)) {
                tempMetaData = VipInfoManager.getInstance().reloadCurrentUser().getMetaData();
            } else {
                tempMetaData = metaData;
            }
            final String finalMetaData = tempMetaData;
            RequestUtils.getInstance(core.getApp().getApplicationContext())
                .requestAsyn("https://" + core.getSessionKey() + "/chatapi/sdkcmsc", 2,
                    new CloseAllChatsParams(CloseAllChatsTask.this, finalMetaData),
                    new CloseAllChatsCallback(CloseAllChatsTask.this));
            return null;
        }

        @Override
        public void onSuccess(@Nullable Object result) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFail(Throwable t) {
            core.postStatusToUi(callback, false, t.getLocalizedMessage());
        }
    }

    /**
     * metaData is always put, even when it is null or empty; the encrypted visitor id and from "3"
     * are added whenever one is stored.
     */
    private static class CloseAllChatsParams extends HashMap<String, String> {
        private final CloseAllChatsTask task;
        private final String finalMetaData;

        public CloseAllChatsParams(CloseAllChatsTask task, String metaData) {
            this.task = task;
            this.finalMetaData = metaData;
            put("appId", appIdOf(task.core));
            put("appSecret", task.core.getVisitorId());
            put("metaData", finalMetaData);
            if (!TextUtils.isEmpty(task.core.getEncryptVid())) {
                put("encryptVId", task.core.getEncryptVid());
                put("from", "3");
            }
        }
    }

    /**
     * Posts the new metaData to the upvmd endpoint; the VIP record changes only in the callback,
     * after the server accepts it.
     */
    private static class UpdateMetaDataTask extends ThreadUtils.Task<String> {
        private final EChatCore core;
        private final String metaData;
        private final StatusCallback callback;

        public UpdateMetaDataTask(EChatCore core, String newMetaData, StatusCallback callback) {
            this.core = core;
            this.metaData = newMetaData;
            this.callback = callback;
        }

        @Nullable
        @Override
        public String doInBackground() throws Throwable {
            RequestUtils.getInstance(core.getApp().getApplicationContext())
                .requestAsyn("https://" + core.getSessionKey() + "/chatapi/upvmd", 0,
                    new UpdateMetaDataParams(UpdateMetaDataTask.this),
                    new UpdateMetaDataCallback(UpdateMetaDataTask.this));
            return null;
        }

        @Override
        public void onSuccess(String result) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFail(Throwable t) {
            core.postStatusToUi(callback, false, t.getLocalizedMessage());
        }
    }

    /**
     * The new metaData is saved only after success is posted; failures leave the stored value
     * unchanged.
     */
    private static class UpdateMetaDataCallback implements RequestUtils.ReqCallBack<String> {
        private final UpdateMetaDataTask task;

        public UpdateMetaDataCallback(UpdateMetaDataTask task) {
            this.task = task;
        }

        @Override
        public void onReqSuccess(String result) {
            if (task.core.isHttpDebug()) {
                LogUtils.iTag(EChatCore.TAG, "updateMetaData request result ", result);
            }

            try {
                Result res = BaseModel.parseObject(result, Result.class);
                if (res.isSuccessful()) {
                    task.core.postStatusToUi(task.callback, true, "update metadata succussful");
                    VipInfoManager.getInstance().setMetaData(task.metaData).saveVipInfo();
                } else {
                    task.core.postStatusToUi(task.callback, false, String.format("更新失败, %d, %s", res.getErrorCode(), res.getErrorMsg()));
                }
            } catch (Exception e) {
                LogUtils.eTag(TAG, e);
                task.core.postStatusToUi(task.callback, false, "request error");
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
            LogUtils.eTag(TAG, errorMsg);
            task.core.postStatusToUi(task.callback, false, errorMsg);
        }
    }

    /**
     * metaData is URL-encoded before it goes into the map; for example, "a b" becomes "a+b".
     */
    private static class UpdateMetaDataParams extends HashMap<String, String> {
        private final UpdateMetaDataTask task;

        public UpdateMetaDataParams(UpdateMetaDataTask task) {
            this.task = task;
            put("companyId", String.valueOf(platformCompanyIdOf(task.core)));
            put("appId", appIdOf(task.core));
            put("appSecret", task.core.getVisitorId());
            put("metaData", URLEncoder.encode(task.metaData));
        }
    }

    public static String appIdOf(EChatCore core) {
        return core.appId;
    }

    /**
     * Sends the form map and the VisEvt serialized to JSON to pushVisitorEvent; the metaData is
     * reloaded first so the form reflects the current binding.
     */
    private static class PushVisEvtTask extends ThreadUtils.Task<String> {
        private final EChatCore core;
        private final Long companyId;
        private final VisEvt visEvt;
        private final StatusCallback callback;

        public PushVisEvtTask(EChatCore core, Long companyId, VisEvt visEvt, StatusCallback callback) {
            this.core = core;
            this.companyId = companyId;
            this.visEvt = visEvt;
            this.callback = callback;
        }

        @Nullable
        @Override
        public String doInBackground() throws Throwable {
            final String metaData = VipInfoManager.getInstance().reloadCurrentUser().getMetaData();
            RequestUtils.getInstance(core.getApp().getApplicationContext())
                .requestPostJsonByAsyn("https://" + core.getSessionKey() + "/pushVisitorEvent/1.1",
                    new PushVisEvtParams(PushVisEvtTask.this, metaData),
                    GsonUtils.toJson(visEvt),
                    new PushVisEvtCallback(PushVisEvtTask.this));
            return null;
        }

        @Override
        public void onSuccess(String result) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFail(Throwable t) {
            core.postStatusToUi(callback, false, t.getLocalizedMessage());
        }
    }

    /**
     * A given company id carries a platformSign computed like getSignForCompany; without one, the
     * platform company id is sent with no sign. The identity is metaData when bound, otherwise the
     * encrypted visitor id with from "3".
     */
    private static class PushVisEvtParams extends HashMap<String, String> {
        private final PushVisEvtTask task;
        private final String metaData;

        public PushVisEvtParams(PushVisEvtTask task, String metaData) {
            this.task = task;
            this.metaData = metaData;
            if (task.companyId != null) {
                put("companyId", task.companyId.toString());
                put("platformSign", EChatCoreUtils.getSHA1(serverTokenOf(task.core), serverAppidOf(task.core),
                    task.companyId.toString()));
            } else {
                put("companyId", platformCompanyIdOf(task.core).toString());
            }
            put("appId", task.core.getCompanyId());
            put("appSecret", task.core.getVisitorId());

            if (!TextUtils.isEmpty(metaData)) {
                put("metaData", URLEncoder.encode(metaData));
            } else {
                put("encryptVId", URLEncoder.encode(task.core.getEncryptVid()));
                put("from", "3");
            }
        }
    }

    /**
     * On success, the server's errorMsg is passed through as the callback message; on failure, the
     * message is "code, message".
     */
    private static class PushVisEvtCallback implements RequestUtils.ReqCallBack<String> {
        private final PushVisEvtTask task;

        public PushVisEvtCallback(PushVisEvtTask task) {
            this.task = task;
        }

        @Override
        public void onReqSuccess(String result) {
            if (task.core.isHttpDebug()) {
                LogUtils.iTag(EChatCore.TAG, result);
            }
            try {
                Result result1 = BaseModel.parseObject(result, Result.class);
                if (result1.isSuccessful()) {
                    task.core.postStatusToUi(task.callback, result1.isSuccessful(), result1.getErrorMsg());
                } else {
                    task.core.postStatusToUi(task.callback, false, String.format("%d, %s"
                        , result1.getErrorCode()
                        , result1.getErrorMsg()));
                }
            } catch (Exception e) {
                LogUtils.eTag(TAG, e);
                task.core.postStatusToUi(task.callback, false, "request error");
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
            LogUtils.eTag(TAG, errorMsg);
            task.core.postStatusToUi(task.callback, false, errorMsg);
        }
    }

    /**
     * Posts the text to the stm endpoint with a form built by SendTextParams; the result arrives
     * in SendTextCallback.
     */
    private static class SendTextTask extends ThreadUtils.Task<String> {
        private final EChatCore core;
        private final Long companyId;
        private final String content;
        private final StatusCallback callback;

        public SendTextTask(EChatCore core, Long companyId, String content, StatusCallback callback) {
            this.core = core;
            this.companyId = companyId;
            this.content = content;
            this.callback = callback;
        }

        @Nullable
        @Override
        public String doInBackground() throws Throwable {
            final String metaData = VipInfoManager.getInstance().reloadCurrentUser().getMetaData();

            RequestUtils.getInstance(core.getApp().getApplicationContext())
                .requestAsyn("https://" + core.getSessionKey() + "/stm/1.1",
                    0,
                    new SendTextParams(SendTextTask.this, metaData),
                    new SendTextCallback(SendTextTask.this));
            return null;
        }

        @Override
        public void onSuccess(String result) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFail(Throwable t) {
            core.postStatusToUi(callback, false, t.getLocalizedMessage());
        }
    }

    /**
     * The company and identity rules are the same as in PushVisEvtParams; metaData and the
     * encrypted visitor id are URL-encoded, while the content is put as given.
     */
    private static class SendTextParams extends HashMap<String, String> {
        private final SendTextTask task;
        private final String metaData;

        public SendTextParams(SendTextTask task, String metaData) {
            this.task = task;
            this.metaData = metaData;
            if (task.companyId != null) {
                put("companyId", task.companyId.toString());
                put("platformSign", EChatCoreUtils.getSHA1(serverTokenOf(task.core), serverAppidOf(task.core), task.companyId.toString()));
            } else {
                put("companyId", platformCompanyIdOf(task.core).toString());
            }
            put("appId", task.core.getCompanyId());
            put("appSecret", task.core.getVisitorId());

            if (!TextUtils.isEmpty(metaData)) {
                put("metaData", URLEncoder.encode(metaData));
            } else {
                put("encryptVId", URLEncoder.encode(task.core.getEncryptVid()));
                put("from", "3");
            }
            put("content", task.content);
        }
    }

    /**
     * Maps the send-text response to success, a failure with code and message, or "request error"
     * when parsing fails.
     */
    private static class SendTextCallback implements RequestUtils.ReqCallBack<String> {
        private final SendTextTask task;

        public SendTextCallback(SendTextTask task) {
            this.task = task;
        }

        @Override
        public void onReqSuccess(String result) {
            if (task.core.isHttpDebug()) {
                LogUtils.iTag(EChatCore.TAG, result);
            }
            try {
                Result objResult = BaseModel.parseObject(result, Result.class);
                if (objResult.isSuccessful()) {
                    task.core.postStatusToUi(task.callback, true, "send text successful");
                } else {
                    task.core.postStatusToUi(task.callback, false, String.format("send text failed, %d, %s"
                        , objResult.getErrorCode()
                        , objResult.getErrorMsg()));
                }
            } catch (Exception e) {
                LogUtils.eTag(TAG, e);
                task.core.postStatusToUi(task.callback, false, "request error");
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
            LogUtils.eTag(TAG, errorMsg);
            task.core.postStatusToUi(task.callback, false, errorMsg);
        }
    }

    /**
     * These static setters change only the in-memory field, with no preference write or broadcast,
     * and return the value they stored.
     */
    public static String setVisitorIdOf(EChatCore core, String visitorId) {
        core.visitorId = visitorId;
        return visitorId;
    }

    public static boolean setH5UpdatedOf(EChatCore core, boolean updated) {
        core.h5Updated = updated;
        return core.h5Updated;
    }

    public static boolean setVerifyFailedOf(EChatCore core, boolean updated) {
        core.verifyFailed = updated;
        return core.verifyFailed;
    }

    public static String setEncryptVidOf(EChatCore core, String vid) {
        core.encryptVid = vid;
        return vid;
    }

    /**
     * Runs the user login on the IO pool: it refuses while connected, binds uid to metaData,
     * clears the visitor id, and re-binds the push info if one is cached.
     */
    private static class UserLoginTask extends ThreadUtils.Task<Object> {
        private final EChatCore core;
        private final StatusCallback callback;
        private final String uid;
        private final String metaData;

        public UserLoginTask(EChatCore core, StatusCallback callback, String uid, String metaData) {
            this.core = core;
            this.callback = callback;
            this.uid = uid;
            this.metaData = metaData;
        }

        @Nullable
        @Override
        public Object doInBackground() throws Throwable {
            // The connection state always comes from the shared helper here, in every process.
            if (EChatDataSharedHelper.isConnected()) {
                core.postStatusToUi(callback, false, "Please close connection");
            } else {
                VipInfoManager.getInstance().bindMetaData(this.uid, this.metaData);
                // The old visitor id is cleared and its key removed, so it is not kept for the
                // newly bound user.
                core.saveVisitorId((String) null);
                if (core.pushInfo != null) {
                    core.remoteBind(core.pushInfo, new ICore.StatusCallback() {
                        @Override
                        public void onStatus(boolean status, String message) {
                            LogUtils.iTag(TAG, "userLogin: remote bind metaData - pushInfo: "
                                + status + ", " + message);
                            // Both branches report true; a failed remote bind only changes the
                            // message passed to the caller.
                            if (status) {
                                core.postStatusToUi(callback, true, "remote bind successfully");
                            } else {
                                core.postStatusToUi(callback, true, message);
                            }
                        }
                    });
                } else {
                    core.postStatusToUi(callback, true, "no pushinfo");
                }
            }
            return null;
        }

        @Override
        public void onSuccess(@Nullable Object result) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFail(Throwable t) {
            Log.e(TAG, "onFail: ", t);
            core.postStatusToUi(callback, false, t.getLocalizedMessage());
        }
    }
}
