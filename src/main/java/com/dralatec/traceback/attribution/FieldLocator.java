/*
 * Finds fields by reflection and reads or replaces listener objects held in Android views and
 * media classes. Every search goes through collectMatchingFields, which takes fields from
 * getFieldsFor (declared only, or with superclasses via getAllFields) and keeps those a
 * FieldFilter accepts; findField and findFieldByTypeName return the first kept field. The listener
 * getters resolve a named private field once, cache it in an instance field, and read it from the
 * view or from its listener-info object. The setters wrap an existing media listener so that the
 * old and the new listener are both held. The caches and the reused match list are guarded by the
 * lock on RequestSigner.class, and the field names come from decode.
 */
package com.dralatec.traceback.attribution;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.VideoView;

import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.FieldDefinitionBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class FieldLocator {

    private static int stepCounter = 0;
    private static int stepIndex = 1;
    /**
     * XORed into every output char in decode, on top of the per-position key char.
     */
    private static long decodeKey = 7054349257448733912L;
    /**
     * Reused by findField and findFieldByTypeName; it is cleared before each search and only
     * touched under the RequestSigner.class lock, so the result is read before another search can
     * clear it.
     */
    private List<Field> matchedFields;
    /**
     * Scratch rectangle shared by every isGlobalVisible call; each call overwrites it.
     */
    private Rect hitRect = new Rect();
    private Field touchListenerField;
    private Field clickListenerField;
    private Field listenerInfoField;
    private Field scrollListenerField;
    private ReflectiveFieldDefinition definitionBuilder;
    private FieldFilter fieldFilter;

    /**
     * Passes a null target, so only static String fields can be read; reading an instance field
     * with a null target throws, and findMatchingStringValue skips that field.
     */
    public static String findStringFieldValue(Class<?> clazz, String matches) {
        int i2 = stepIndex + 105;
        stepCounter = i2 % 128;
        String value;
        if (i2 % 2 != 0) {
            value = findMatchingStringValue(null, clazz, matches);
            ((FieldLocator) null).superHashCode();
        } else {
            value = findMatchingStringValue(null, clazz, matches);
        }
        return value;
    }

    /**
     * Searches only the fields declared by the target's runtime class, not those of its
     * superclasses.
     */
    public static String findStringValueOf(Object target, String matches) {
        int i2 = stepIndex + 89;
        stepCounter = i2 % 128;
        String value = findMatchingStringValue(target, target.getClass(), matches);
        int i3 = stepCounter + 71;
        stepIndex = i3 % 128;
        if (i3 % 2 == 0) {
            int i = 16 / 0;
        }
        return value;
    }

    // Returns the first non-null String field value of the class that matches the given regex.
    private static String findMatchingStringValue(Object target, Class<?> clazz, String regex) {
        Field[] declaredFields = clazz.getDeclaredFields();
        int i = stepCounter + 117;
        stepIndex = i % 128;
        for (int i2 = 0; i2 < declaredFields.length; i2++) {
            Field field = declaredFields[i2];
            // Only fields declared exactly as String are considered; subtypes such as CharSequence
            // fields are ignored.
            if (!field.getType().equals(String.class)) {
                continue;
            }
            int i3 = stepIndex + 13;
            stepCounter = i3 % 128;
            field.setAccessible(true);
            String value;
            try {
                // For a static field the target is ignored; for an instance field a null or
                // wrong-typed target throws, and the catch moves on to the next field.
                value = (String) field.get(target);
                if (value == null) {
                    continue;
                }
                // The whole value must match, not just a part: with regex "\\d+", the value "123"
                // is returned but "a123" is skipped. The pattern is compiled again for each String
                // field checked.
                if (!Pattern.compile(regex).matcher(value).matches()) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }
            int i4 = stepCounter + 123;
            stepIndex = i4 % 128;
            return value;
        }
        return null;
    }

    /**
     * Matches on the start of the field type's fully qualified name, ignoring case. With prefix
     * "android.media", a field of type android.media.MediaPlayer matches, but a field of type
     * MediaPlayer.OnCompletionListener does not, because that type's name begins
     * "android.media.MediaPlayer$" only after "MediaPlayer".
     */
    public final Field findFieldByTypeName(Class<?> clazz, String typeNamePrefix) {
        FieldFilter fieldFilter = new FieldFilter() {
            @Override
            public final boolean matches(Field field) {
                return field.getType().getName().toLowerCase().startsWith(typeNamePrefix.toLowerCase());
            }
        };
        // The anonymous filter has no definition, so getFieldsFor returns only the class's
        // declared fields.
        synchronized (RequestSigner.class) {
            if (this.matchedFields == null) {
                this.matchedFields = new ArrayList();
            }
            this.matchedFields.clear();
            collectMatchingFields(clazz, fieldFilter, this.matchedFields);
            if (!this.matchedFields.isEmpty()) {
                return this.matchedFields.get(0);
            }
            return null;
        }
    }

    /**
     * Reuses one ReflectiveFieldDefinition and reconfigures it with these arguments for each call,
     * so the lock has to cover both configuring it and searching with it.
     */
    public final <T> Field findFieldByType(Class<?> clazz, Class<T> type, int skip, boolean exact, int include, int exclude, boolean inSuper, int level) {
        synchronized (RequestSigner.class) {
            if (this.definitionBuilder == null) {
                this.definitionBuilder = new ReflectiveFieldDefinition();
            }
            this.definitionBuilder.configure(type, skip, exact, include, exclude, inSuper, level);
            return findField(clazz, this.definitionBuilder);
        }
    }

    public final Field findField(Class<?> clazz, FieldDefinition fieldDefinition) {
        synchronized (RequestSigner.class) {
            if (this.matchedFields == null) {
                this.matchedFields = new ArrayList();
            }
            this.matchedFields.clear();
            // Results land in the shared list, so only its first element is returned; if no field
            // matches, the result is null.
            collectFields(clazz, fieldDefinition, this.matchedFields);
            if (!this.matchedFields.isEmpty()) {
                return this.matchedFields.get(0);
            }
            return null;
        }
    }

    /**
     * Builds a fresh list instead of the shared one, so the whole ordered list of matches can be
     * returned; collectFields still takes the lock while it searches.
     */
    public final List<Field> findFields(Class<?> clazz, FieldDefinition fieldDefinition) {
        ArrayList<Field> fields = new ArrayList<>();
        collectFields(clazz, fieldDefinition, fields);
        int i = stepIndex + 29;
        stepCounter = i % 128;
        if (i % 2 != 0) {
            int i1 = 75 / 0;
        }
        return fields;
    }

    private void collectFields(Class<?> clazz, FieldDefinition fieldDefinition, List<Field> list) {
        synchronized (RequestSigner.class) {
            if (this.fieldFilter == null) {
                this.fieldFilter = new FieldFilter();
            }
            // Setting the definition also resets the filter's skip count, so each search starts
            // skipping from the definition's value.
            this.fieldFilter.setDefinition(fieldDefinition);
            collectMatchingFields(clazz, this.fieldFilter, list);
        }
    }

    public static FieldDefinitionBuilder newDefinitionBuilder() {
        ReflectiveFieldDefinition.Builder builder = new ReflectiveFieldDefinition.Builder();
        int i = stepCounter + 107;
        stepIndex = i % 128;
        if (i % 2 == 0) {
            ((FieldLocator) null).superHashCode();
        }
        return builder;
    }

    public final boolean isGlobalVisible(View view) {
        int i = stepIndex + 15;
        stepCounter = i % 128;
        // getHitRect fills the shared rectangle, and getGlobalVisibleRect then overwrites it with
        // the on-screen visible part. The result is true if any part of the view is visible.
        view.getHitRect(this.hitRect);
        boolean globalVisibleRect = view.getGlobalVisibleRect(this.hitRect);
        int i2 = stepIndex + 3;
        stepCounter = i2 % 128;
        return globalVisibleRect;
    }

    public final View.OnClickListener getClickListener(View view) {
        Object target = view;
        View.OnClickListener onClickListener = null;
        try {
            // If the view keeps its listeners in a separate holder object, the field is looked up
            // on that holder's class and read from the holder; otherwise it is looked up on View
            // and read from the view itself.
            Object listenerInfo = getListenerInfo(view);
            Class<?> ownerClass;
            if (listenerInfo != null) {
                ownerClass = listenerInfo.getClass();
                target = listenerInfo;
            } else {
                ownerClass = View.class;
            }
            synchronized (RequestSigner.class) {
                // The field is resolved once, from whichever owner class the first call used, and
                // is then reused for every later view. A lookup or read that fails, including a
                // cast failure, leaves the result null.
                if (this.clickListenerField == null) {
                    this.clickListenerField = ownerClass.getDeclaredField(decode("\uccf1\u1002\uc3b9\uc39f", 0, "\uca30\u2a04\u691c\ub9d3", "\uea62\uf5d3\u5bb3\u01c1\u8bb6\u4307\u3b33\u6cd4\u5031\u5a3e\u0f3d\ubd39\uef85\u0037\u1876\ufeee", '\ub3e2').intern());
                    this.clickListenerField.setAccessible(true);
                }
            }
            onClickListener = (View.OnClickListener) this.clickListenerField.get(target);
        } catch (Exception e) {
        }
        return onClickListener;
    }

    public final View.OnTouchListener getTouchListener(View view) {
        Object target = view;
        View.OnTouchListener onTouchListener = null;
        try {
            Class<?> ownerClass = View.class;
            Object listenerInfo = getListenerInfo(view);
            if (listenerInfo != null) {
                ownerClass = listenerInfo.getClass();
                target = listenerInfo;
            }
            synchronized (RequestSigner.class) {
                if (this.touchListenerField == null) {
                    // Cached the same way as the click-listener field, resolving against the
                    // holder class or against View depending on the first call.
                    this.touchListenerField = ownerClass.getDeclaredField(decode("\uccf1\u1002\uc3b9\uc39f", 0, "\u60dd\u9170\ua726\uc70f", "\u8740\uf5d3\ub1ed\u4c9e\u8bb5\ub479\u0452\udf0d\u7e4e\u66f5\u87e2\u13af\u41c7\ud628\ua97f\ua6fb", '\u072d').intern());
                    this.touchListenerField.setAccessible(true);
                }
            }
            onTouchListener = (View.OnTouchListener) this.touchListenerField.get(target);
        } catch (Exception e) {
        }
        return onTouchListener;
    }

    private Object getListenerInfo(View view) {
        try {
            // The holder field is only looked up on SDK levels above 14; on older levels, and
            // whenever the lookup or read fails, the method returns null and the callers fall back
            // to View.
            if (Build.VERSION.SDK_INT > 14) {
                synchronized (RequestSigner.class) {
                    if (this.listenerInfoField == null) {
                        this.listenerInfoField = View.class.getDeclaredField(decode("\uccf1\u1002\uc3b9\uc39f", -421134839, "\u67a2\uc8fb\u9375\u33f6", "\ub692\uf5d0\u6c47\u2dda\u8bae\u21ea\u39ab\u79d9\ue081\u62d1\u9f27\u4cac\ud5b6", '\u9e14').intern());
                        this.listenerInfoField.setAccessible(true);
                    }
                }
                return this.listenerInfoField.get(view);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public final void setCompletionListener(Class<?> clazz, Object target, MediaPlayer.OnCompletionListener onCompletionListener) {
        int i = stepIndex + 79;
        stepCounter = i % 128;
        try {
            Field listenerField;
            if (i % 2 == 0) {
                // Both branches search for a field of exactly the OnCompletionListener type, in
                // the class's own declared fields only (the superclass flag is false).
                listenerField = findFieldByType(clazz, MediaPlayer.OnCompletionListener.class, 0, true, 0, 16, false, 0);
            } else {
                listenerField = findFieldByType(clazz, MediaPlayer.OnCompletionListener.class, 1, true, 0, 103, false, 1);
            }
            if (listenerField != null) {
                MediaPlayer.OnCompletionListener existing = (MediaPlayer.OnCompletionListener) listenerField.get(target);
                // Nothing is installed when the field is currently null. A listener that is
                // already a CompletionListenerWrapper is left alone, so calling this again does
                // not wrap twice.
                if (existing != null && !(existing instanceof CompletionListenerWrapper)) {
                    listenerField.set(target, new CompletionListenerWrapper(existing, onCompletionListener));
                }
            }
        } catch (Exception e) {
            // Any reflection failure is logged under a decoded tag and message, and the field is
            // left unchanged.
            ErrorReporter.logThrowable(decode("\uccf1\u1002\uc3b9\uc39f", 0, "\u33b2\u185d\u8f3b\u6197", "\ua9f5\uf5ee\u4da0\uddaf\u8bbf\u5089\ue39b\u69cb\ub8de\u0aa8\u8c24\u68db\u954e\u20d1\uf4e0\uc746\u10d2\uabae\udc04\u72fc\ufac1\u9da7\u15a2", '\u5fb5').intern(), decode("\uccf1\u1002\uc3b9\uc39f", -2061480868, "\u9c98\u0dfc\u08d7\ubdb1", "\u6052\uf5fd\u537a\uead5\u8bbf\u2cf0\u4c39\u6865\uf8e5\ub10e\u1fb8\ufefa\u0b9e\ua059\u892a\udbcc\u369a\u410b\ua571\uddcf\u1f19\uf4b4\u8ecb\uda4e\u7e05\ub352\u0528\ucd06\u90bc\u438f\u30b6\ue462\ude2a\ubfcf\u6c85\u845c\uc378\u53e8\ubcc5\u7c3c\u6f5d\u9584\u0691\u384a\u5b32", '\u5c56').intern(), e, false);
            return;
        }
        int i2 = stepCounter + 69;
        stepIndex = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setPreparedListener(View view, MediaPlayer.OnPreparedListener onPreparedListener) {
        try {
            // The field is searched on VideoView, so the view passed in must be a VideoView or
            // subclass. Otherwise field.get throws, and the exception is logged below.
            Field listenerField = findField(VideoView.class, new ReflectiveFieldDefinition.Builder().setTypeToFind(MediaPlayer.OnPreparedListener.class).build());
            if (listenerField != null) {
                MediaPlayer.OnPreparedListener existing = (MediaPlayer.OnPreparedListener) listenerField.get(view);
                if (existing != null) {
                    int i = stepIndex + 27;
                    stepCounter = i % 128;
                    // The existing listener is replaced only once; after that it is a
                    // DualPreparedListener and later calls leave it alone.
                    if (!(existing instanceof DualPreparedListener)) {
                        listenerField.set(view, new DualPreparedListener(existing, onPreparedListener));
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode("\uccf1\u1002\uc3b9\uc39f", 0, "\u33b2\u185d\u8f3b\u6197", "\ua9f5\uf5ee\u4da0\uddaf\u8bbf\u5089\ue39b\u69cb\ub8de\u0aa8\u8c24\u68db\u954e\u20d1\uf4e0\uc746\u10d2\uabae\udc04\u72fc\ufac1\u9da7\u15a2", '\u5fb5').intern(), decode("\uccf1\u1002\uc3b9\uc39f", 701247538, "\ub65f\uc030\u7f3c\ub806", "\u2128\uf5fd\ua4a2\u359a\u8bbf\u9bb7\u22ec\ud5ba\u8b63\u3681\u7d13\u3fd2\u514c\u150c\u6122\u6158\u53c6\u2233\uc69e\u9f8a\uf487\ue516\uc82d\ufbf0\u87a9\ua513\u590c\u7224\u1c21\u0ab1\ua0ea\ud8f6\u0d9b\ueaa1\u4ff3\u719c\ub7df\u650b\uc336\uff32\ued64\ue5e8\u60db", '\u2da2').intern(), e, false);
            return;
        }
        int i2 = stepCounter + 61;
        stepIndex = i2 % 128;
    }

    public final AbsListView.OnScrollListener getScrollListener(AbsListView absListView) {
        int i = stepIndex + 79;
        stepCounter = i % 128;
        Field scrollListenerField;
        try {
            // Returns null when the field cannot be resolved or read, so callers cannot tell a
            // lookup failure from a list view that has no scroll listener.
            scrollListenerField = getScrollListenerField();
            if (scrollListenerField == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        int i2 = stepCounter + 43;
        stepIndex = i2 % 128;
        AbsListView.OnScrollListener onScrollListener;
        try {
            onScrollListener = (AbsListView.OnScrollListener) scrollListenerField.get(absListView);
        } catch (Exception e) {
            return null;
        }
        int i3 = stepIndex + 49;
        stepCounter = i3 % 128;
        return onScrollListener;
    }

    public final Field getScrollListenerField() {
        Field field = null;
        try {
            synchronized (RequestSigner.class) {
                if (this.scrollListenerField == null) {
                    // Resolved from AbsListView itself, so the cached field applies to every list
                    // view subclass.
                    this.scrollListenerField = AbsListView.class.getDeclaredField(decode("\uccf1\u1002\uc3b9\uc39f", 2054631923, "\ub4d8\ua8e0\u9de2\ubdb3", "\u6217\uf5d3\uacb6\u47f4\u8bb9\ueb89\ubfe2\ud9bb\u988d\u4a11\u9db7\u3c36\ubb20\u13d8\ua028\u2654\u6aa1", '\u1dd6').intern());
                    this.scrollListenerField.setAccessible(true);
                }
            }
            field = this.scrollListenerField;
        } catch (Exception e) {
        }
        return field;
    }

    // Collects the fields of the class and, when requested, of up to the given number of superclasses.
    public static Field[] getAllFields(Class<?> clazz, boolean includeSuperclasses, int levelLimit) {
        int i2 = stepIndex + 119;
        stepCounter = i2 % 128;
        // Declared fields and public fields are merged without removing duplicates, so a public
        // field declared by the class appears twice.
        Field[] fields = concatFields(clazz.getDeclaredFields(), clazz.getFields());
        if (includeSuperclasses) {
            Class<?> superclass = clazz.getSuperclass();
            int level = 0;
            while (superclass != null) {
                int i5 = stepCounter + 115;
                stepIndex = i5 % 128;
                if (i5 % 2 == 0) {
                    int i3 = 28 / 0;
                }
                // The limit counts superclasses already added. With levelLimit 1, the direct
                // superclass is added, level becomes 1, and the next pass returns. With 0, no
                // superclass is added. A negative limit is never reached, so the walk goes all the
                // way up through Object.
                if (level == levelLimit) {
                    return fields;
                }
                // Each superclass again adds both its declared fields and its public fields, which
                // repeats inherited public fields already present.
                fields = concatFields(concatFields(fields, superclass.getDeclaredFields()), superclass.getFields());
                superclass = superclass.getSuperclass();
                level++;
                int i7 = stepIndex + 85;
                stepCounter = i7 % 128;
            }
        }
        return fields;
    }

    public static Field[] concatFields(Field[] fieldArr, Field[] fieldArr2) {
        int i = stepIndex + 67;
        stepCounter = i % 128;
        Field[] fieldsArr;
        if (i % 2 != 0) {
            fieldsArr = new Field[fieldArr.length << fieldArr2.length];
            System.arraycopy(fieldArr, 1, fieldsArr, 1, fieldArr.length);
            System.arraycopy(fieldArr2, 1, fieldsArr, fieldArr.length, fieldArr2.length);
        } else {
            // The result holds the first array's fields followed by the second array's, in their
            // original order.
            fieldsArr = new Field[fieldArr.length + fieldArr2.length];
            System.arraycopy(fieldArr, 0, fieldsArr, 0, fieldArr.length);
            System.arraycopy(fieldArr2, 0, fieldsArr, fieldArr.length, fieldArr2.length);
        }
        int i2 = stepCounter + 15;
        stepIndex = i2 % 128;
        return fieldsArr;
    }

    private static void collectMatchingFields(Class<?> clazz, FieldFilter fieldFilter, List<Field> list) {
        // Fields are tested in array order, so "first match" in findField means first in
        // declared-field order, followed by superclass fields when those are included.
        Field[] fieldsFor = getFieldsFor(clazz, fieldFilter.getDefinition());
        int length = fieldsFor.length;
        for (int i = 0; i < length; i++) {
            int i2 = stepIndex + 97;
            stepCounter = i2 % 128;
            Field field = fieldsFor[i];
            boolean matched = fieldFilter.matches(field);
            if (i2 % 2 != 0) {
                ((FieldLocator) null).superHashCode();
            }
            if (matched) {
                int i3 = stepCounter + 69;
                stepIndex = i3 % 128;
                // Only accepted fields are made accessible before they are stored, so callers can
                // read private fields straight away.
                field.setAccessible(true);
                list.add(field);
            }
            int i4 = stepIndex + 107;
            stepCounter = i4 % 128;
        }
    }

    private static Field[] getFieldsFor(Class<?> clazz, FieldDefinition fieldDefinition) {
        // When there is no definition, or the definition does not ask for superclasses, only the
        // class's own declared fields are searched.
        if (fieldDefinition != null) {
            int i = stepIndex + 119;
            stepCounter = i % 128;
            if (fieldDefinition.shouldSearchInSuperclass()) {
                int i2 = stepCounter + 23;
                stepIndex = i2 % 128;
                Field[] allFields;
                if (i2 % 2 == 0) {
                    allFields = getAllFields(clazz, fieldDefinition.shouldSearchInSuperclass(), fieldDefinition.getSuperLevelLimit());
                    ((FieldLocator) null).superHashCode();
                } else {
                    allFields = getAllFields(clazz, fieldDefinition.shouldSearchInSuperclass(), fieldDefinition.getSuperLevelLimit());
                }
                int i3 = stepCounter + 121;
                stepIndex = i3 % 128;
                if (i3 % 2 == 0) {
                    ((FieldLocator) null).superHashCode();
                }
                return allFields;
            }
        }
        Field[] declaredFields = clazz.getDeclaredFields();
        int i4 = stepCounter + 75;
        stepIndex = i4 % 128;
        return declaredFields;
    }

    // Decodes an obfuscated string literal.
    private static String decode(String str, int i, String str2, String str3, char c) {
        int i2 = stepCounter + 31;
        stepIndex = i2 % 128;
        if (i2 % 2 == 0) {
            int nullLength = ((Object[]) null).length;
        }
        // The key and state chars are copied and then adjusted by c and i, so the same encoded
        // text paired with different c or i values decodes differently.
        char[] encoded = str3 != null ? str3.toCharArray() : null;
        char[] state = str2 != null ? str2.toCharArray() : null;
        char[] key;
        if (str != null) {
            key = str.toCharArray();
            int i4 = stepIndex + 75;
            stepCounter = i4 % 128;
        } else {
            key = null;
        }
        char[] keyBlock = key.clone();
        char[] stateBlock = state.clone();
        keyBlock[0] ^= c;
        stateBlock[2] += (char) i;
        int length = encoded.length;
        char[] cArr2 = new char[length];
        for (int i6 = 0; i6 < length; i6++) {
            // CharMixer.mixBlock advances the key block for each position before the char is XORed
            // with one key char and with decodeKey; the output therefore has the same length as
            // the encoded input.
            CharMixer.mixBlock(keyBlock, stateBlock, i6);
            cArr2[i6] = (char) (encoded[i6] ^ keyBlock[(i6 + 3) % 4] ^ decodeKey);
        }
        return new String(cArr2);
    }

    /**
     * Applies a FieldDefinition to one field at a time. The skip count is state that carries
     * across the fields of a single search, so a filter must get setDefinition before each search.
     */
    class FieldFilter {
        private FieldDefinition definition;
        private int skipCount;

        private FieldFilter() {
        }

        public final void setDefinition(FieldDefinition fieldDefinition) {
            this.definition = fieldDefinition;
            this.skipCount = this.definition.getSkipFields();
        }

        public final FieldDefinition getDefinition() {
            return this.definition;
        }

        public boolean matches(Field field) {
            boolean matched = false;
            // Every include bit must be set on the field, and any exclude bit rejects it. For
            // example, with include Modifier.STATIC and exclude Modifier.FINAL, a static non-final
            // field passes. An exact search requires an equal type. A non-exact search accepts
            // subtypes: a String field matches a typeToFind of Object, but an Object field does
            // not match a typeToFind of String.
            if (this.definition != null
                    && (field.getModifiers() & this.definition.getModifiersToInclude()) == this.definition.getModifiersToInclude()
                    && (field.getModifiers() & this.definition.getModifiersToExclude()) == 0
                    && !this.definition.getTypesToIgnore().contains(field.getType())
                    && (this.definition.shouldSearchForExactType()
                            ? field.getType().equals(this.definition.getTypeToFind())
                            : this.definition.getTypeToFind().isAssignableFrom(field.getType()))) {
                // Skip the configured number of matching fields before accepting one.
                if (this.skipCount == 0) {
                    matched = true;
                } else {
                    // With a skip count of 1, the first qualifying field is rejected and the
                    // second is accepted; later qualifying fields are accepted too.
                    this.skipCount--;
                }
            }
            return matched;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
