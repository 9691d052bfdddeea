/*
 * Keeps the SDK debug switches as static fields, each mirrored in the "EChatSPDebug" preferences
 * file. Each setter writes its field and the matching preference together, and loadConfig (also
 * reached through init or loadConfigAsync) reads every value back with its default. The fields
 * hold plain Java defaults until a load has run, so startup code should load before reading them.
 * isDebugMode merges the local flag with EChatSDK's own debug flag, and printConfig pushes the
 * current switches into the LogUtils configuration.
 */
package com.landaria.echatsdk.sdk.pro;

import android.os.SystemClock;
import android.util.Log;

import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;

public class DebugConfig {

    /**
     * Preference keys, one per field below; these strings are what the stored values are looked up
     * by.
     */
    public static final String DEBUG_KEY = "CONTROL_DEBUG";
    public static final String FILE_DEBUG_KEY = "CONTROL_FILE_DEBUG";
    public static final String BROADCAST_DEBUG_KEY = "CONTROL_BROADCAST_DEBUG";
    public static final String CONNECT_DEBUG_KEY = "CONTROL_CONNECTDEBUG_DEBUG";
    public static final String WEBSOCKET_DEBUG_KEY = "CONTROL_WEBSOCKET_DEBUG";
    public static final String HTTP_DEBUG_KEY = "CONTROL_HTTP_DEBUG";
    public static final String HTTP_BODY_TYPE_KEY = "HTTP_BODY_TYPE";
    public static final String SHOW_LOG_HEAD_KEY = "SHOW_LOG_HEAD";

    /**
     * Like the other fields, this starts at the Java default (false or 0) until loadConfig runs;
     * fileDebug, for example, is false before loading even though its stored default is true.
     */
    public static boolean debugEnabled;

    public static boolean fileDebug;

    public static boolean connectDebug;

    public static boolean websocketDebug;

    public static boolean broadcastDebug;

    public static boolean httpDebug;

    /**
     * Read with a default of 0 when nothing is stored; its meaning is left to the code that reads
     * it.
     */
    public static int httpBodyType;

    public static boolean showLogHead;

    public static void init() {
        loadConfig();
    }

    public static boolean isConnectDebug() {
        return connectDebug;
    }

