package com.dralatec.traceback.attribution;

import android.app.Activity;

import com.dralatec.traceback.FieldGetter;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The {@link FieldSearcher} is internal to Traceback.
 * It is responsible to finding {@link Field}s in a tree of objects.
 * It is also in charge of caching these fields in order to improve performance.
 */
public class FieldSearcher {

    // key used to decode the obfuscated strings of this class
    private static int[] stringKey = {977067022, 1217358, 275123801, 1634266944, 1653041887, -2140247393,
            53890517, 2119926767, -1922483032, 1174592645, 1620426636, -2032857968,
            -1968695015, -2085450833, 1812245349, 413253203, -496235436, -1979140509};

    /**
     * Internal representation of the path of {@link Field}s from the parent object to the current field.
     */
    final class FieldPath {

        private List<Field> fields;

        private FieldPath() {
            fields = new ArrayList<Field>();
        }

        final void add(Field field) {
            fields.add(field);
        }

        /**
         * Uses lastIndexOf because the same Field can appear more than once in a path, for example
         * a self-typed "next" link. Only the most recent entry, the one added at this depth, is
         * removed.
         */
        final void remove(Field field) {
            fields.remove(fields.lastIndexOf(field));
        }

        final List<Field> getFields() {
            return fields;
        }
    }

    /**
     * Internal {@link ObjectField} implementation.
     */
    final class ObjectFieldImpl<T> implements ObjectField<T> {

        private Object target;
        private Field field;

        /**
         * For a static field the target may be null, since Field.get and Field.set ignore it in
         * that case.
         */
        ObjectFieldImpl(Field field, Object target) {
            this.field = field;
            this.target = target;
        }

        @Override
        public final T getValue() {
            T ret = null;
            try {
                // The cast is unchecked because of erasure, so a wrong T only fails where the
                // caller uses the value. Any reflective failure yields null, which callers cannot
                // tell apart from a null value.
                ret = (T) field.get(target);
            } catch (Exception ignored) { }

            return ret;
        }

        @Override
        public final void setValue(T value) {
            try {
                // Failures are swallowed, so a rejected write leaves the old value silently.
                field.set(target, value);
            } catch (Exception ignored) { }
        }

        @Override
        public final Field getField() {
            return field;
        }
    }

    /**
     * Internal cache key.
     * Key is unique per combination of object class, checker class, getter class, list filter, depth
     * and whether weak references are followed.
     */
    final class CacheKey {

        private Class objectClass;
        private Class<? extends ObjectFieldChecker> checkerClass;
        private Class<? extends FieldGetter> getterClass;
        private List<String> listFilter;
        private int depth;
        private boolean searchWeak;

        CacheKey(Class objectClass, Class<? extends ObjectFieldChecker> checkerClass,
                 Class<? extends FieldGetter> getterClass, List<String> listFilter, int depth, boolean searchWeak) {
            this.objectClass = objectClass;
            this.checkerClass = checkerClass;
            this.getterClass = getterClass;
            this.listFilter = listFilter;
            this.depth = depth;
            this.searchWeak = searchWeak;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheKey cacheKey = (CacheKey) o;

            // listFilter is compared with List.equals, so the same filters in a different order
            // give a different key.
            if (depth != cacheKey.depth || searchWeak != cacheKey.searchWeak) return false;
            if (objectClass != null
                    ? !objectClass.equals(cacheKey.objectClass)
                    : cacheKey.objectClass != null)
                return false;
            if (checkerClass != null
                    ? !checkerClass.equals(cacheKey.checkerClass)
                    : cacheKey.checkerClass != null)
                return false;
            if (getterClass != null
                    ? !getterClass.equals(cacheKey.getterClass)
                    : cacheKey.getterClass != null)
                return false;
            return listFilter != null
                    ? listFilter.equals(cacheKey.listFilter)
                    : cacheKey.listFilter == null;
        }

        @Override
        public final int hashCode() {
            int result = objectClass != null ? objectClass.hashCode() : 0;
            result = 31 * result + (checkerClass != null ? checkerClass.hashCode() : 0);
            result = 31 * result + (getterClass != null ? getterClass.hashCode() : 0);
            result = 31 * result + (listFilter != null ? listFilter.hashCode() : 0);
            result = 31 * result + depth;
            result = 31 * result + (searchWeak ? 1 : 0);
            return result;
        }
    }


    private Map<CacheKey, FieldPath> cache = new HashMap<CacheKey, FieldPath>();

