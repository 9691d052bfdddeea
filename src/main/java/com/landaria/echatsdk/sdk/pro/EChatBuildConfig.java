/*
 * Build-wide constants: debug and test flags, build type, flavor names, SDK and H5 version strings
 * and the API host. All are static final primitives or strings, so Java copies their values into
 * the code that reads them, and changing one needs that code rebuilt.
 */
package com.landaria.echatsdk.sdk.pro;

public final class EChatBuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.landaria.echatsdk";
    public static final String BUILD_TYPE = "release";
    public static final String PRODUCTION_FLAVOR = "production";
    public static final String MULTI_PROCESS_FLAVOR = "multiProcess";
    public static final String MULTI_PROCESS_PRODUCTION_FLAVOR = "multiProcessProduction";
    public static final boolean IS_TEST = false;
    public static final String SDK_VERSION = "1.0.24.12";
    public static final String H5_VERSION = "1.0.6.8";
    public static final String API_HOST = "devapi.example";
}
