package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class RequestManager$5$1 extends SafeRunnable {
    private static int guardA = 0;
    private static int guardB = 1;
    private static long xorSeed = -3639026050147862862L;

    private RequestManager$5 task;

    private ServerResponse response;

    private ResultCallback callback;

    RequestManager$5$1(RequestManager$5 task, ServerResponse response, ResultCallback callback) {
        this.task = task;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final void safeRun() throws Exception {
        int i;
        if (this.response != null) {
            int i2 = guardA + 49;
            guardB = i2 % 128;
            if (i2 % 2 == 0) {
            }
            i = this.response.getInfo().getCode();
        } else {
            i = -1;
            int i3 = guardB + 35;
            guardA = i3 % 128;
        }
        this.callback.onResult(this.response, new StringBuilder(decodeString("\uf04e\u1d91\u5b62\u545b\u6ccd\u2bb2\ua097\u195a\u087d\u8a98\u448f\ub070\u0f18\u27ba\u4c28\ue586\u1e3b\ue3a0\u446e\u5478\u948d\u178d\u8156\ua1ce\uc034\u9ec1\u5e3f\u7b87\ue976\u1f66\ua284\ua240\u70dd\uad95\ue397\ued12\u8a9e\ud677\u96dd").intern()).append(i).toString());
        int i5 = guardA + 15;
        guardB = i5 % 128;
        switch (i5 % 2 == 0 ? 28 : 32) {
            case 32:
                return;
            default: {
                int i6 = 98 / 0;
                return;
            }
        }
    }

    private static String decodeString(final String str) {
        char[] cArr;
        if (str != null) {
            cArr = str.toCharArray();
            int i = guardB + 97;
            guardA = i % 128;
            if (i % 2 != 0) {
            }
        } else {
            cArr = null;
        }
        char[] decoded = CharArrayUtils.decode(xorSeed, cArr);
        int i2 = 4;
        while (i2 < decoded.length) {
            int i3 = guardA + 61;
            guardB = i3 % 128;
            if (i3 % 2 == 0) {
                decoded[i2] = (char) (int) ((decoded[i2] & decoded[i2 >> 2]) * (i2 * 3 ^ xorSeed));
                i2 += 125;
                continue;
            }
            decoded[i2] = (char) (int) (decoded[i2] ^ decoded[i2 % 4] ^ (i2 - 4) * xorSeed);
            i2++;
        }
        return new String(decoded, 4, decoded.length - 4);
    }
}
