/*
 * Holds the criteria for a reflective field search: the type to find, a skip count, exact-type or
 * not, modifier masks to require and to reject, whether and how far to climb superclasses, and
 * types to ignore. Values are set all at once through configure or step by step through the nested
 * Builder, and read back through the FieldDefinition getters. resetState defines the defaults:
 * exact-type search on, skip count 0, no modifier masks, superclass search off at level 0, and an
 * empty ignore list.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.FieldDefinitionBuilder;

import java.util.ArrayList;
import java.util.List;

public final
class ReflectiveFieldDefinition implements FieldDefinition {
    private int searchLevelLimit;
    private Class typeToFind;
    private boolean searchExactType;
    private int modifiersToInclude;
    private int skipFieldCount;
    private int modifiersToExclude;
    private boolean searchInSuperclass;
    /**
     * The list is created once and only cleared, never reassigned, so getTypesToIgnore hands
     * callers the live list.
     */
    private List<Class> typesToIgnore = new ArrayList<>();

    public ReflectiveFieldDefinition() {
        resetState();
    }

    final
    void resetState() {
        typeToFind = null;
        skipFieldCount = 0;
        searchExactType = true;
        modifiersToInclude = 0;
        modifiersToExclude = 0;
        searchInSuperclass = false;
        searchLevelLimit = 0;
        typesToIgnore.clear();
    }

    public final
    void configure(
            Class type,
            int skip,
            boolean exact,
            int include,
            int exclude,
            boolean inSuper,
            int level
    ) {
        // resetState runs first, so the ignore list is emptied; types added earlier through the
        // Builder are dropped by a later configure call.
        this.resetState();
        this.typeToFind = type;
        this.skipFieldCount = skip;
        this.searchExactType = exact;
        this.modifiersToInclude = include;
        this.modifiersToExclude = exclude;
        this.searchInSuperclass = inSuper;
        this.searchLevelLimit = level;
    }

    @Override
    public final
    Class getTypeToFind() {
        return typeToFind;
    }

    @Override
    public final
    int getSkipFields() {
        return skipFieldCount;
    }

    @Override
    public final
    boolean shouldSearchForExactType() {
        return searchExactType;
    }

    @Override
    public final
    int getModifiersToInclude() {
        return modifiersToInclude;
    }

    @Override
    public final
    int getModifiersToExclude() {
        return modifiersToExclude;
    }

    @Override
    public final
    boolean shouldSearchInSuperclass() {
        return searchInSuperclass;
    }

    @Override
    public final
    int getSuperLevelLimit() {
        return searchLevelLimit;
    }

    @Override
    public final
    List<Class> getTypesToIgnore() {
        return typesToIgnore;
    }

    public final static
    class Builder implements FieldDefinitionBuilder {
        private ReflectiveFieldDefinition definition;

        public
        Builder() {
            definition = new ReflectiveFieldDefinition();
        }

        @Override
        public final FieldDefinitionBuilder addTypeToIgnore(Class clazz) {
            // Duplicates are kept, since the list does not check for them.
            definition.typesToIgnore.add(clazz);
            return Builder.this;
        }

        @Override
        public final
        FieldDefinition build() {
            return definition;
        }

        @Override
        public final
        FieldDefinitionBuilder searchForExactType(boolean exact) {
            definition.searchExactType = exact;
            return Builder.this;
        }

        @Override
        public final
        FieldDefinitionBuilder searchInSuperclass(boolean search) {
            definition.searchInSuperclass = search;
            // This overload sets the limit to -1, unlike the 0 from resetState; the two-argument
            // overload sets it explicitly.
            definition.searchLevelLimit = -1;
            return Builder.this;
        }

        @Override
        public final
        FieldDefinitionBuilder searchInSuperclass(boolean search, int levelLimit) {
            definition.searchInSuperclass = search;
            definition.searchLevelLimit = levelLimit;
            return Builder.this;
        }

        @Override
        public final
        FieldDefinitionBuilder setTypeToFind(Class clazz) {
            definition.typeToFind = clazz;
            return Builder.this;
        }

        @Override
        public final
        FieldDefinitionBuilder skipFields(int count) {
            definition.skipFieldCount = count;
            return Builder.this;
        }

        @Override
        public final
        FieldDefinitionBuilder addModifiersToInclude(int modifier) {
            // Masks accumulate by OR, so repeated calls combine: adding 0x1 then 0x8 gives 0x9,
            // and only reset clears them.
            definition.modifiersToInclude |= modifier;
            return Builder.this;
        }

        @Override
        public final
        FieldDefinitionBuilder addModifiersToExclude(int modifier) {
            definition.modifiersToExclude |= modifier;
            return Builder.this;
        }

        @Override
        public final
        FieldDefinitionBuilder reset() {
            // Clears the same definition object, so anything already holding a built definition
            // sees it reset.
            definition.resetState();
            return Builder.this;
        }
    }
}
