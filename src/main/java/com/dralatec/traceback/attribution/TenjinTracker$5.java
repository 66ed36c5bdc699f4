package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

import org.json.JSONObject;

final class TenjinTracker$5 extends SafeRunnable {
    private static int cursorState = 0;
    private static int cursorStep = 1;
    private static int keyA = -2090672876;
    private static int keyShift = 7;
    private static byte[] encodedBytes = {-3, 61, 34, 46, 118, 47, -22, 119, -16, 54, 107, -16, 53, 47, 44, 57, 33, 118, -13, 56, 50, 31, 46, 117, 48, 37, -9, 51, 44, 48, 60};
    private static int keyB = 1429121688;
    private TenjinTracker owner;
    private Map params;
    private AttributionCallback handler;
    private String eventName;

    TenjinTracker$5(TenjinTracker owner2, Map map, AttributionCallback attributionCallback, String str) {
        super();
        this.owner = owner2;
        this.params = map;
        this.handler = attributionCallback;
        this.eventName = str;
    }

    @Override
    public final void safeRun() throws Exception {
        JSONObject postBackResponse;
        ServerResponse response = HttpRequester.doGet(new StringBuilder().append(TenjinTracker.getUserUrl(decodeUrlPrefix(25, (byte) 0, -1429121584, 2090672876, (short) -48).intern())).append(TenjinTracker.extractToken(this.params)).toString());
        if (response != null) {
            // Only a 2xx response is processed
            if (response.getInfo().getCode() >= 200) {
                int next2 = cursorState + 91;
                cursorStep = next2 % 128;
                if (response.getInfo().getCode() <= 299) {
                    postBackResponse = new JSONObject(response.getJson());
                    TenjinTracker.reportAttribution(this.owner, JsonHelper.toStringMap(postBackResponse), this.handler, this.eventName);
                }
            }
        }
        int next = cursorStep + 45;
        cursorState = next % 128;
    }

    // Decodes an obfuscated string from the encoded byte table.
    private static String decodeUrlPrefix(int tmp, byte b, int base, int offset, short stride) {
        StringBuilder builder = new StringBuilder();
        boolean flip;
        int i = tmp + keyShift;
        if (i == -1) {
            int next = cursorStep + 93;
            cursorState = next % 128;
            flip = true;
        } else {
            flip = false;
        }
        if (flip) {
            int next = cursorStep + 93;
            cursorState = next % 128;
            if (encodedBytes != null) {
                int next2 = cursorStep + 107;
                cursorState = next2 % 128;
                i = (byte) (encodedBytes[keyA + offset] + keyShift);
            } else {
                i = (short) (((short[]) null)[keyA + offset] + keyShift);
            }
        }
        if (i > 0) {
            int pos = (flip ? 1 : 0) + (offset + i - 2 + keyA);
            char u = (char) (keyB + base);
            builder.append(u);
            int i2 = 1;
            while (i2 < i) {
                int position3;
                if (encodedBytes == null) {
                    position3 = pos - 1;
                    u = (char) ((((short) (((short[]) null)[pos] + stride)) ^ b) + u);
                } else {
                    int next2 = cursorStep + 65;
                    cursorState = next2 % 128;
                    if (next2 % 2 != 0) {
                        position3 = pos + 120;
                        u /= (byte) (encodedBytes[pos] << stride) | b;
                    } else {
                        position3 = pos - 1;
                        u = (char) (((byte) (encodedBytes[pos] + stride) ^ b) + u);
                    }
                }
                builder.append(u);
                i2++;
                pos = position3;
            }
        }
        return builder.toString();
    }
}
