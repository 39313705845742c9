package com.apkfuns.logutils;

/**
 * Replacement for LogUtils (com.apkfuns.logutils), which no registry serves: writes the text of an object to
 * android.util.Log, as set up through {@link #getLogConfig()}.
 */
public final class LogUtils {

    private static final LogConfig sLogConfig = new LogConfig();

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return sLogConfig;
    }

    public static void e(Object msg) {
        sLogConfig.print(android.util.Log.ERROR, msg);
    }

    public static void i(Object msg) {
        sLogConfig.print(android.util.Log.INFO, msg);
    }
}
