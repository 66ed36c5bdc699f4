/*
 * Loads a value for the owning ConfigTask at most once and then, if the feature is on, starts a
 * network fetch for it. handle reads the stored value under the configured max age and sets the
 * task's loaded flag through ConfigTask's static helpers. It then passes a ConfigValueFetch, along
 * with url, key and listener, to RequestSigner.executeTask.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.OnValueReceivedListener;

import java.io.UnsupportedEncodingException;

final class ConfigValueObserver implements ConfigObserver {

    /**
     * Task whose loaded flag, value, store and pending state are read and written through
     * ConfigTask's static helpers.
     */
    final ConfigTask owner;

    private String key;

    private String url;

    private OnValueReceivedListener listener;

    ConfigValueObserver(ConfigTask owner, String key, String url, OnValueReceivedListener listener) {
        this.owner = owner;
        this.key = key;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void handle(ConfigManager config) throws UnsupportedEncodingException {
        // The lock is this observer, so it serializes only calls made through the same observer
        // instance.
        synchronized (this) {
            if (!ConfigTask.isLoaded(this.owner)) {
                // The config's max age is widened to long and passed to the store together with
                // this observer's key.
                ConfigTask.setValue(this.owner, ConfigTask.getStore(this.owner).getValue(this.key, (long) config.getMaxAge()));
                ConfigTask.markLoaded(this.owner);
            }
        }
        // This check runs outside the lock, so a fetch can start even when this call found the
        // value already loaded.
        if (config.isFeatureEnabled() && ConfigTask.isPending(this.owner)) {
            RequestSigner.executeTask(new ConfigValueFetch(this), this.url, this.key, this.listener);
        }
    }
}
