package com.landaria.echatsdk.core;

import android.app.Application;

/**
 * The binder EChatSDK loads by name and builds with the Application: its core is this process's
 * EChatCore.
 */
public class StaticCoreBinder implements ICoreFactoryBinder {

    public StaticCoreBinder(Application application) {
    }

    @Override
    public ICore getCoreFactory() {
        return EChatCore.getInstance();
    }
}
