/*
 * Reads and writes the language under one key of the multi-process "EChatSP" preference store, so
 * a value saved by setLanguage is what getLanguage returns from then on.
 */
package com.landaria.echatsdk.utils.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;

import java.util.Locale;

/**
 * The language the SDK speaks to its server and page: the one the host set (setLan), else the
 * device's, as a language tag like "zh-CN".
 */
public class I18PublicUtils {

    private static final String KEY_LANGUAGE = "kv_language";

    /**
     * The field is volatile so that the double-checked creation in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile I18PublicUtils instance;

    public static I18PublicUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (I18PublicUtils.class) {
                if (instance == null) {
                    instance = new I18PublicUtils();
                }
            }
        }
        return instance;
    }

    private I18PublicUtils() {
    }

    private MultiProcessSharedPreferences getPreferences() {
        return MultiProcessSharedPreferences.getInstance("EChatSP");
    }

    public String getLanguage() {
        // An empty stored value counts as unset, and the device locale is used instead.
        String language = getPreferences().getString(KEY_LANGUAGE, "");
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        Locale locale = Locale.getDefault();
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        // For example, a default locale with language "zh" and country "CN" gives "zh-CN"; with no
        // country it gives just "zh".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public void setLanguage(String language) {
        getPreferences().edit().putString(KEY_LANGUAGE, language).commit();
    }
}
