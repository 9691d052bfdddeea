/*
 * Forwards logging calls and log configuration to com.blankj.utilcode.util.LogUtils, so SDK code
 * reaches the library through this class. The shared Config from getConfig is a chainable facade.
 * Every setter except setLog2BroadcastSwitch writes straight into the library's static config and
 * returns this. The broadcast switch lives only in this object's field. toString reports the
 * library's config and then that switch.
 */
package com.landaria.echatsdk.core.utils;

/**
 * Logging through com.blankj.utilcode.util.LogUtils. The SDK's config also has a switch that
 * says whether log lines are broadcast (DebugConfig.broadcastDebug).
 */
public final class LogUtils {

    /**
     * This is created once when the class loads, so every caller of getConfig shares the same
     * object and the same broadcast switch.
     */
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void v(Object... contents) {
        com.blankj.utilcode.util.LogUtils.v(contents);
    }

    public static void i(Object... contents) {
        com.blankj.utilcode.util.LogUtils.i(contents);
    }

    public static void dTag(String tag, Object... contents) {
        com.blankj.utilcode.util.LogUtils.dTag(tag, contents);
    }

    public static void iTag(String tag, Object... contents) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, contents);
    }

    public static void wTag(String tag, Object... contents) {
        com.blankj.utilcode.util.LogUtils.wTag(tag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, contents);
    }

    public static final class Config {
        /**
         * This value is never passed to the library; in this class, only toString reads it.
         */
        private boolean log2BroadcastSwitch;

        private Config() {
        }

        /**
         * The library config is fetched on every call rather than cached, so each setter writes
         * into whatever config the library holds at that moment.
         */
        private com.blankj.utilcode.util.LogUtils.Config delegate() {
            return com.blankj.utilcode.util.LogUtils.getConfig();
        }

        public Config setLogSwitch(boolean logSwitch) {
            delegate().setLogSwitch(logSwitch);
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            delegate().setConsoleSwitch(consoleSwitch);
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            delegate().setLog2FileSwitch(log2FileSwitch);
            return this;
        }

        /**
         * Unlike the other setters, this one touches no library state; the value is only stored
         * here.
         */
        public Config setLog2BroadcastSwitch(boolean log2BroadcastSwitch) {
            this.log2BroadcastSwitch = log2BroadcastSwitch;
            return this;
        }

        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            delegate().setSingleTagSwitch(singleTagSwitch);
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            delegate().setGlobalTag(globalTag);
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            delegate().setFilePrefix(filePrefix);
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            delegate().setLogHeadSwitch(logHeadSwitch);
            return this;
        }

        public Config setDir(String dir) {
            delegate().setDir(dir);
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            delegate().setBorderSwitch(borderSwitch);
            return this;
        }

        public Config setConsoleFilter(int consoleFilter) {
            delegate().setConsoleFilter(consoleFilter);
            return this;
        }

        public Config setFileFilter(int fileFilter) {
            delegate().setFileFilter(fileFilter);
            return this;
        }

        public <T> Config addFormatter(IFormatter<T> formatter) {
            delegate().addFormatter(formatter);
            return this;
        }

        @Override
        public String toString() {
            // The broadcast switch goes on its own line after the library's text, joined with the
            // platform line separator.
            return delegate().toString() + System.getProperty("line.separator")
                    + "log2Broadcast: " + log2BroadcastSwitch;
        }
    }

    /**
     * This adds no members of its own. A formatter written against this type is still a library
     * formatter, so addFormatter can pass it straight to the library.
     */
    public abstract static class IFormatter<T> extends com.blankj.utilcode.util.LogUtils.IFormatter<T> {
    }
}
