package com.dralatec.traceback.attribution;

import com.dralatec.traceback.OnValueReceivedListener;

import java.io.UnsupportedEncodingException;

final class BxClosure4 implements ConfigObserver {

    final ConfigTask owner;

    private String key;

    private String field;

    private OnValueReceivedListener listener;

    BxClosure4(ConfigTask owner, String key, String field, OnValueReceivedListener listener) {
        this.owner = owner;
        this.key = key;
        this.field = field;
        this.listener = listener;
    }

    @Override
    public final void handle(ConfigManager config) throws UnsupportedEncodingException {
        synchronized (this) {
            if (!ConfigTask.isLoaded(this.owner)) {
                ConfigTask.setValue(this.owner, ConfigTask.getStore(this.owner).getValue(this.key, (long) config.getMaxAge()));
                ConfigTask.markLoaded(this.owner);
            }
        }
        if (config.isFeatureEnabled() && ConfigTask.isPending(this.owner)) {
            RequestSigner.executeTask(new BxClosure4x4(this), this.field, this.key, this.listener);
        }
    }
}
