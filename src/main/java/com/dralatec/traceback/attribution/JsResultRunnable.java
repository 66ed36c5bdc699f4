/*
 * Carries one result string from JsCallbackForwarder to the wrapped callback's onResult, which is
 * called when the posted runnable's safeRun executes.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class JsResultRunnable extends SafeRunnable {
    private JsCallbackForwarder parent;
    private String result;

    JsResultRunnable(JsCallbackForwarder parent, String result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void safeRun() {
        parent.callback.onResult(result);
    }
}
