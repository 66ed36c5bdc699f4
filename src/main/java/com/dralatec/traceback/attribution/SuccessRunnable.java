/*
 * Hands a 2xx response to the listener's ResultCallback by calling its onError. ResponseHandler
 * posts this after it puts the records' data back on the reporter's queue.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class SuccessRunnable extends SafeRunnable {
    private ResponseHandler owner;
    private ServerResponse response;

    SuccessRunnable(ResponseHandler callback, ServerResponse response) {
        super();
        this.owner = callback;
        this.response = response;
    }

    @Override
    public final void safeRun() {
        ResultCallback callback = this.owner.listener.callback;
        callback.onError(response);
    }
}
