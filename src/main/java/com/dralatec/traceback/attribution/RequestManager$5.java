package com.dralatec.traceback.attribution;

import android.os.AsyncTask;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

final class RequestManager$5 extends AsyncTask<Object, Object, Object> {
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

    RequestManager$5(RequestManager requestManager) {
        this.owner = requestManager;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        int i = seq + 83;
        idx = i % 128;
        if (i % 2 == 0) {
        }
        ResultCallback btVar = (ResultCallback) objArr[0];
        RequestManager.ResultSupplier buVar = (RequestManager.ResultSupplier) objArr[1];
        if (!RequestManager.getConnectivity(this.owner).isRegistered()) {
            RequestManager.getConnectivity(this.owner).addListener(new RequestManager$5$2(this, btVar, buVar));
        } else {
            try {
                ServerResponse buVar2 = buVar.get();
                if (buVar2 != null) {
                    String body = HttpRequester.getBody(buVar2);
                    StringBuilder sb = new StringBuilder();
                    sb.append(decodeString(-53, (byte) 0, -295123461, 202066622, (short) -109).intern());
                    sb.append(body);
                    LogUtils.LogDebug(RequestManager.getTag(), sb.toString());
                    MainThread2.runOnMainThread(new RequestManager$5$3(this, btVar, buVar2));
                    return null;
                }
                MainThread2.runOnMainThread(new RequestManager$5$1(this, buVar2, btVar));
            } catch (Exception e) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(decodeString(-53, (byte) 69, -295123447, 202066668, (short) 45).intern());
                sb2.append(e.getLocalizedMessage());
                MainThread2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        btVar.onResult(null, sb2.toString());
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
                ((RequestManager$5) null).super$hashCode();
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
}
