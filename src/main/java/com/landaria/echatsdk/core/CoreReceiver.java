package com.landaria.echatsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by the core of every process but the chat process: takes the values the chat
 * process saves (CORE_MESSAGE: the platform company id, the company type) into this process's
 * core, and writes the chat process's log lines (LOG_MESSAGE) to this process's log.
 */
public class CoreReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EChatCore core = EChatCore.getInstance();
        if ("com.landaria.echatsdk.action.LOG_MESSAGE".equals(intent.getAction())) {
            Log.println(intent.getIntExtra("extra_log_type", Log.INFO),
                    String.valueOf(intent.getStringExtra("extra_log_tag")),
                    String.valueOf(intent.getStringExtra("extra_log_content")));
            return;
        }
        String key = intent.getStringExtra("extra_update_key");
        if ("kv_platform_id".equals(key)) {
            core.setPlatformCompanyId(intent.getLongExtra("extra_update_value", 0L));
        } else if ("kv_company_type".equals(key)) {
            core.setCompanyVersionType(intent.getIntExtra("extra_update_value", 0));
        }
    }
}