    public static void setConnectDebug(boolean connectDebug) {
        DebugConfig.connectDebug = connectDebug;
        // The field and the preference are written together so the next loadConfig restores the
        // same value.
        getPreferences().put(CONNECT_DEBUG_KEY, connectDebug);
    }

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
        // Only enabling is passed on to EChatSDK; setDebug(false) leaves EChatSDK's flag as it
        // was, so isDebugMode can still return true.
        if (debugEnabled) {
            EChatSDK.setDebug(true);
        }
        // The third argument makes SPUtils commit synchronously instead of applying in the
        // background, so the flag is on disk when this returns.
        getPreferences().put(DEBUG_KEY, debug, true);
    }

    public static void setFileDebug(boolean fileDebug) {
        DebugConfig.fileDebug = fileDebug;
        getPreferences().put(FILE_DEBUG_KEY, fileDebug);
    }

    public static void setHttpDebug(boolean httpDebug) {
        DebugConfig.httpDebug = httpDebug;
        getPreferences().put(HTTP_DEBUG_KEY, httpDebug);
    }

    public static void setShowLogHead(boolean showLogHead) {
        DebugConfig.showLogHead = showLogHead;
        getPreferences().put(SHOW_LOG_HEAD_KEY, showLogHead);
    }

    public static void setWebsocketDebug(boolean websocketDebug) {
        DebugConfig.websocketDebug = websocketDebug;
        getPreferences().put(WEBSOCKET_DEBUG_KEY, websocketDebug);
    }

    /**
     * Every read and write in this class goes through this one named preferences file.
     */
    public static SPUtils getPreferences() {
        return SPUtils.getInstance("EChatSPDebug");
    }

    public static boolean isWebsocketDebug() {
        return websocketDebug;
    }

    /**
     * 加载控制配置
     */
    public static void loadConfig() {
        debugEnabled = getPreferences().getBoolean(DEBUG_KEY, false);
        if (debugEnabled) {
            EChatSDK.setDebug(connectDebug);
        }

        // Defaults when no key is stored: fileDebug true, every other switch false, httpBodyType
        // 0.
        fileDebug = getPreferences().getBoolean(FILE_DEBUG_KEY, true);
        connectDebug = getPreferences().getBoolean(CONNECT_DEBUG_KEY, false);
        websocketDebug = getPreferences().getBoolean(WEBSOCKET_DEBUG_KEY, false);
        broadcastDebug = getPreferences().getBoolean(BROADCAST_DEBUG_KEY, false);
        httpDebug = getPreferences().getBoolean(HTTP_DEBUG_KEY, false);
        httpBodyType = getPreferences().getInt(HTTP_BODY_TYPE_KEY, 0);

        showLogHead = getPreferences().getBoolean(SHOW_LOG_HEAD_KEY, false);
    }

    /**
     * 异步加载控制配置
     */
    public static void loadConfigAsync() {
        // Runs init on the utility CPU thread pool, so this returns at once and code that reads
        // the flags before the task finishes still sees the earlier values.
        ThreadUtils.executeByCpu(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                long startTime = SystemClock.elapsedRealtime();
                DebugConfig.init();
                // Elapsed realtime in milliseconds, used only for the log line below.
                long duration = SystemClock.elapsedRealtime() - startTime;
                Log.i("EChat_Logs", "Complete the initialization of the debug control configuration, time " + duration + "ms");
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                // A failed load is only logged; fields assigned before the failure keep their new
                // values and the rest keep the old ones.
                Log.w("EChat_Logs", "the debug control configuration load error", t);
            }
        });

    }

    /**
     * 是否是调式模式，包含日志输出
     *
     * @return boolean 是否是调式模式
     */
    public static boolean isDebugMode() {
        boolean isDebug = EChatSDK.isDebug();
        // True when either flag is set, e.g. EChatSDK debug off with debugEnabled on still gives
        // true.
        return isDebug || debugEnabled;
    }

    public static boolean isShowLogHead() {
        return showLogHead;
    }

    /**
     * 强制更新所有缓存请求
     */
    public static void forceUpdate() {
        EChatSDK.setUpdate(true);
    }

    /**
     * 打印开关控制
     */
    public static void printConfig() {
        // Logging and console output both follow isDebugMode, while file, broadcast and log-head
        // output follow their fields; the setters in this class do not touch LogUtils, so call
        // this again after changing them.
        LogUtils.Config config = LogUtils.getConfig()
                .setLogSwitch(DebugConfig.isDebugMode())
                .setConsoleSwitch(DebugConfig.isDebugMode())
                .setLog2FileSwitch(fileDebug)
                .setLog2BroadcastSwitch(broadcastDebug)
                .setLogHeadSwitch(showLogHead);
        LogUtils.i(config.toString());
    }

    public static void setBroadcastDebug(boolean broadcastDebug) {
        DebugConfig.broadcastDebug = broadcastDebug;
        getPreferences().put(BROADCAST_DEBUG_KEY, broadcastDebug);
    }

    public static boolean isBroadcastDebug() {
        return broadcastDebug;
    }

    public static boolean isDebugFlag() {
        return debugEnabled;
    }

    public static boolean isFileDebug() {
        return fileDebug;
    }

    public static int getHttpBodyType() {
        return httpBodyType;
    }

    public static boolean isHttpDebug() {
        return httpDebug;
    }

    public static void setHttpBodyType(Integer httpBodyType) {
        // The Integer is unboxed and stored in the preferences as a plain int.
        DebugConfig.httpBodyType = httpBodyType;
        getPreferences().put(HTTP_BODY_TYPE_KEY, httpBodyType.intValue());
    }
}
