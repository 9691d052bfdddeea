/*
 * Keeps one wrapper per preference name in a static map, filled by the synchronized getInstance. A
 * wrapper stores only its name and looks up the SharedPreferences through Utils.getApp() on every
 * call. Writes go through edit, which returns the platform editor; the caller applies or commits
 * it.
 */
package com.landaria.echatsdk.core.utils.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences that every process of the app reads alike. Each read asks the system for the file
 * again in multi-process mode, which reloads it when another process has written it.
 */
public class MultiProcessSharedPreferences {

    /**
     * A plain HashMap, touched only inside the synchronized getInstance. Entries are never
     * removed, so each name keeps its wrapper for the life of the process.
     */
    private static final Map<String, MultiProcessSharedPreferences> INSTANCES = new HashMap<>();

    private final String name;

    private MultiProcessSharedPreferences(String name) {
        this.name = name;
    }

    public static synchronized MultiProcessSharedPreferences getInstance(String name) {
        MultiProcessSharedPreferences preferences = INSTANCES.get(name);
        if (preferences == null) {
            preferences = new MultiProcessSharedPreferences(name);
            INSTANCES.put(name, preferences);
        }
        return preferences;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        // MODE_MULTI_PROCESS is deprecated, hence the suppression. Fetching the SharedPreferences
        // anew on each call, rather than keeping it in a field, is what lets the mode's reload
        // check run on every read.
        return Utils.getApp().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