    public final <T> ObjectField<T> find(Object parent, ObjectFieldChecker checker, FieldGetter getter,
                                         List<String> listFilter, int depth, boolean searchWeak) {
        // Fails with NullPointerException if parent, checker or getter is null.
        CacheKey key = new CacheKey(parent.getClass(), checker.getClass(), getter.getClass(), listFilter, depth, searchWeak);
        FieldPath fieldPath = cache.get(key);

        // first, try to read the field until recently found (good case)
        ObjectField<T> field;
        if (fieldPath != null) {
            // A cached path is trusted only after the checker passes again, because the objects
            // along the path may have changed since it was stored.
            field = readCached(parent, fieldPath);

            if (field != null && checkField(checker, field)) {
                return field;
            } else {
                // if we've found fieldPath but can't get the field with it - we remove it (cache clean)
                cache.remove(key);
            }
        }

        // if field is not cached, search, cache and return it
        fieldPath = new FieldPath();
        // The visited set compares by identity, so cycles are cut even when classes override
        // equals. Two equal but distinct objects are still both searched.
        field = searchFields(parent, checker, getter, listFilter, depth, 0, searchWeak,
                Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()), fieldPath);

        if (field != null) {
            // Only successful searches are cached, so a miss is searched again on every call.
            cache.put(key, fieldPath);
        }

