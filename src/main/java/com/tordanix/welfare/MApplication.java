package com.tordanix.welfare;

import android.app.Application;
import android.content.Context;

import com.tordanix.welfare.utils.EChatCase;

/**
 * The app's Application: keeps the instance that SharedPreference reads when it loads, then
 * starts the chat SDK.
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
        EChatCase.initConfig(this);
        EChatCase.initSDK(this);
    }
}
