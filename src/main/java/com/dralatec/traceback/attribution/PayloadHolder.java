/*
 * Holds a payload and a SettingsStore for sharing between threads. Payload reads and writes
 * synchronize on the holder, while info reads and writes do not.
 */
package com.dralatec.traceback.attribution;

import org.json.JSONObject;

/**
 * Stores information that is accessed between multiple threads.
 */
public class PayloadHolder {
    private JSONObject payload;
    private SettingsStore info;

    public synchronized void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public synchronized final JSONObject getPayload() {
        return payload;
    }

    public final SettingsStore getInfo() {
        return info;
    }

    public final void setInfo(SettingsStore info) {
        this.info = info;
    }
}
