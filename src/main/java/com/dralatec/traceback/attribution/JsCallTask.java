package com.dralatec.traceback.attribution;

import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.SafeRunnable;

final class JsCallTask extends SafeRunnable {
    private static int counterA = 0;
    private static int counterB = 1;
    private static char[] alphabet = {'.'};
    private static char gridSize = '\u0001';
    final JsContextImpl owner;
    final ContextHelper executor;
    final JsCallback callback;
    final String functionName;
    final Object[] args;

    JsCallTask(JsContextImpl jsContextImpl, ContextHelper executor, JsCallback jsCallback, String functionName, Object[] args) {
        this.owner = jsContextImpl;
        this.executor = executor;
        this.callback = jsCallback;
        this.functionName = functionName;
        this.args = args;
    }

    @Override
    public final void safeRun() {
        int i = counterB + 53;
        counterA = i % 128;
        if (i % 2 != 0) {}
        if (!JsContextImpl.isInitialized(this.owner)) {
            ContextHelper executor = this.executor;
            String script = JsContextImpl.getScript(this.owner);
            JsCallback jsResultCallback = new JsResultCallback(this);
            executor.execute(new Dispatch(executor, script, jsResultCallback));
            return;
        }
        this.executor.callFunction(this.callback,
                new StringBuilder().append(JsContextImpl.getNamespace(this.owner))
                .append(decode((byte) 108, 1, "\u009a").intern()).append(this.functionName).toString(), this.args);
        int i3 = counterA + 39;
        counterB = i3 % 128;
        if (i3 % 2 == 0) {}
    }

    // Pairwise grid substitution decoder for embedded string literals.
    private static String decode(byte shift, int length, String s) {
        int i1 = counterA + 77;
        counterB = i1 % 128;
        if (i1 % 2 == 0) {}
        Object o;
        if (s != null) {
            int i2 = counterA + 41;
            counterB = i2 % 128;
            if (i2 % 2 == 0) {}
            o = s.toCharArray();
        } else {
            o = s;
        }
        char[] source = (char[]) o;
        char[] table = alphabet;
        char size = gridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            int i2 = counterA + 43;
            counterB = i2 % 128;
            if (i2 % 2 != 0) {
                length--;
                result[length] = (char) (source[length] - shift);
            } else {
                length += 89;
                result[length] = (char) (source[length] << shift);
            }
        }
        if (length > 1) {
            int i2 = counterB + 83;
            counterA = i2 % 128;
            int i3 = i2 % 2 != 0 ? 1 : 0;
            while (i3 < length) {
                char c1 = source[i3];
                char c2 = source[i3 + 1];
                if (c1 == c2) {
                    result[i3] = (char) (c1 - shift);
                    result[i3 + 1] = (char) (c2 - shift);
                } else {
                    int row1 = IntMath.divide(c1, size);
                    int column1 = IntMath.remainder(c1, size);
                    int row2 = IntMath.divide(c2, size);
                    int column2 = IntMath.remainder(c2, size);
                    if (column1 == column2) {
                        int nextRow1 = IntMath.previousIndex(row1, size);
                        int nextRow2 = IntMath.previousIndex(row2, size);
                        result[i3] = table[IntMath.multiplyAdd(nextRow1, column1, size)];
                        result[i3 + 1] = table[IntMath.multiplyAdd(nextRow2, column2, size)];
                    } else if (row1 == row2) {
                        int i8 = counterA + 119;
                        counterB = i8 % 128;
                        if (i8 % 2 == 0) {}
                        int nextColumn1 = IntMath.previousIndex(column1, size);
                        int nextColumn2 = IntMath.previousIndex(column2, size);
                        result[i3] = table[IntMath.multiplyAdd(row1, nextColumn1, size)];
                        result[i3 + 1] = table[IntMath.multiplyAdd(row2, nextColumn2, size)];
                    } else {
                        result[i3] = table[IntMath.multiplyAdd(row1, column2, size)];
                        result[i3 + 1] = table[IntMath.multiplyAdd(row2, column1, size)];
                    }
                }
                i3 += 2;
            }
        }
        return new String(result);
    }
}
