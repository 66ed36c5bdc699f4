/*
 * Writes every message, with its throwable's stack trace, to the Android log at error level.
 */
package io.presage.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
