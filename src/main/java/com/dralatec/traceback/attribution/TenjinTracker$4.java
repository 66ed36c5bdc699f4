package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

final class TenjinTracker$4 extends SafeRunnable {
    private static int cursorState = 0;
    private static int cursorStep = 1;
    private static char keyA = '\u8475';
    private static char keyB = '\ua536';
    private static char keyC = '\u115d';
    private static char keyD = '\u615a';
    private TenjinTracker owner;
    private AttributionCallback handler;
    private Map params;
    private String eventName;

    TenjinTracker$4(TenjinTracker owner2, AttributionCallback attributionCallback, Map map, String str) {
        super();
        this.owner = owner2;
        this.handler = attributionCallback;
        this.params = map;
        this.eventName = str;
    }

    @Override
    public final void safeRun() throws Exception {
        int next = cursorStep + 77;
        cursorState = next % 128;
        this.handler.deliver(decodeString("\u54dc\u03b9\ucc9f\u1777").intern(), this.params, this.eventName);
        int next2 = cursorStep + 37;
        cursorState = next2 % 128;
    }

    // Decodes an obfuscated string two chars at a time; the first decoded char holds the length.
    private static String decodeString(String msg) {
        char[] codedData;
        char[] result;
        int next = cursorState + 31;
        cursorStep = next % 128;
        if (next % 2 == 0) {
            ((TenjinTracker$4) null).superHashCode();
        }
        if (msg != null) {
            codedData = msg.toCharArray();
            int next2 = cursorState + 81;
            cursorStep = next2 % 128;
        } else {
            codedData = null;
        }
        int i = 0;
        result = new char[codedData.length];
        char[] chars = new char[2];
        while (i < codedData.length) {
            int i2 = i + 1;
            chars[0] = codedData[i];
            chars[1] = codedData[i2];
            CharPermuter.decipher(chars, keyB, keyA, keyC, keyD);
            result[i] = chars[0];
            result[i2] = chars[1];
            i = i2 + 1;
        }
        return new String(result, 1, result[0]);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
