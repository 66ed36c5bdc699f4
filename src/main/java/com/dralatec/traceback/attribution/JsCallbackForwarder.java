/*
 * Wraps a JsCallback so that result and error strings are not delivered inline. Each is packed
 * into a runnable and given to the connector's postOnConnectorThread, and that runnable later
 * calls the wrapped callback with the same string.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.JsCallback;

final class JsCallbackForwarder implements JsCallback {
    private AbstractAdsConnector connector;
    /**
     * Package-visible so JsResultRunnable and JsErrorRunnable can reach the wrapped callback
     * through this forwarder.
     */
    final JsCallback callback;

    JsCallbackForwarder(AbstractAdsConnector connector, JsCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void onResult(String result) {
        connector.postOnConnectorThread(new JsResultRunnable(this, result));
    }

    @Override
    public final void onError(String error) {
        connector.postOnConnectorThread(new JsErrorRunnable(this, error));
    }
}
