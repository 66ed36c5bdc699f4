/*
 * Runs one Callback2's trigger method inside safeRun; ResponseHandler creates one of these for
 * each reporter handler when a response has status 403.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class ListenerNotifyRunnable extends SafeRunnable {
    private ResponseHandler owner;
    private Callback2 callback;

    ListenerNotifyRunnable(ResponseHandler owner, Callback2 callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        callback.trigger();
    }
}
