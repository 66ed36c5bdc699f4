/*
 * Each setter returns a FieldDefinitionBuilder, so calls can be chained before build() yields the
 * FieldDefinition whose getters a reflective search reads.
 */
package com.dralatec.traceback;

/**
 * Builds a {@link FieldDefinition} step by step.
 */
public interface FieldDefinitionBuilder {
    FieldDefinitionBuilder addTypeToIgnore(Class clazz);

    FieldDefinition build();

    FieldDefinitionBuilder searchForExactType(boolean exact);

    FieldDefinitionBuilder searchInSuperclass(boolean search);

    FieldDefinitionBuilder searchInSuperclass(boolean search, int levelLimit);

    FieldDefinitionBuilder setTypeToFind(Class clazz);

    FieldDefinitionBuilder skipFields(int count);

    FieldDefinitionBuilder addModifiersToInclude(int modifier);

    FieldDefinitionBuilder addModifiersToExclude(int modifier);

    FieldDefinitionBuilder reset();
}
