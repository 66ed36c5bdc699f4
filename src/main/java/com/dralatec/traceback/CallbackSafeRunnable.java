package com.dralatec.traceback;

/**
 * Work a connector runs on its connector thread when an ad network's callback arrives.
 */
public abstract class CallbackSafeRunnable extends SafeRunnable {
}