        return field;
    }

    private <T> ObjectField<T> readCached(Object parent, FieldPath fieldPath) {
        Object currentObject = parent,
                previousObject = null;
        Field currentField = null;

        try {
            for (Field field : fieldPath.getFields()) {
                previousObject = currentObject;
                // Weak references are dereferenced here the same way the search follows them. A
                // cleared reference throws below and ends in null, which makes find drop the entry
                // and search again.
                if (WeakReference.class.isAssignableFrom(field.getType())) {
                    currentObject = ((WeakReference) field.get(currentObject)).get();
                } else {
                    currentObject = field.get(currentObject);
                }
                currentField = field;
            }
        } catch (Exception e) {
            LogUtils.LogError(decode(new int[]{1930976552, -303597850, 1546598780, -656899191, 1865972639, 675013099,
                            -1573262353, -1763568899, -709598583, -1249763985}, 19).intern(),
                    decode(new int[]{-1172952691, 257009767, 356608020, -782768401, 546882653, 2052404163,
                            1128514370, 1695491836, 132557324, 583671772, 2038710788, 41564755, -1894605453,
                            -772824187, 170824930, 1087154609, -1103304691, -83076951}, 35).intern(), e);
            return null;
        }

        // The field is bound to the object that holds it, not to the root parent. With an empty
        // path this is a null field on the parent itself.
        return new ObjectFieldImpl<T>(currentField, previousObject);
    }

    private <T> ObjectField<T> searchFields(Object parent, ObjectFieldChecker checker, FieldGetter getter,
                                            List<String> listFilter, int maxDepth, int currentDepth, boolean searchWeak,
                                            Set<Object> visitedYet, FieldPath fieldPath) {
        // if depth too high - cancel
        if (currentDepth == maxDepth) {
            return null;
        }

        // if parent is null - cancel
        if (parent == null) {
            return null;
        }

        // if parent is already visited - cancel
        if (visitedYet.contains(parent)) {
            return null;
        }

        // if parent is activity - cancel
        if ((currentDepth > 0) && (parent instanceof Activity)) {
            return null;
        }

        // add parent to visited set so we don't visit it again
        visitedYet.add(parent);

        try {
            Field[] fields = getter.get(parent);

            // if there is a field that checks out after check - return it
            // if there is a field reachable from this that checks out - return it
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    // The field is added before checking so that on success fieldPath ends with
                    // the matching field. That full path is what find caches.
                    fieldPath.add(field);

                    // first, we check the current field (as `field` is maybe the field we want; duh)
                    ObjectField<T> objectField = new ObjectFieldImpl<T>(field, parent);
                    if (checkField(checker, objectField)) {
                        return objectField;
                    }

                    // otherwise, search inside the value of the field
                    objectField = null;

                    // a non-empty weak reference is followed only when searchWeak is set and its referent passes the filter
                    if (field.get(parent) instanceof WeakReference && ((WeakReference) field.get(parent)).get() != null
                            && searchWeak && matchesFilter(((WeakReference) field.get(parent)).get(), listFilter)) {
                        objectField = searchFields(((WeakReference) field.get(parent)).get(), checker, getter, listFilter, maxDepth,
                                currentDepth + 1, searchWeak, visitedYet, fieldPath);
                    } else if (matchesFilter(field.get(parent), listFilter)) {
                        // otherwise search the field's value itself
                        objectField = searchFields(field.get(parent), checker, getter, listFilter, maxDepth, currentDepth + 1, searchWeak, visitedYet, fieldPath);
                    }

                    // if searching in the field returned a field - we return this field
                    if (objectField != null) {
                        return objectField;
                    }
                    // else: we iterate to the next field
                    else {
                        // Undoes the add above, keeping fieldPath equal to the chain from the root
                        // to the current object.
                        fieldPath.remove(field);
                    }
                } catch (IllegalAccessException e) {
                    LogUtils.LogError(decode(new int[]{1930976552, -303597850, 1546598780, -656899191, 1865972639,
                                    675013099, -1573262353, -1763568899, -709598583, -1249763985}, 19).intern(),
                            decode(new int[]{-1172952691, 257009767, 1913334478, -1841064716}, 7).intern()
                                    + e.getLocalizedMessage());
                }
            }
        } catch (Throwable e) {
            LogUtils.LogError(decode(new int[]{1930976552, -303597850, 1546598780, -656899191, 1865972639, 675013099,
                            -1573262353, -1763568899, -709598583, -1249763985}, 19).intern(),
                    decode(new int[]{-1172952691, 257009767, 356608020, -782768401, 546882653, 2052404163,
                            1128514370, 1695491836, 132557324, 583671772, 2038710788, 41564755, -1660275476,
                            331056105}, 25).intern(), e);
            return null;
        }

        return null;
    }

    private static boolean checkField(ObjectFieldChecker checker, ObjectField field) {
        try {
            // A checker that throws counts as no match instead of aborting the search.
            return checker.check(field);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean matchesFilter(Object object, List<String> listFilter) {
        // Null values are never searched into.
        if (object == null) {
            return false;
        }

        // An empty filter list means every non-null object is searched into.
        if (listFilter.isEmpty()) {
            return true;
        }

        for (String filter : listFilter) {
            // an empty filter matches classes without a package or in the default package
            if (filter.equals("")) {
                if (object.getClass().getPackage() == null) {
                    return true;
                } else if (object.getClass().getPackage().getName().equals("")) {
                    return true;
                }
            }
            // Prefixes are matched against the fully qualified class name. "com.a" also matches
            // "com.ab.X".
            if (!filter.equals("")
                    && object.getClass().getName().startsWith(filter)) {
                return true;
            }
        }

        // no filter matched; reject when this class lives under the excluded prefix
        if (FieldSearcher.class.getName().startsWith(decode(new int[]{-2027814275, -1664194922, 794740681, -1570109891,
                41651686, 849375580}, 10).intern())) {
            return false;
        }

        // if neither this class nor the object has a package, accept it
        if (FieldSearcher.class.getPackage() == null) {
            if (object.getClass().getPackage() == null) {
                return true;
            }
        }

        // otherwise accept only objects in the package of this class
        if (FieldSearcher.class.getPackage() == null) {
            return false;
        }
        if (FieldSearcher.class.getPackage().equals(object.getClass().getPackage())) {
            return true;
        }

        return false;
    }

    /**
     * Builds an ObjectField directly, without searching or caching.
     */
    public final <T> ObjectField<T> wrap(Field field, Object targetObject) {
        return new ObjectFieldImpl<T>(field, targetObject);
    }

    // decodes an obfuscated string stored as pairs of ints, each pair holding four chars
    private static String decode(int[] data, int length) {
        char[] block = new char[4];
        // Each int yields two chars, its high and low 16 bits. For example, 10 ints give 20 chars,
        // and length 19 keeps the first 19.
        char[] chars = new char[data.length << 1];
        // Works on a copy, so every call starts from the same stringKey.
        int[] key = (int[]) stringKey.clone();
        // Reads data[i + 1], so data must have an even length.
        for (int i = 0; i < data.length; i += 2) {
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            block[2] = (char) (data[i + 1] >> 16);
            block[3] = (char) data[i + 1];
            CharBlockCipher.process(block, key, false);
            chars[i << 1] = block[0];
            chars[(i << 1) + 1] = block[1];
            chars[(i << 1) + 2] = block[2];
            chars[(i << 1) + 3] = block[3];
        }
        return new String(chars, 0, length);
    }

}
