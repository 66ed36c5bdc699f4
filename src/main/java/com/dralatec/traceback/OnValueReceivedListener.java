package com.dralatec.traceback;

/**
 * Receives the value a config task fetched or read from its cache.
 */
public interface OnValueReceivedListener {
    /**
     * The value arrives as text; parsing it is up to the listener.
     */
    void onValueReceived(String value);
}
