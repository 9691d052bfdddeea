package com.tordanix.welfare;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the instance that SharedPreference reads when it loads.
 */
public class MApplication extends Application {
    private static MApplication instance;

    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
