package com.landaria.echatsdk.core.utils;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Which process this code runs in. The chat connection, its services and the database writes
 * live in the app's main process, so the chat process is the main process.
 */
public class ProcessManager {

    private static final ProcessManager INSTANCE = new ProcessManager();

    public static ProcessManager getInstance() {
        return INSTANCE;
    }

    // A process keeps its name, so it is looked up once.
    private volatile String currentProcessName;

    public String getCurrentProcessName() {
        if (currentProcessName == null) {
            currentProcessName = ProcessUtils.getCurrentProcessName();
        }
        return currentProcessName;
    }

    public boolean isMainProcess() {
        return Utils.getApp().getPackageName().equals(getCurrentProcessName());
    }

    public boolean isChatProcess() {
        return isMainProcess();
    }
}
