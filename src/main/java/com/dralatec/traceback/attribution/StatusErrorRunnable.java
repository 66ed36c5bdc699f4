/*
 * Delivers a non-2xx outcome to the listener's ResultCallback: safeRun builds one message from a
 * decoded prefix, the status code, a decoded separator and the response text, and passes it to
 * onResult with the response. ResponseHandler.onError creates this for every status outside 200 to
 * 299, including 403. The private decode uses the same steps as ResponseHandler.decode, but its
 * parameters play different roles and it uses its own mask constant.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class StatusErrorRunnable extends SafeRunnable {
    private static int counterA = 0;
    private static int counterB = 1;
    private static long mask = 2020678241713830159L;
    /**
     * status and body are the code and text that ResponseHandler read from the response info.
     */
    private ResponseHandler owner;
    private ServerResponse response;
    private int status;
    private String body;

    StatusErrorRunnable(ResponseHandler handler, ServerResponse response, int statusCode, String message) {
        super();
        this.owner = handler;
        this.response = response;
        this.status = statusCode;
        this.body = message;
    }

    @Override
    public final void safeRun() {
        // The callback comes from the owning handler's listener, the same one that SuccessRunnable
        // and FailureRunnable report to.
        ResultCallback callback = this.owner.listener.callback;
        // For example, status 500 and body "x" give the decoded prefix, then "500", then the
        // decoded separator, then "x"; both decoded parts are interned.
        callback.onResult(response, StatusErrorRunnable.decode("\u4c7c\u93da\u1340\u3610", '\0', "\u5e1e\uc0f7\uc483\uee95\u06e4\ua5e6\u0394\u8cea\u9fce\u7d35\u8c01\u5c2b\u1def\u79e5\u34bd\uf267\u923b\ud108\ue6af\u50a2\uca9c\u272a\u42f3\uff16\u6300\u2fcf", "\u1e69\u1f9d\u7f0e\u2ce5", 125252952).intern() + status + StatusErrorRunnable.decode("\u37a6\u907b\ubc38\ua750", '\ubf21', "\uc98b\u1392", "\u5ce5\u906b\u9ed7\u2f27", -914571496).intern() + body);
        int step = counterA + 85;
        counterB = step % 128;
        switch (step % 2 == 0 ? 1 : 0) {
            case 1:
                int j = 11 / 0;
                break;
            default:
                break;
        }
    }

    // Decodes an obfuscated string constant.
    private static String decode(String data, char xorChar, String yes, String seed, int n) {
        // Here seed supplies the array whose first char is XORed with xorChar, data supplies the
        // array whose third char gets n added, and yes is the text, whose length sets the output
        // length.
        char[] hash0;
        int step2 = counterA + 119;
        counterB = step2 % 128;
        switch (step2 % 2 == 0 ? 0 : 1) {
            case 1:
                switch (seed != null ? 10 : 39) {
                    case 39: {
                        hash0 = (char[]) (Object) seed;
                        break;
                    }
                    default: {
                        hash0 = seed.toCharArray();
                    }
                }
                break;
            default: {
                StatusErrorRunnable sitality = null;
                sitality.hashCode();
                switch (seed != null ? 90 : 48) {
                    case 90: {
                        hash0 = seed.toCharArray();
                        break;
                    }
                    default: {
                        hash0 = (char[]) (Object) seed;
                    }
                }
            }
        }
        char[] hashc0;
        switch (yes != null ? 1 : 0) {
            case 0: {
                hashc0 = (char[]) (Object) yes;
                break;
            }
            default: {
                int step3 = counterA + 71;
                counterB = step3 % 128;
                if (step3 % 2 == 0) {
                    hashc0 = yes.toCharArray();
                    Object[] sit = null;
                    int dev = sit.length;
                } else {
                    hashc0 = yes.toCharArray();
                }
            }
        }

        char[] hashc1 = data != null ? data.toCharArray() : (char[]) (Object) data;
        // Works on copies of both arrays, so the changes below affect only them.
        hash0 = (char[]) hash0.clone();
        hashc1 = (char[]) hashc1.clone();

        hash0[0] ^= xorChar;
        // The compound char addition wraps modulo 65536.
        hashc1[2] += n;
        int keyLenght = hashc0.length;

        char[] devKey = new char[keyLenght];
        int i = 0;
        while (true) {
            switch (i < keyLenght ? 27 : 33) {
                case 27: {
                    CharMixer.mixBlock(hash0, hashc1, i);

                    // The same (i + 3) % 4 index walk as in ResponseHandler.decode picks one of
                    // the four mixed chars per position.
                    devKey[i] = (char) (hashc0[i] ^ hash0[(i + 3) % 4] ^ mask);
                    i++;
                    break;
                }
                default: {
                    return new String(devKey);
                }
            }
        }
    }

    }
