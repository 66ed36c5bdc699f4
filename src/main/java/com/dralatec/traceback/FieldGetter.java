package com.dralatec.traceback;

import java.lang.reflect.Field;

/**
 * Gives the fields of an object that a reflective search looks at.
 */
public interface FieldGetter {
    /**
     * Agent's getter returns all fields of the parent's runtime class, per the definition's
     * superclass settings.
     */
    Field[] get(Object parent);
}
