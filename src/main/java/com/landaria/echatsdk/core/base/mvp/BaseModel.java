package com.landaria.echatsdk.core.base.mvp;

/**
 * State of a screen; its presenter calls onCreate once before using it.
 */
public abstract class BaseModel {

    public abstract void onCreate();
}
