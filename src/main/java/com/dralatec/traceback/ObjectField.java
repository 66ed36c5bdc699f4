package com.dralatec.traceback;

import java.lang.reflect.Field;

/**
 * A field bound to the object that holds it.
 */
public interface ObjectField<T> {
    /**
     * Agent's getObject returns this value for the field its search accepted.
     */
    T getValue();

    void setValue(T value);

    Field getField();
}
