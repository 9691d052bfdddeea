package com.tordanix.welfare;

import android.app.Application;
import android.content.Context;

import com.tordanix.welfare.utils.EChatCase;

import org.litepal.LitePal;

/**
 * The app's Application: keeps the instance that SharedPreference reads when it loads, then
 * starts LitePal (the local cart rows) and the chat SDK.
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
        LitePal.initialize(this);
        EChatCase.initConfig(this);
        EChatCase.initSDK(this);
    }
}
