package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.HashMap;

final class TenjinTracker$3$1 extends SafeRunnable {
    private static int cursorState = 0;
    private static int cursorStep = 1;
    private static int keySeed = 53379726;
    private static int keyShift = 40;
    private static byte[] encodedBytes = {40, -47, 34, 40, -60, 46, 32, 41, -41, -60, -106, 101, -46, 40, 43, -34, -58, -29, 2, -48, 38, 111, -115, 102, 111, -112, 49, -48, 103, -99, -98, 107, 115, 86, -37, -101, 103, -100, -102, 80};
    private static int keyMixer = -1257099170;
    private TenjinTracker$3 parent;

    TenjinTracker$3$1(TenjinTracker$3 outer) {
        super();
        this.parent = outer;
    }

    @Override
    public final void safeRun() {
        HashMap map = new HashMap<>(TenjinTracker.buildParams(this.parent.owner, this.parent.sdk));
        switch (TenjinTracker.isReady(map) ? 1 : 0) {
            case 0:
                // Not ready yet: poll again later
                TenjinTracker.getHandler(this.parent.owner).postDelayed(this, 5000L);
                int next = cursorStep + 73;
                cursorState = next % 128;
                if (next % 2 != 0) {
                    ((TenjinTracker$3$1) null).superHashCode();
                }
                return;
            default:
                int next2 = cursorState + 115;
                cursorStep = next2 % 128;
                LogUtils.LogDebug(decodeLogTag(-18, (byte) -41, 1257099253, -53379726, (short) 0).intern(), decodeLogTag(-20, (byte) 98, 1257099235, -53379705, (short) 0).intern());
                TenjinTracker.sendRequest(this.parent.owner, map, this.parent.handler, this.parent.eventName);
                return;
        }
    }

    // Decodes an obfuscated string from the encoded byte table.
    private static String decodeLogTag(int tmp, byte b, int base, int offset, short stride) {
        StringBuilder builder = new StringBuilder();
        boolean flip;
        int len = tmp + keyShift;
        if (len == -1) {
            int next = cursorStep + 81;
            cursorState = next % 128;
            flip = true;
        } else {
            flip = false;
        }
        if (flip) {
            if (encodedBytes != null) {
                len = (byte) (encodedBytes[keySeed + offset] + keyShift);
            } else {
                len = (short) (((short[]) null)[keySeed + offset] + keyShift);
            }
        }
        if (len > 0) {
            int start = keySeed + ((offset + len) - 2);
            int extra;
            if (flip) {
                extra = 1;
            } else {
                int next = cursorStep + 9;
                cursorState = next % 128;
                extra = 0;
            }
            int pos = extra + start;
            char u = (char) (keyMixer + base);
            builder.append(u);
            int i = 1;
            while (i < len) {
                int next2 = cursorStep + 91;
                cursorState = next2 % 128;
                int position3;
                if (next2 % 2 != 0) {
                    ((TenjinTracker$3$1) null).superHashCode();
                }
                if (encodedBytes != null) {
                    position3 = pos - 1;
                    u += (byte) (encodedBytes[pos] + stride) ^ b;
                } else {
                    position3 = pos - 1;
                    u += (short) (((short[]) null)[pos] + stride) ^ b;
                    int next3 = cursorStep + 15;
                    cursorState = next3 % 128;
                }
                builder.append(u);
                i++;
                pos = position3;
            }
        }
        String result = builder.toString();
        int next3 = cursorStep + 39;
        cursorState = next3 % 128;
        if (next3 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
