package com.dralatec.traceback;

import java.util.List;

/**
 * What a reflective search looks for: the field's type, how many matches to skip, the modifiers
 * a field must have or must not have, the types to pass over and how far up the superclasses to look.
 */
public interface FieldDefinition {
    /**
     * Agent keeps one searcher per definition, so definitions equal by equals and hashCode share
     * cached paths.
     */
    Class getTypeToFind();

    int getSkipFields();

    boolean shouldSearchForExactType();

    int getModifiersToInclude();

    int getModifiersToExclude();

    boolean shouldSearchInSuperclass();

    int getSuperLevelLimit();

    List<Class> getTypesToIgnore();
}
