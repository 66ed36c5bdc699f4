/*
 * Performs one deferred local event: safeRun hands the stored JSON and arguments to the event
 * wrapped by the parent LocalEventForwarder.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class LocalEventDispatchRunnable extends SafeRunnable {
    private LocalEventForwarder parent;
    private JSONObject json;
    /**
     * Holds the same varargs array given to onEvent, not a copy, so changes made to it before this
     * runs are visible.
     */
    private Object[] args;

    LocalEventDispatchRunnable(LocalEventForwarder parent, JSONObject json, Object[] args) {
        this.parent = parent;
        this.json = json;
        this.args = args;
    }

    @Override
    public final void safeRun() {
        parent.event.onEvent(json, args);
    }
}
