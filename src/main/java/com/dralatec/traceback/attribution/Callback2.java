/*
 * Defines a no-argument callback that implementers run when trigger is called.
 */
package com.dralatec.traceback.attribution;

public interface Callback2 {
    void trigger();
}
