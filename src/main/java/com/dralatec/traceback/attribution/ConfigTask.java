package com.dralatec.traceback.attribution;

import com.dralatec.traceback.OnValueReceivedListener;

/**
 * A value fetched from a URL once the config is known, and kept in a store under a key for the
 * config's max age. When the config's feature flag is on, the listener gets the stored value if
 * it is still fresh, else the value fetched (and stored) anew; each task hands on one value.
 */
public final class ConfigTask {
    private final KeyValueStore store;
    /**
     * loaded is set once the stored value has been read, so the store is read once per task. value
     * stays null until a value is stored or fetched. pending stays true until the listener has had
     * a value.
     */
    private volatile boolean loaded;
    private volatile String value;
    private volatile boolean pending = true;

    public ConfigTask(ConfigManager config, KeyValueStore store, String key, String url, OnValueReceivedListener listener) {
        this.store = store;
        // Subscribing here means the observer runs whenever the config is ready, even before the
        // constructor's caller regains control.
        config.subscribe(this, new ConfigValueObserver(this, key, url, listener));
    }

    static boolean isLoaded(ConfigTask task) {
        return task.loaded;
    }

    static void setValue(ConfigTask task, String value) {
        task.value = value;
    }

    static String getValue(ConfigTask task) {
        return task.value;
    }

    static void clearPending(ConfigTask task) {
        task.pending = false;
    }

    static KeyValueStore getStore(ConfigTask task) {
        return task.store;
    }

    static void markLoaded(ConfigTask task) {
        task.loaded = true;
    }

    static boolean isPending(ConfigTask task) {
        return task.pending;
    }
}
