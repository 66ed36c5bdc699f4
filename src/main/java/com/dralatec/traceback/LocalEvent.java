package com.dralatec.traceback;

import android.content.BroadcastReceiver;

import org.json.JSONObject;

/**
 * A handler of a local event: an ad or lifecycle event a connector registered for, or a
 * broadcast sent through BroadcastHelper.
 */
public abstract class LocalEvent {
    /**
     * Null until setBroadcastReceiver is called. The handler carries the receiver so whoever
     * registered it can find it again.
     */
    private BroadcastReceiver broadcastReceiver;

    public abstract void onEvent(JSONObject json, Object... args);

    public BroadcastReceiver getBroadcastReceiver() {
        return broadcastReceiver;
    }

    public void setBroadcastReceiver(BroadcastReceiver receiver) {
        this.broadcastReceiver = receiver;
    }
}
