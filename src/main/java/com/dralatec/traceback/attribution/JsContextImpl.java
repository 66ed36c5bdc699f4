package com.dralatec.traceback.attribution;

import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.JsContext;

public final class JsContextImpl implements JsContext {
    static int counterA = 0;
    static int counterB = 1;
    private static char[] alphabet = {'J', 'a', 'i', 'm', 'e', 'o', ' ', 'x', 'C', '}', 't', 's', ',', '{', 'n', '='};
    private static char gridSize = '\u0004';
    String namespace;
    boolean initialized;
    String identifier;
    private ContextHelper helper;
    String script;

    static String setNamespace(JsContextImpl context, String value) {
        int i = counterB + 65;
        counterA = i % 128;
        switch (i % 2 != 0 ? 1 : 0) {
            case 0:
                context.namespace = value;
                break;
            default:
                {
                    context.namespace = value;
                    ((JsContextImpl) null).superHashCode();
                    break;
                }
        }
        return value;
    }

    static boolean markInitialized(JsContextImpl context) {
        int i = counterB + 65;
        counterA = i % 128;
        switch (i % 2 != 0 ? 0 : 1) {
            case 0:
                context.initialized = true;
                break;
            default:
                context.initialized = true;
                break;
        }
        int i1 = counterA + 109;
        counterB = i1 % 128;
        if (i1 % 2 == 0) {}
        return true;
    }

    static String getScript(JsContextImpl context) {
        int i = counterA + 25;
        counterB = i % 128;
        if (i % 2 == 0) {}
        String value = context.script;
        int i1 = counterB + 71;
        counterA = i1 % 128;
        if (i1 % 2 != 0) {}
        return value;
    }

    static boolean isInitialized(JsContextImpl context) {
        int i = counterB + 1;
        counterA = i % 128;
        boolean value;
        if (i % 2 != 0) {
            value = context.initialized;
            int i1 = 31 / 0;
        } else {
            value = context.initialized;
        }
        return value;
    }

    static String getNamespace(JsContextImpl context) {
        int i1 = counterB + 19;
        counterA = i1 % 128;
        String value;
        if (i1 % 2 != 0) {
            value = context.namespace;
            int length = ((Object[]) null).length;
        } else {
            value = context.namespace;
        }
        int i2 = counterA + 51;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 95 / 0;
        }
        return value;
    }

    static String setIdentifier(JsContextImpl context, String value) {
        int i = counterA + 75;
        counterB = i % 128;
        if (i % 2 == 0) {
            context.identifier = value;
            ((JsContextImpl) null).superHashCode();
        } else {
            context.identifier = value;
        }
        int i1 = counterB + 37;
        counterA = i1 % 128;
        if (i1 % 2 != 0) {}
        return value;
    }

    public JsContextImpl(ContextHelper helper, String script) {
        this.helper = helper;
        this.script = script;
    }

    @Override
    public final String toString() {
        String text = new StringBuilder()
                .append(decode((byte) 13, 10, "\u0003\u0008\u0009\u0004\u0002\u000e\u0005\u0004\u0009\u000e").intern()).append(this.namespace)
                .append(decode((byte) 106, 1, "\u0096").intern()).append(this.identifier)
                .append(decode((byte) 25, 1, "\u0096").intern())
                .toString();
        int i = counterB + 71;
        counterA = i % 128;
        if (i % 2 != 0) {}
        return text;
    }

    @Override
    public final void callFunction(JsCallback callback, String functionName, Object... args) {
        int i = counterB + 103;
        counterA = i % 128;
        ContextHelper contextHelper = this.helper;
        if (i % 2 != 0) {
            ((JsContextImpl) null).superHashCode();
        }
        if (contextHelper != null) {
            contextHelper.execute(new JsCallTask(this, contextHelper, callback, functionName, args));
        }
        int i3 = counterA + 41;
        counterB = i3 % 128;
        if (i3 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    // Pairwise grid substitution decoder for embedded string literals.
    private static String decode(byte shift, int length, String s) {
        char[] source = (char[]) (s != null ? s.toCharArray() : s);
        char[] table = alphabet;
        char size = gridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            int i1 = counterB + 85;
            counterA = i1 % 128;
            if (i1 % 2 != 0) {}
            length--;
            result[length] = (char) (source[length] - shift);
        }
        if (length > 1) {
            int i1 = counterA + 49;
            counterB = i1 % 128;
            if (i1 % 2 == 0) {}
            int i2 = 0;
            while (i2 < length) {
                char c1 = source[i2];
                char c2 = source[i2 + 1];
                if (c1 == c2) {
                    int i3 = counterB + 23;
                    counterA = i3 % 128;
                    if (i3 % 2 != 0) {}
                    result[i2] = (char) (c1 - shift);
                    result[i2 + 1] = (char) (c2 - shift);
                } else {
                    int row1 = IntMath.divide(c1, size);
                    int column1 = IntMath.remainder(c1, size);
                    int row2 = IntMath.divide(c2, size);
                    int column2 = IntMath.remainder(c2, size);
                    if (column1 == column2) {
                        int nextRow1 = IntMath.previousIndex(row1, size);
                        int nextRow2 = IntMath.previousIndex(row2, size);
                        result[i2] = table[IntMath.multiplyAdd(nextRow1, column1, size)];
                        result[i2 + 1] = table[IntMath.multiplyAdd(nextRow2, column2, size)];
                    } else if (row1 == row2) {
                        int i7 = counterA + 43;
                        counterB = i7 % 128;
                        if (i7 % 2 == 0) {}
                        int nextColumn1 = IntMath.previousIndex(column1, size);
                        int nextColumn2 = IntMath.previousIndex(column2, size);
                        result[i2] = table[IntMath.multiplyAdd(row1, nextColumn1, size)];
                        result[i2 + 1] = table[IntMath.multiplyAdd(row2, nextColumn2, size)];
                        int i12 = counterA + 41;
                        counterB = i12 % 128;
                        if (i12 % 2 == 0) {}
                    } else {
                        result[i2] = table[IntMath.multiplyAdd(row1, column2, size)];
                        result[i2 + 1] = table[IntMath.multiplyAdd(row2, column1, size)];
                    }
                }
                i2 += 2;
            }
        }
        return new String(result);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
