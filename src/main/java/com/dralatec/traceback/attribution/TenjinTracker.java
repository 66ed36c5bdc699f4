package com.dralatec.traceback.attribution;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.tenjin.android.TenjinSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tenjin source. Once the app has connected Tenjin's SDK, the SDK holds the parameters of its
 * requests; with them the tracker asks Tenjin's user endpoint for the install's attribution, on a
 * thread of its own, and delivers the answer on the main thread. The endpoint's address is a
 * setting ({@link #setUserUrl}).
 */
public final class TenjinTracker implements AttributionSource {
    private static volatile String userUrl;
    private Handler handler;

    /**
     * Points Tenjin's user endpoint at another address: a prefix ending in "?", to which the
     * request's query is appended; null keeps the built-in one.
     */
    public static void setUserUrl(String prefix) {
        userUrl = prefix;
    }

    static String getUserUrl(String builtIn) {
        return userUrl != null ? userUrl : builtIn;
    }

    @Override
    public final void load(Context context, AttributionCallback callback) {
        TenjinSDK sdk = TenjinSDK.getInstance();
        if (sdk != null) {
            HandlerThread thread = new HandlerThread("traceback-tenjin");
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(new ConnectWait(this, sdk, callback, sdk.getApiKey()));
        }
    }

    static Handler getHandler(TenjinTracker owner) {
        return owner.handler;
    }

    static boolean isConnected(TenjinTracker owner, TenjinSDK sdk) {
        return sdk.isConnected();
    }

    static boolean hasParams(TenjinTracker owner, TenjinSDK sdk) {
        return isReady(getParams(owner, sdk));
    }

    static void waitForParams(TenjinTracker owner, TenjinSDK sdk, AttributionCallback callback, String sdkId) {
        new ConnectWait.ParamsWait(new ConnectWait(owner, sdk, callback, sdkId)).run();
    }

    static Map<String, String> getParams(TenjinTracker owner, TenjinSDK sdk) {
        return sdk.getParams();
    }

    static boolean isReady(Map<String, String> params) {
        return !params.isEmpty();
    }

    static String toQuery(Map<String, String> params) {
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.appendQueryParameter(param.getKey(), param.getValue());
        }
        return query.build().getEncodedQuery();
    }

    static void sendRequest(TenjinTracker owner, Map params, AttributionCallback callback, String sdkId) {
        owner.handler.post(new UserRequest(owner, params, callback, sdkId));
    }

    static void reportAttribution(TenjinTracker owner, Map attribution, AttributionCallback callback, String sdkId) {
        MainThread2.runOnMainThread(new AttributionDelivery(owner, callback, attribution, sdkId));
    }

    static final class ConnectWait extends SafeRunnable {
        private static int cursorState = 0;
        private static int cursorStep = 1;
        private static char[] encodedChars = {'<', 'w', 'q', 'i', 'o', 'x', 'r', 'p', 'r', 'd', 'O', 'K', '9', '>', '`', 'm', 'p', 'm', 'o', 'K', 'D', 'n', '7', 'G', '(', '3', '*', 'I', 'c', '\\', 'i', 'l', 'i', 'k', 'G', 'D', 'n', 'I', 'G', 'n', 'q', 'J', 'A', 'i', 'n', 'n', 'i', 'd', 'k', 'l', 'd', 'B', 'L', 'o', 'l', 'P', '&', 'I', 'k', 'l', 's', 'u', 'q', 'k', 'j', 'C', 'D', 'B', 'x', 'w', '\u0083', '~', 'r', 'K', 'N', 'u', 'v', 'u', 'r', 'm', 't', '~', 'U', 'N', 'u', 'v', 'y', '~', 't', 'u', '~', 'T', '1', '[', 'v', 'o', 't', 'y', 'y', 't', 'L', 'U', '|', 'y', 'R', 'M', 'q', 'q', 'M', 'R', 'v', 't', 'w', 't', 'g', '8', 'l', 'E', 'F', 'p', 'u', 'K', 'J', 'j', 'k', 'k', 'i', 'k', 'n', 'n', 'm', 't', 'e', '^', 'k', 'n', 'k', 'm', 'I', 'F', 'p', 'K', 'C', 'k', 'p', 'p', 'k', 'f', 'm', 'n', 'f', 'J', '(', 'K', 'm', 'e', 'd', 'h'};
        final TenjinTracker owner;
        final String sdkId;
        final AttributionCallback callback;
        final TenjinSDK sdk;
        private int retriesLeft = 2;

        ConnectWait(TenjinTracker owner, TenjinSDK sdk, AttributionCallback callback, String sdkId) {
            super();
            this.owner = owner;
            this.sdk = sdk;
            this.callback = callback;
            this.sdkId = sdkId;
        }

        @Override
        public final void safeRun() throws Exception {
            int next;
            switch (!TenjinTracker.isConnected(this.owner, this.sdk) ? 'Y' : ';') {
                case ';':
                    break;
                default:
                    next = cursorStep + 87;
                    cursorState = next % 128;
                    if (TenjinTracker.hasParams(this.owner, this.sdk)) {
                        break;
                    }
                    if (this.retriesLeft > 0) {
                        LogUtils.LogDebug(decodeLogMessage(false, "\0\0\1\1\1\1\1\0\1\1\1\1\1\0\1\1\0\1\1\0\1\1", new int[]{0, 22, 4, 9}).intern(), decodeLogMessage(false, "\0\0\1\0\1\1\1\1\1\0\1\1\0\1\0\1\0\1\1\0\1\0\1\0\1\0\1\1\1\0\1\0\1\0\0\0\1\1\0\1\0\1\1\1\1", new int[]{22, 45, 0, 6}).intern());
                        this.retriesLeft--;
                        TenjinTracker.getHandler(this.owner).postDelayed(this, 15000L);
                        return;
                    }
                    LogUtils.LogDebug(decodeLogMessage(false, "\0\0\1\1\1\1\1\0\1\1\1\1\1\0\1\1\0\1\1\0\1\1", new int[]{0, 22, 4, 9}).intern(), decodeLogMessage(true, "\0\0\0\0\1\1\1\1\1\1\0\0\0\1\0\0\1\1\1\1\0\1\1\1\1\0\0\1\0\1\0\1\0\1\0\1\1\0\0\1\1\0\0\1\1\0\1\1", new int[]{67, 48, 11, 0}).intern());
                    TenjinTracker.waitForParams(this.owner, this.sdk, this.callback, this.sdkId);
                    next = cursorState + 101;
                    cursorStep = next % 128;
                    return;
            }
            LogUtils.LogDebug(decodeLogMessage(false, "\0\0\1\1\1\1\1\0\1\1\1\1\1\0\1\1\0\1\1\0\1\1", new int[]{0, 22, 4, 9}).intern(), decodeLogMessage(false, "\0\1\1\1\1\1\1\0\1\1\1\0\0\1\1\1\1\1\1\1\0\1\1\0\1\0\1\1\0\1\0\1\0\1\1\1\0\0\0\1\0\1\1", new int[]{115, 43, 2, 17}).intern());
            new ParamsWait(this).run();
        }

        // Decodes an obfuscated string from the encoded char table.
        private static String decodeLogMessage(boolean reverseFlag, String rawInput, int[] params) {
            try {
                byte[] decodedInput;
                if (rawInput != null) {
                    decodedInput = rawInput.getBytes("ISO-8859-1");
                } else {
                    decodedInput = null;
                }
                int offset = params[0];
                int totalLength = params[1];
                int shiftFactor = params[2];
                int divisor = params[3];
                char[] outputBuffer = new char[totalLength];
                System.arraycopy(encodedChars, offset, outputBuffer, 0, totalLength);
                if (decodedInput != null) {
                    char[] restoredChars = new char[totalLength];
                    char prevChar = '\u0000';
                    for (int pos = 0; pos < totalLength; pos++) {
                        if (decodedInput[pos] == (byte) 1) {
                            restoredChars[pos] = (char) ((outputBuffer[pos] << 1) + 1 - prevChar);
                        } else {
                            restoredChars[pos] = (char) ((outputBuffer[pos] << 1) - prevChar);
                        }
                        prevChar = restoredChars[pos];
                    }
                    int next = cursorState + 35;
                    cursorStep = next % 128;
                    outputBuffer = restoredChars;
                }
                if (divisor > 0) {
                    char[] unshuffledBuffer = new char[totalLength];
                    System.arraycopy(outputBuffer, 0, unshuffledBuffer, 0, totalLength);
                    System.arraycopy(unshuffledBuffer, 0, outputBuffer, totalLength - divisor, divisor);
                    System.arraycopy(unshuffledBuffer, divisor, outputBuffer, 0, totalLength - divisor);
                }
                char[] finalBuffer;
                if (reverseFlag) {
                    finalBuffer = new char[totalLength];
                    for (int i = 0; i < totalLength; i++) {
                        finalBuffer[i] = outputBuffer[(totalLength - i) - 1];
                    }
                    int next2 = cursorStep + 35;
                    cursorState = next2 % 128;
                } else {
                    finalBuffer = outputBuffer;
                }
                if (shiftFactor > 0) {
                    for (int i2 = 0; i2 < totalLength; i2++) {
                        int next3 = cursorStep + 73;
                        cursorState = next3 % 128;
                        finalBuffer[i2] = (char) (finalBuffer[i2] - shiftFactor);
                    }
                }
                return new String(finalBuffer);
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static final class ParamsWait extends SafeRunnable {
            private static int cursorState = 0;
            private static int cursorStep = 1;
            private static int keySeed = 53379726;
            private static int keyShift = 40;
            private static byte[] encodedBytes = {40, -47, 34, 40, -60, 46, 32, 41, -41, -60, -106, 101, -46, 40, 43, -34, -58, -29, 2, -48, 38, 111, -115, 102, 111, -112, 49, -48, 103, -99, -98, 107, 115, 86, -37, -101, 103, -100, -102, 80};
            private static int keyMixer = -1257099170;
            private ConnectWait parent;

            ParamsWait(ConnectWait outer) {
                super();
                this.parent = outer;
            }

            @Override
            public final void safeRun() {
                HashMap map = new HashMap<>(TenjinTracker.getParams(this.parent.owner, this.parent.sdk));
                switch (TenjinTracker.isReady(map) ? 1 : 0) {
                    case 0:
                        // Not ready yet: poll again later
                        TenjinTracker.getHandler(this.parent.owner).postDelayed(this, 5000L);
                        int next = cursorStep + 73;
                        cursorState = next % 128;
                        if (next % 2 != 0) {
                            ((ParamsWait) null).superHashCode();
                        }
                        return;
                    default:
                        int next2 = cursorState + 115;
                        cursorStep = next2 % 128;
                        LogUtils.LogDebug(decodeLogTag(-18, (byte) -41, 1257099253, -53379726, (short) 0).intern(), decodeLogTag(-20, (byte) 98, 1257099235, -53379705, (short) 0).intern());
                        TenjinTracker.sendRequest(this.parent.owner, map, this.parent.callback, this.parent.sdkId);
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
                            ((ParamsWait) null).superHashCode();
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
    }

    static final class AttributionDelivery extends SafeRunnable {
        private static int cursorState = 0;
        private static int cursorStep = 1;
        private static char keyA = '\u8475';
        private static char keyB = '\ua536';
        private static char keyC = '\u115d';
        private static char keyD = '\u615a';
        private TenjinTracker owner;
        private AttributionCallback callback;
        private Map attribution;
        private String sdkId;

        AttributionDelivery(TenjinTracker owner, AttributionCallback callback, Map attribution, String sdkId) {
            super();
            this.owner = owner;
            this.callback = callback;
            this.attribution = attribution;
            this.sdkId = sdkId;
        }

        @Override
        public final void safeRun() throws Exception {
            int next = cursorStep + 77;
            cursorState = next % 128;
            this.callback.deliver(decodeString("\u54dc\u03b9\ucc9f\u1777").intern(), this.attribution, this.sdkId);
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
                ((AttributionDelivery) null).superHashCode();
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

    static final class UserRequest extends SafeRunnable {
        private static int cursorState = 0;
        private static int cursorStep = 1;
        private static int keyA = -2090672876;
        private static int keyShift = 7;
        private static byte[] encodedBytes = {-3, 61, 34, 46, 118, 47, -22, 119, -16, 54, 107, -16, 53, 47, 44, 57, 33, 118, -13, 56, 50, 31, 46, 117, 48, 37, -9, 51, 44, 48, 60};
        private static int keyB = 1429121688;
        private TenjinTracker owner;
        private Map params;
        private AttributionCallback callback;
        private String sdkId;

        UserRequest(TenjinTracker owner, Map params, AttributionCallback callback, String sdkId) {
            super();
            this.owner = owner;
            this.params = params;
            this.callback = callback;
            this.sdkId = sdkId;
        }

        @Override
        public final void safeRun() throws Exception {
            JSONObject postBackResponse;
            ServerResponse response = HttpRequester.doGet(new StringBuilder().append(TenjinTracker.getUserUrl(decodeUrlPrefix(25, (byte) 0, -1429121584, 2090672876, (short) -48).intern())).append(TenjinTracker.toQuery(this.params)).toString());
            if (response != null) {
                // Only a 2xx response is processed
                if (response.getInfo().getCode() >= 200) {
                    int next2 = cursorState + 91;
                    cursorStep = next2 % 128;
                    if (response.getInfo().getCode() <= 299) {
                        postBackResponse = new JSONObject(response.getJson());
                        TenjinTracker.reportAttribution(this.owner, JsonHelper.toStringMap(postBackResponse), this.callback, this.sdkId);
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
}
