package com.dralatec.traceback;

/**
 * Tells whether a field met during a reflective search is the one looked for.
 */
public interface ObjectFieldChecker {
    /**
     * Agent's checker accepts a field only when its value is not null.
     */
    boolean check(ObjectField<?> field);
}
