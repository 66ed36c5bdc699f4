package com.dralatec.traceback.attribution;

import android.os.Handler;
import android.os.HandlerThread;

import com.dralatec.traceback.SafeRunnable;

/**
 * Runs the config's subscriptions, which read stored values, on a thread of their own.
 */
public final class SettingsStore {
    private final Handler handler;

    public SettingsStore() {
        // One thread per store, never quit. Posted loads run one at a time, in order.
        HandlerThread thread = new HandlerThread("traceback-settings");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public final void loadSettings(ConfigTask task, SafeRunnable load) {
        handler.post(load);
    }
}
