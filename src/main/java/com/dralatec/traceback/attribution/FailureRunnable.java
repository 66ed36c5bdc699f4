/*
 * Forwards a response and a message string to the ResultCallback held by the owning
 * ResponseHandler's listener; ResponseHandler.onResult hands it to MainThread2.runOnMainThread.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class FailureRunnable extends SafeRunnable {
    private ResponseHandler owner;
    private ServerResponse response;
    private String body;

    FailureRunnable(ResponseHandler owner, ServerResponse response, String body) {
        super();
        this.owner = owner;
        this.response = response;
        this.body = body;
    }

    @Override
    public final void safeRun() {
        this.owner.listener.callback.onResult(response, body);
    }
}
