/*
 * Runs HTTP requests on a background AsyncTask and reports the outcome to a ResultCallback. fetch
 * and fetchJson wrap a GET or JSON POST in a ResultSupplier and pass it to execute. execute drops
 * it once close has run, and otherwise starts a RequestTask through RequestSigner.executeTask. The
 * task checks the shared ConnectivityReceiver. If the receiver is not registered, the request
 * waits as a RetryWhenConnected listener that re-enters execute. Otherwise the task calls the
 * supplier and hands the success, failure or exception result to MainThread2.runOnMainThread.
 * Nested decoders build the log and result messages at run time.
 */
package com.dralatec.traceback.attribution;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

public final class RequestManager {
    /**
     * Static counters shared by every method. Each method adds a constant to one of them, stores
     * the sum modulo 128 in the other, and uses the parity of the sum to choose a branch.
     */
    static int sequence = 0;
    static int index = 1;
    /**
     * Subtracted from every char in decodeString after the per-call offset is added.
     */
    private static int key = 133;
    /**
     * Log tag for every message this class writes; it is built once at class load and interned.
     */
    static String tag = decodeString(225, 1, false, "\026\ufff8\026\005\007\t\006\005\007\017\uffd2\uffec\030\030\024\ufff1\005\022\005\013\t", 21).intern();

