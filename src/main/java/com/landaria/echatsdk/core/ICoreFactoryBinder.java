package com.landaria.echatsdk.core;

/**
 * Made by EChatSDK through reflection (com.landaria.echatsdk.core.StaticCoreBinder, built with
 * the Application); gives the core that EChatSDK forwards to.
 */
public interface ICoreFactoryBinder {
    ICore getCoreFactory();
}
