package com.dralatec.traceback;

import android.util.Log;

/**
 * Logcat output of the SDK. Debug and internal error lines are written only while
 * {@link #logDebug} is set; errors meant for the app developer are always written.
 */
public final class LogUtils {
    public static boolean logDebug = false;

    private LogUtils() {
    }

    public static void LogDebug(String tag, String message) {
        if (logDebug) {
            Log.d(tag, message);
        }
    }

    /**
     * data is appended with string concatenation, so null reads as "null". The text is built only
     * while logDebug is set.
     */
    public static void LogDebug(String tag, String message, Object data) {
        if (logDebug) {
            Log.d(tag, message + data);
        }
    }

    /**
     * Gated like the debug lines. Use ExtLogError for errors the app developer must always see.
     */
    public static void LogError(String tag, String message) {
        if (logDebug) {
            Log.e(tag, message);
        }
    }

    public static void LogError(String tag, String message, Throwable throwable) {
        if (logDebug) {
            Log.e(tag, message, throwable);
        }
    }

    public static void ExtLogError(String tag, String message) {
        Log.e(tag, message);
    }
}
