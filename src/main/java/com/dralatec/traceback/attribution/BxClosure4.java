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
            if (!ConfigTask.access$5000(this.owner)) {
                ConfigTask.access$5100(this.owner, ConfigTask.access$5400(this.owner).getValue(this.key, (long) config.getMaxAge()));
                ConfigTask.access$5500(this.owner);
            }
        }
        if (config.isFeatureEnabled() && ConfigTask.access$5600(this.owner)) {
            RequestSigner.executeTask(new BxClosure4x4(this), this.field, this.key, this.listener);
        }
    }
}
