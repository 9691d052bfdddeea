/*
 * Records uncaught exceptions: init wraps the default handler so each crash goes through record,
 * which writes the stack trace to a cache file and inserts a LogModel row marked not uploaded, and
 * only then passes the crash to the handler found at install time. initMainProcess later removes,
 * on the IO pool, the files and rows of records already marked uploaded.
 */
package com.landaria.echatsdk.utils.privacy;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.LogDataBase;
import com.landaria.echatsdk.datalib.entity.LogModel;
import com.landaria.echatsdk.sdk.pro.LogDao;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * Keeps a record of the app's crashes in the crash-log database (table logs) with the stack
 * trace in a file, then lets the handler that was there before take the crash.
 */
public class CrashUtils {

    public static final String TAG = "EChat_Crash";

    private static boolean installed;

    /**
     * Installs the crash handler of this process (once).
     */
    public static synchronized void init() {
        // The flag, checked under the class lock, keeps a second call from chaining a second
        // handler, which would record each crash twice.
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    record(throwable);
                } catch (Throwable t) {
                    Log.e(TAG, "crash not recorded", t);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * The main process keeps the table short: records already uploaded go.
     */
    public static void initMainProcess() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                LogDao logDao = LogDataBase.getInstance(Utils.getApp()).logDao();
                List<LogModel> uploaded = logDao.listByUpload(true);
                for (LogModel model : uploaded) {
                    new File(model.getCrashPath() == null ? "" : model.getCrashPath()).delete();
                    logDao.delete(model);
                }
                return uploaded.size();
            }

            @Override
            public void onSuccess(Integer result) {
            }
        });
    }

    static void record(Throwable throwable) throws Exception {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        String text = trace.toString();

        // Files go under the app's cache directory in EChat/crash, named by the crash time in
        // milliseconds.
        File dir = new File(Utils.getApp().getCacheDir(), "EChat/crash");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        File file = new File(dir, "crash_" + now + ".txt");
        // The file is written before the row is inserted, so a row is only added after its file
        // was written; if writing fails, no row is added.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }

        LogModel model = new LogModel();
        model.setCrashPath(file.getAbsolutePath());
        model.setErrorMessage(String.valueOf(throwable));
        // Marks crashes whose trace passes through the SDK's own package.
        model.setHasEChat(text.contains("com.landaria.echatsdk"));
        model.setUpload(false);
        model.setSdkVersion("1.0.6.8");
        model.setH5Version(H5ResAutoUpdateUtils.getVersionInUse());
        model.setAppVersion(AppUtils.getAppVersionName());
        model.setCreateTime(now);
        LogDataBase.getInstance(Utils.getApp()).logDao().insert(model);
    }
}
