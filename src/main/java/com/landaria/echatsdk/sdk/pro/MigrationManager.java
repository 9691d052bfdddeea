/*
 * Runs a one-time cleanup of older stored SDK data on a background thread, then runs the given
 * callback. start records the start time and, only in the main process, stores the callback and
 * launches migrationTask. The task cleans up when EChatSPVersion is 1 or the pub-echat-msg.db
 * database file exists. It removes cached keys, deletes two preference files, the EChat files
 * folder and that database, then writes version 2. It always logs the elapsed time and then runs
 * the callback on its own thread.
 */
package com.landaria.echatsdk.sdk.pro;

import android.os.SystemClock;
import android.util.Log;

import com.landaria.echatsdk.core.utils.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.landaria.echatsdk.core.utils.ProcessManager;
import com.blankj.utilcode.util.SPUtils;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;

import java.io.File;

public class MigrationManager {

    public static final String LOG_TAG = "EChat_Migration";

    /**
     * Set by start on every call, even in processes where no migration runs. migrationTask unboxes
     * it to log the duration, so it must be set before the task runs.
     */
    public static Long startTime;

    public static Long getStartTime() {
        return startTime;
    }

    public static Runnable getMigrationCallback() {
        return migrationCallback;
    }

    public static Runnable migrationCallback;

    public static MultiProcessSharedPreferences getMultiProcessPrefs() {
        return MultiProcessSharedPreferences.getInstance("EChatSP");
    }

    public static SPUtils getEChatSp() {
        return SPUtils.getInstance("EChatSP");
    }

    public static void removeKey(String key) {
        removeFromSp(key);
    }

    public static void start(Runnable doSomething) {
        startTime = SystemClock.elapsedRealtime();
        // Outside the main process the callback is neither stored nor run.
        if (!ProcessManager.getInstance().isMainProcess()) {
            return;
        }
        migrationCallback = doSomething;
        new Thread(migrationTask).start();
    }

    /**
     * 执行迁移操作
     */
    public static Runnable migrationTask = new Runnable() {
        @Override
        public void run() {
            int previousSPVersion = getSpUtils().getInt("EChatSPVersion", 0);
            // A version of 0 (never set) with no old database skips the cleanup, while version 2
            // with a leftover database runs it again.
            if (previousSPVersion == 1 || FileUtils.isFile(PathUtils.getInternalAppDbPath("pub-echat-msg.db"))) {
                Log.i(LOG_TAG, "Do migration actions");
                removeFromSp("h5CurrentVersion");
                removeFromSp("sp_h5_last_update_time");
                removeFromSp("kv_h5_last_update_time");
                removeFromSp("kv_chatparamconfig");
                removeFromSp("kv_api_server_host");
                removeFromSp("extra_H5_url");
                removeFromSp("extra_websocket_load_url");

                boolean spDelete = FileUtils.delete(PathUtils.getInternalAppSpPath() + File.separator + "EChat.xml");
                boolean objDelete = FileUtils.delete(PathUtils.getInternalAppSpPath() + File.separator + "EChatObjectSP.xml");
                // Logs true only when both deletions report success.
                Log.i(LOG_TAG, "Migration SharedPreferences -> " + (spDelete && objDelete));

                File h5ResDir = new File(PathUtils.getInternalAppFilesPath() + File.separator + "EChat");
                if (h5ResDir.exists()) {
                    boolean h5ResDelete = FileUtils.delete(h5ResDir);
                    Log.i(LOG_TAG, "Migration h5 res -> " + h5ResDelete);
                }
                boolean pubDbDelete = FileUtils.delete(PathUtils.getInternalAppDbPath("pub-echat-msg.db"));
                Log.i(LOG_TAG, "Migration pubDb -> " + pubDbDelete);

                // Committed synchronously and last, so if an earlier step throws, the version is
                // not advanced and the next start runs the cleanup again.
                SPUtils.getInstance("EChatSP").put("EChatSPVersion", 2, true);
            }
            Log.i(LOG_TAG, "Migration time -> " + (SystemClock.elapsedRealtime() - startTime) + "ms");

            Log.i(LOG_TAG, "Migration run callback ");
            if (migrationCallback != null) {
                // Runs on the migration thread, not on the thread that called start.
                migrationCallback.run();
            }
        }
    };

    public static void removeFromSp(String key) {
        SPUtils.getInstance("EChatSP").remove(key, true);
    }

    public static SPUtils getSpUtils() {
        return SPUtils.getInstance("EChatSP");
    }
}
