package com.landaria.echatsdk.agentweb;

import com.blankj.utilcode.util.AppUtils;

public class AgentWebConfig {

    /**
     * True in a debuggable build of the app, where misuse of the web classes fails loudly.
     */
    public static boolean isDebug() {
        return AppUtils.isAppDebug();
    }
}
