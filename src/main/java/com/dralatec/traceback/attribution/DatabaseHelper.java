/*
 * Keeps one process-wide instance built from the application context. Receivers are kept with
 * their filters in a concurrent map. sendBroadcast checks each filter against the intent's action
 * and hands each matching receiver's onReceive to MainThread2.postToMain.
 */
package com.dralatec.traceback.attribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Broadcasts inside the app's process: an intent sent here reaches, on the main thread, each
 * receiver registered here whose filter takes its action. Nothing leaves the process.
 */
final class DatabaseHelper {
    private static DatabaseHelper instance;
    private final Context context;
    /**
     * Concurrent so that registering and unregistering can happen while sendBroadcast iterates.
     * Registering the same receiver twice replaces its filter.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<>();

    private DatabaseHelper(Context context) {
        this.context = context;
    }

    static synchronized DatabaseHelper forContext(Context context) {
        if (instance == null) {
            // Takes the application context, so the singleton keeps no Activity. Later calls
            // ignore the context they pass.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    IntentFilter unregisterReceiver(BroadcastReceiver receiver) {
        // Returns the receiver's filter, or null if the receiver was not registered.
        return receivers.remove(receiver);
    }

    void sendBroadcast(final Intent intent) {
        for (final Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            // Only the action is matched; the filter's categories, data and type are not checked.
            if (entry.getValue().matchAction(intent.getAction())) {
                MainThread2.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onReceive(context, intent);
                    }
                });
            }
        }
    }
}
