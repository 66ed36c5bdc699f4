package com.dralatec.traceback.attribution;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import com.dralatec.traceback.LogUtils;

import org.json.JSONObject;

public final class RequestManager {
    static int sequence = 0;
    static int index = 1;
    private static int key = 133;
    static String tag = decodeString(225, 1, false, "\026\ufff8\026\005\007\t\006\005\007\017\uffd2\uffec\030\030\024\ufff1\005\022\005\013\t", 21).intern();

    static {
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

    interface ResultSupplier {

        ServerResponse get();
    }

    ConnectivityReceiver store = null;
    private Context context;
    private boolean closed = false;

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

    static void executeAgain(RequestManager requestManager, ResultCallback bt, ResultSupplier bu) {
        int i = sequence + 123;
        index = i % 128;
        switch (i % 2 == 0 ? 12 : 19) {
            case 12: {
                requestManager.execute(bt, bu);
                int i2 = 37 / 0;
                break;
            }
            default:
                requestManager.execute(bt, bu);
                break;
        }
    }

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

    @TargetApi(3)
    public final void fetchJson(final String str, final JSONObject jSONObject, ResultCallback bt) {
        int i = index + 67;
        sequence = i % 128;
        boolean empty = TextUtils.isEmpty(str);
        if (i % 2 != 0) {
            ((RequestManager) null).super$hashCode();
        }
        if (!empty) {
            execute(bt, new ResultSupplier() {
                public final ServerResponse get() {
                    return HttpRequester.postJson(jSONObject, str);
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

    @TargetApi(3)
    public final void fetch(final String str, ResultCallback bt) {
        int i = index + 123;
        sequence = i % 128;
        if (i % 2 != 0) {
        }
        if (!TextUtils.isEmpty(str)) {
            execute(bt, new ResultSupplier() {
                public final ServerResponse get() {
                    return HttpRequester.doGet(str);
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

    final void execute(ResultCallback bt, ResultSupplier bu) {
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
        RequestSigner.executeTask(new RequestManager$5(this), bt, bu);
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
            cArr[i2] = (char) (cData[i2] + offset);
            cArr[i2] = (char) (cArr[i2] - key);
            i2++;
        }
        if (shift > 0) {
            char[] cArr2 = new char[len];
            System.arraycopy(cArr, 0, cArr2, 0, len);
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
                cArr4[i4] = cArr[(len - i4) - 1];
                i4++;
            }
        }
        return new String(cArr4);
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
