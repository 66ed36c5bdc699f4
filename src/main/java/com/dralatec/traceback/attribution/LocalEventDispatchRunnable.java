package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class LocalEventDispatchRunnable extends SafeRunnable {
    private LocalEventForwarder parent;
    private JSONObject object;
    private Object[] args;

    LocalEventDispatchRunnable(LocalEventForwarder parent, JSONObject object, Object[] args) {
        this.parent = parent;
        this.object = object;
        this.args = args;
    }

    @Override
    public final void safeRun() {
        parent.event.onEvent(object, args);
    }
}
