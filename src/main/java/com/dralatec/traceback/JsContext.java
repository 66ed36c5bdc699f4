package com.dralatec.traceback;

/**
 * A place where JavaScript functions are called: {@code functionName(args)}, the args
 * written as JSON literals; the outcome goes to the callback.
 */
public interface JsContext {
    /**
     * Given the args 1 and "a", the function f is called as f(1,"a").
     */
    void callFunction(JsCallback callback, String functionName, Object... args);
}
