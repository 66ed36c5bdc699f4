package com.dralatec.traceback;

/**
 * Receives the outcome of a JavaScript call: the script's value as a string, or its error.
 */
public interface JsCallback {
    /**
     * JsContext.callFunction and DralatecConnector.callJsFunction hand their outcome here.
     */
    void onResult(String result);

    void onError(String error);
}