    static {
        // Runs once at class load and steps the counters before any method reads them.
        int i = index + 83;
        sequence = i % 128;
        switch (i % 2 == 0 ? 1 : 0) {
            case 0: {
                int length = ((Object[]) null).length;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Deferred request: the HTTP call happens only when get runs, inside doInBackground on the
     * worker thread. This lets the same supplier be issued again unchanged after a connectivity
     * wait.
     */
    interface ResultSupplier {

        ServerResponse get();
    }

    /**
     * Created in the constructor. Its registration state decides whether a request runs now or
     * waits, and close unregisters it.
     */
    ConnectivityReceiver store = null;
    private Context context;
    /**
     * Set by close and never cleared. Once true, execute logs and drops every new or retried
     * request without calling its callback.
     */
    private boolean closed = false;

    /**
     * Static accessor so RequestTask and RetryWhenConnected can reach the receiver of the manager
     * that owns them.
     */
    static ConnectivityReceiver getConnectivity(RequestManager requestManager) {
        int i = index + 79;
        sequence = i % 128;
        if (i % 2 != 0) {
        }
        ConnectivityReceiver receiver = requestManager.store;
        int i2 = sequence + 25;
        index = i2 % 128;
        if (i2 % 2 == 0) {
        }
        return receiver;
    }

    /**
     * Re-entry point for RetryWhenConnected. Going back through execute means a manager closed
     * while the request waited drops the request instead of running it.
     */
    static void executeAgain(RequestManager requestManager, ResultCallback callback, ResultSupplier supplier) {
        int i = sequence + 123;
        index = i % 128;
        switch (i % 2 == 0 ? 12 : 19) {
            case 12: {
                requestManager.execute(callback, supplier);
                int i2 = 37 / 0;
                break;
            }
            default:
                requestManager.execute(callback, supplier);
                break;
        }
    }

    /**
     * Gives the nested task access to this class's log tag.
     */
    static String getTag() {
        int i = index + 67;
        sequence = i % 128;
        String result;
        switch (i % 2 != 0 ? 0 : 1) {
            case 0: {
                result = tag;
                ((RequestManager) null).super$hashCode();
                break;
            }
            default:
                result = tag;
                break;
        }
        return result;
    }

    /**
     * Both the stored context and the receiver get the application context, so the caller's own
     * context object is not kept.
     */
    public RequestManager(Context context) {
        this.context = context.getApplicationContext();
        this.store = new ConnectivityReceiver(context.getApplicationContext());
    }

    public final ConnectivityReceiver getStore() {
        ConnectivityReceiver connectivityReceiver;
        int i = sequence + 27;
        index = i % 128;
        int i2 = i % 2 == 0 ? 0 : 1;
        ConnectivityReceiver connectivityReceiver2 = this.store;
        switch (i2) {
            case 0: {
                connectivityReceiver = connectivityReceiver2;
                int length = ((Object[]) null).length;
                break;
            }
            default:
                connectivityReceiver = connectivityReceiver2;
                break;
        }
        int i3 = index + 51;
        sequence = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 9 / 0;
        }
        return connectivityReceiver;
    }

    /**
     * Unregisters the receiver and marks the manager closed. From then on, execute refuses every
     * request.
     */
    public final void close() {
        int i = index + 81;
        sequence = i % 128;
        if (i % 2 != 0) {
        }
        this.store.unregister();
        this.closed = true;
        int i2 = sequence + 93;
        index = i2 % 128;
        int i3 = i2 % 2 == 0 ? 0 : 1;
        switch (i3) {
            case 0: {
                int length = ((Object[]) null).length;
                return;
            }
            default:
                return;
        }
    }

    /**
     * Posts json to url. TextUtils.isEmpty treats null and "" alike; either one only logs an
     * error, and the callback is never called.
     */
    @TargetApi(3)
    public final void fetchJson(final String url, final JSONObject json, ResultCallback callback) {
        int i = index + 67;
        sequence = i % 128;
        boolean empty = TextUtils.isEmpty(url);
        if (i % 2 != 0) {
            ((RequestManager) null).super$hashCode();
        }
        if (!empty) {
            execute(callback, new ResultSupplier() {
                public final ServerResponse get() {
                    // Runs on the worker thread when the task calls get, not when fetchJson is
                    // called.
                    return HttpRequester.postJson(json, url);
                }
            });
            return;
        }
        LogUtils.LogError(tag, decodeString(229, 17, false, "\005\022\026\005\022\uffc0\024\017\uffc0\023\005\016\004\uffc0\024\017\uffce\ufff4\010\005\uffc0\022\005\021\025\005\023\024\uffc0\027\001\023\uffc0\016\017\024\uffc0\023\005\016\024\uffda\uffc0\t\024\023\uffc0\ufff5\ufff2\uffec\uffc0\t\023\uffc0\005\r\020\024\031\uffcc\uffc0\023\017\uffc0\024\010\005\022\005\uffc0\t\023\uffc0\016\017\uffc0\023", 77).intern());
        int i2 = sequence + 67;
        index = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    /**
     * Same flow as fetchJson but with a GET and no body. For an empty or null url, one of two
     * messages is logged, chosen by counter parity, and no request is made.
     */
    @TargetApi(3)
    public final void fetch(final String url, ResultCallback callback) {
        int i = index + 123;
        sequence = i % 128;
        if (i % 2 != 0) {
        }
        if (!TextUtils.isEmpty(url)) {
            execute(callback, new ResultSupplier() {
                public final ServerResponse get() {
                    return HttpRequester.doGet(url);
                }
            });
            return;
        }
        int i2 = index + 91;
        sequence = i2 % 128;
        if (i2 % 2 == 0) {
            LogUtils.LogError(tag, decodeString(229, 17, false, "\005\022\026\005\022\uffc0\024\017\uffc0\023\005\016\004\uffc0\024\017\uffce\ufff4\010\005\uffc0\022\005\021\025\005\023\024\uffc0\027\001\023\uffc0\016\017\024\uffc0\023\005\016\024\uffda\uffc0\t\024\023\uffc0\ufff5\ufff2\uffec\uffc0\t\023\uffc0\005\r\020\024\031\uffcc\uffc0\023\017\uffc0\024\010\005\022\005\uffc0\t\023\uffc0\016\017\uffc0\023", 77).intern());
            return;
        }
        LogUtils.LogError(tag, decodeString(19264, 43, true, "\ub59a\ub565\ub5b8\ub5b9\ub5ae\ub565\ub5aa\ub5b8\ub5ba\ub5a6\ub5a8\ub5aa\ub5a7\ub565\ub571\ub5b9\ub5b3\ub5aa\ub5b8\ub565\ub5b9\ub5b4\ub5b3\ub565\ub5b8\ub5a6\ub5bc\ub565\ub5b9\ub5b8\ub5aa\ub5ba\ub5b6\ub5aa\ub5b7\ub565\ub599\ub58a\ub58c\ub565\ub5aa\ub5ad\ub599\ub573\ub5ac\ub5b3\ub5ae\ub5b7\ub5b9\ub5b8\ub565\ub5be\ub5b9\ub5b5\ub5b2\ub5aa\ub565\ub5aa\ub5ad\ub5b9\ub565\ub5b8\ub5ae\ub565\ub591\ub597", 66).intern());
    }

    /**
     * Final gate for every request, including retries after a connectivity wait.
     */
    final void execute(ResultCallback callback, ResultSupplier supplier) {
        if (this.closed) {
            int i = sequence + 43;
            index = i % 128;
            if (i % 2 != 0) {
                LogUtils.LogError(tag, decodeString(231, 59, true, "\006\uffbe\002\003\016\016\r\020\002\uffbe\021\007\uffbe\022\021\003\023\017\003\020\uffbe\021\007\006\022\uffbe\r\021\uffbe\uffca\002\003\021\r\n\001\uffbe\021\007\uffbe\020\003\005\uffff\014\uffff\013\uffbe\022\021\003\023\017\003\020\uffbe\003\006\ufff2\uffcc\003\020\003", 63).intern());
                return;
            }
            LogUtils.LogError(tag, decodeString(887, 38, true, "\ufd81\ufd2e\ufd3a\ufd72\ufd73\ufd81\ufd7d\ufd7a\ufd71\ufd2e\ufd7c\ufd73\ufd73\ufd70\ufd2e\ufd81\ufd6f\ufd76\ufd2e\ufd80\ufd73\ufd75\ufd6f\ufd7c\ufd6f\ufd7b\ufd2e\ufd82\ufd81\ufd73\ufd83\ufd7f\ufd73\ufd80\ufd2e\ufd73\ufd76\ufd62\ufd3c\ufd79\ufd71\ufd6f\ufd70\ufd2e\ufd72\ufd73\ufd7a\ufd7a\ufd6f\ufd71\ufd2e\ufd73\ufd70\ufd2e\ufd80\ufd73\ufd84\ufd73\ufd7c\ufd2e\ufd7a\ufd7a\ufd77\ufd85\ufd2e\ufd79\ufd71\ufd6f\ufd70\ufd7a\ufd7a\ufd6f\ufd71\ufd2e\ufd81\ufd82\ufd77\ufd2e\ufd72\ufd7c\ufd6f\ufd2e\ufd3a\ufd72\ufd73\ufd7e\ufd7e\ufd7d\ufd80\ufd72\ufd2e\ufd81\ufd77\ufd2e\ufd82\ufd81\ufd73\ufd83\ufd7f\ufd73\ufd80\ufd2e\ufd81\ufd77\ufd76\ufd82\ufd2e\ufd7d", 108).intern());
            return;
        }
        // doInBackground casts its first parameter to ResultCallback and its second to
        // ResultSupplier, so this order must match.
        RequestSigner.executeTask(new RequestTask(this), callback, supplier);
        int i2 = sequence + 99;
        index = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    // Shifts each char, rotates the result by 'shift' and optionally reverses it.
    private static String decodeString(int offset, int shift, boolean invert, String data, int len) {
        char[] cData = (char[]) (data != null ? data.toCharArray() : data);
        char[] cArr = new char[len];
        int i = index + 103;
        sequence = i % 128;
        int i2 = 0;
        while (i2 < len) {
            // Each output char is data char plus offset minus key, with char arithmetic wrapping
            // modulo 65536. Only the first len chars of data are read, so len must not exceed its
            // length.
            cArr[i2] = (char) (cData[i2] + offset);
            cArr[i2] = (char) (cArr[i2] - key);
            i2++;
        }
        if (shift > 0) {
            char[] cArr2 = new char[len];
            System.arraycopy(cArr, 0, cArr2, 0, len);
            // Rotates left by shift: with len 5 and shift 2, abcde becomes cdeab, because chars 0
            // and 1 go to the tail and chars 2 to 4 go to the front. A shift of zero or less skips
            // this step.
            System.arraycopy(cArr2, 0, cArr, len - shift, shift);
            System.arraycopy(cArr2, shift, cArr, 0, len - shift);
        }
        char[] cArr4 = cArr;
        if (invert) {
            int i3 = index + 7;
            sequence = i3 % 128;
            if (i3 % 2 != 0) {
            }
            cArr4 = new char[len];
            int i4 = 0;
            while (i4 < len) {
                int i5 = index + 33;
                sequence = i5 % 128;
                if (i5 % 2 != 0) {
                }
                // Writes the chars into a new array in reverse order, so position 0 receives the
                // last char.
                cArr4[i4] = cArr[(len - i4) - 1];
                i4++;
            }
        }
        return new String(cArr4);
    }

    private int super$hashCode() {
        return super.hashCode();
    }

    /**
     * AsyncTask that runs one request. It holds its manager so nested callbacks can reach the
     * receiver and re-enter execute.
     */
    static final class RequestTask extends AsyncTask<Object, Object, Object> {
        private static int seq = 0;
        private static int idx = 1;
        private static int mask = -202066622;
        private static int offset = 52;
        private static byte[] table = {
                -6, 83, 46, -126, 98, 122, -81, 97, 37, 110, 123, 93, 113, 121, 96, -65,
                40, 106, 97, -63, 30, 104, -63, 40, 95, 114, 108, 108, 106, 123, 96, -65,
                27, 122, 92, 113, 122, 95, -64, 40, 106, 97, -63, 25, 114, -107, -8, 118,
                86, 23, 30, -120, 20, 28, -119, -22, -47, -117, -124, -28, -49, -113, 19, 19,
                -122, 31, -118, -23, -47, -113, 25, 23, -121, -27, -66, 25, -117, 24, 27, -45,
                -52, -115, -121, 39, -114, -125, -112, 41, -123, 47
        };
        private static int base = 295123532;

        final RequestManager owner;

        RequestTask(RequestManager requestManager) {
            this.owner = requestManager;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            int i = seq + 83;
            idx = i % 128;
            if (i % 2 == 0) {
            }
            ResultCallback callback = (ResultCallback) params[0];
            RequestManager.ResultSupplier supplier = (RequestManager.ResultSupplier) params[1];
            // If the receiver is not registered, no request is made now. A RetryWhenConnected
            // listener is added, the task ends, and the callback is reached only through the
            // retried request.
            if (!RequestManager.getConnectivity(this.owner).isRegistered()) {
                RequestManager.getConnectivity(this.owner).addListener(new RetryWhenConnected(this, callback, supplier));
            } else {
                try {
                    ServerResponse response = supplier.get();
                    // A null response does not throw, so it takes the FailedDelivery path, while a
                    // thrown exception gets its own message below.
                    if (response != null) {
                        // The body is read only for the debug log; the callback receives the
                        // response object itself.
                        String body = HttpRequester.getBody(response);
                        StringBuilder sb = new StringBuilder();
                        sb.append(decodeString(-53, (byte) 0, -295123461, 202066622, (short) -109).intern());
                        sb.append(body);
                        LogUtils.LogDebug(RequestManager.getTag(), sb.toString());
                        // This return skips the counter step further down; the exception path also
                        // leaves early.
                        MainThread2.runOnMainThread(new ResponseDelivery(this, callback, response));
                        return null;
                    }
                    MainThread2.runOnMainThread(new FailedDelivery(this, response, callback));
                } catch (Exception e) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(decodeString(-53, (byte) 69, -295123447, 202066668, (short) 45).intern());
                    sb2.append(e.getLocalizedMessage());
                    MainThread2.runOnMainThread(new SafeRunnable() {
                        @Override
                        public void safeRun() {
                            // callback and sb2 are locals captured by this runnable, so they must
                            // stay effectively final.
                            callback.onResult(null, sb2.toString());
                        }
                    });
                    return null;
                }
                int i2 = seq + 59;
                idx = i2 % 128;
                if (i2 % 2 == 0) {
                }
            }
            return null;
        }

        // Builds a string from the lookup table, walking it backwards from a computed start.
        private static String decodeString(int i, byte b, int i2, int i3, short s) {
            int extra = 0;
            int count = 1;
            StringBuilder sb = new StringBuilder();
            // The result length starts as i plus offset. Both callers here pass -53, giving -1,
            // which sends the length lookup to the table.
            int i5 = i + offset;
            boolean z;
            if (i5 == -1) {
                int i6 = idx + 15;
                seq = i6 % 128;
                z = true;
            } else {
                z = false;
            }
            if (z) {
                int i7 = idx + 119;
                seq = i7 % 128;
                if (i7 % 2 != 0) {
                    byte[] bs = table;
                    ((RequestTask) null).super$hashCode();
                    if (bs != null) {
                        i5 = (byte) (table[mask + i3] + offset);
                    } else {
                        i5 = (short) (((short[]) null)[mask + i3] + offset);
                    }
                } else {
                    if (table != null) {
                        i5 = (byte) (table[mask + i3] + offset);
                    } else {
                        i5 = (short) (((short[]) null)[mask + i3] + offset);
                    }
                }
            }
            // A length of zero or less yields an empty string.
            if (i5 > 0) {
                int i8 = idx + 75;
                seq = i8 % 128;
                int start;
                if (i8 % 2 == 0) {
                    start = (i3 + i5) - 2 + mask;
                } else {
                    start = (i3 >> i5) % 4 << mask;
                }
                if (z) {
                    int i9 = seq + 101;
                    idx = i9 % 128;
                    if (i9 % 2 == 0) {
                        extra = 1;
                    }
                    extra = 1;
                }
                int i4 = start + extra;
                // The first char is base plus i2 alone. Each further char adds (table entry plus
                // s) XOR b to the previous char, reading the table at a falling index.
                char c = (char) (base + i2);
                sb.append(c);
                int i11 = idx + 45;
                seq = i11 % 128;
                if (i11 % 2 != 0) {
                }
                while (count < i5) {
                    int next;
                    if (table == null) {
                        next = i4 - 1;
                        c += (short) (((short[]) null)[i4] + s) ^ b;
                    } else {
                        byte[] bs = table;
                        next = i4 - 1;
                        c += (byte) (bs[i4] + s) ^ b;
                    }
                    sb.append(c);
                    count++;
                    i4 = next;
                }
            }
            return sb.toString();
        }

        private int super$hashCode() {
            return super.hashCode();
        }

        /**
         * Reports a request that produced no response: the callback gets the response and a
         * message with a status code appended.
         */
        static final class FailedDelivery extends SafeRunnable {
            private static int guardA = 0;
            private static int guardB = 1;
            private static long xorSeed = -3639026050147862862L;

            private RequestTask task;

            private ServerResponse response;

            private ResultCallback callback;

            FailedDelivery(RequestTask task, ServerResponse response, ResultCallback callback) {
                this.task = task;
                this.response = response;
                this.callback = callback;
            }

            @Override
            public final void safeRun() throws Exception {
                int i;
                // The code is -1 when there is no response. doInBackground builds this class only
                // after its null check, so -1 is the code reported there.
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
                // The first four chars of the decoded array are used as key material for the rest
                // and are dropped from the returned string.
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
                    // On the odd-sum branch, each char from index 4 on is XORed with one of the
                    // four leading chars, cycling by i2 % 4. It is also XORed with (i2 - 4) *
                    // xorSeed, cut to the low 16 bits by the char cast.
                    decoded[i2] = (char) (int) (decoded[i2] ^ decoded[i2 % 4] ^ (i2 - 4) * xorSeed);
                    i2++;
                }
                return new String(decoded, 4, decoded.length - 4);
            }
        }

        /**
         * Listener that waits on the receiver while it is not registered. It keeps the callback
         * and supplier so the same request can be issued later.
         */
        static final class RetryWhenConnected implements Completable {
            private RequestTask task;
            private ResultCallback callback;
            private RequestManager.ResultSupplier supplier;

            RetryWhenConnected(RequestTask task, ResultCallback callback, RequestManager.ResultSupplier supplier) {
                this.task = task;
                this.callback = callback;
                this.supplier = supplier;
            }

            @Override
            public final void complete() {
                // Removes itself first, so later notifications from the receiver do not run this
                // request again. It then re-enters execute, which waits again if the receiver is
                // still not registered.
                RequestManager.getConnectivity(this.task.owner).removeListener(this);
                RequestManager.executeAgain(this.task.owner, this.callback, this.supplier);
            }
        }

        /**
         * Built on the worker thread after a non-null response and passed to
         * MainThread2.runOnMainThread, which delivers the response to the callback.
         */
        static final class ResponseDelivery extends SafeRunnable {
            private RequestTask task;
            private ResultCallback callback;
            private ServerResponse response;

            ResponseDelivery(RequestTask task, ResultCallback callback, ServerResponse response) {
                this.task = task;
                this.callback = callback;
                this.response = response;
            }

            @Override
            public final void safeRun() throws Exception {
                // The callback receives the response object itself, not the body text that
                // doInBackground logged.
                this.callback.onError(this.response);
            }
        }
    }
}
