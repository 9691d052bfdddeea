package com.landaria.echatsdk.core.utils;

import android.content.Context;

/**
 * A string resource read through the given context, so the activity's locale applies.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
