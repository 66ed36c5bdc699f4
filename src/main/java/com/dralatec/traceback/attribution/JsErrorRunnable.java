/*
 * Carries one error string from JsCallbackForwarder to the wrapped callback's onError, which is
 * called when the posted runnable's safeRun executes.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class JsErrorRunnable extends SafeRunnable {
    private JsCallbackForwarder parent;
    private String error;

    JsErrorRunnable(JsCallbackForwarder parent, String error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public final void safeRun() {
        parent.callback.onError(error);
    }
}
