package com.landaria.echatsdk.core.utils;

import com.blankj.utilcode.util.ProcessUtils;

/**
 * Which process this code runs in. The chat connection, its services and the database writes
 * live in the app's main process, so the chat process is the main process.
 */
public class ProcessManager {

    private static final ProcessManager INSTANCE = new ProcessManager();

    public static ProcessManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentProcessName() {
        return ProcessUtils.getCurrentProcessName();
    }

    public boolean isMainProcess() {
        return ProcessUtils.isMainProcess();
    }

    public boolean isChatProcess() {
        return isMainProcess();
    }
}
