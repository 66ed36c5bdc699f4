package com.dralatec.traceback.attribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralatec.traceback.LogUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ConnectivityReceiver extends BroadcastReceiver {
    private Context context;
    private boolean registered = false;
    private Set<Completable> listeners = new HashSet<>();
    private static int nextCounter = 0;
    private static int stateCounter = 1;
    private static long seed = 1988427941184743455L;
    private static char[] decodeTable = new char[] {};
    private static String logTag = decodeString(27, '\uf965', 187).intern();

    static {
        nextCounter = (stateCounter + 73) % 128;
        if ((stateCounter + 73) % 2 != 0) {
            int trap = 76 / 0;
        }
    }


    public ConnectivityReceiver(Context context) {
        this.context = context.getApplicationContext();

        LogUtils.LogDebug(logTag, decodeString(30, '\ucff6', 0).intern());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(decodeString(36, '\u7ae1', 30).intern());
        this.context.registerReceiver(this, intentFilter);
    }

    public void unregister() {
        stateCounter = (nextCounter + 115) % 128;
        if ((nextCounter + 115) % 2 != 0) {
        }
        this.context.unregisterReceiver(this);
        nextCounter = (stateCounter + 29) % 128;
        if ((stateCounter + 29) % 2 != 0) {
        }
    }

    public synchronized void addListener(Completable listener) {
        nextCounter = (stateCounter + 5) % 128;
        if ((stateCounter + 5) % 2 != 0) {
        }
        this.listeners.add(listener);
        stateCounter = (nextCounter + 45) % 128;
        if ((nextCounter + 45) % 2 == 0) {
        }
    }

    public synchronized void removeListener(Completable listener) {
        nextCounter = (stateCounter + 59) % 128;
        if ((stateCounter + 59) % 2 != 0) {
            this.listeners.remove(listener);
        } else {
            this.listeners.remove(listener);
        }
        nextCounter = (stateCounter + 33) % 128;
        if ((stateCounter + 33) % 2 != 0) {
            ((ConnectivityReceiver) null).hashCode();
        }
    }

    private synchronized Set<Completable> copyListeners() {
        Set<Completable> copy = new HashSet<>(this.listeners);
        stateCounter = (nextCounter + 17) % 128;
        if ((nextCounter + 17) % 2 == 0) {
            ((ConnectivityReceiver) null).hashCode();
        }
        return copy;
    }

    private void notifyListeners() {
        stateCounter = (nextCounter + 65) % 128;
        Iterator<Completable> it;
        if ((nextCounter + 65) % 2 == 0) {
            it = copyListeners().iterator();
            int length = ((Object[]) null).length;
        } else {
            it = copyListeners().iterator();
        }
        while (it.hasNext()) {
            nextCounter = (stateCounter + 31) % 128;
            if ((stateCounter + 31) % 2 != 0) {
            }
            it.next().complete();
        }
    }

    private void drainListeners() {
        stateCounter = (nextCounter + 13) % 128;
        Iterator<Completable> iterate;
        if ((nextCounter + 13) % 2 == 0) {
            iterate = copyListeners().iterator();
            int trap = 14 / 0;
        } else {
            iterate = copyListeners().iterator();
        }
        while (iterate.hasNext()){
            stateCounter = (nextCounter + 95) % 128;
            if ((nextCounter + 95) % 2 == 0) {
            }
            iterate.next();
        }
        nextCounter = (stateCounter + 81) % 128;
        if ((stateCounter + 81) % 2 != 0) {
            int trap = 19 / 0;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!intent.getAction().equals(decodeString(36, '\u7ae1', 30).intern())) {
                return;
            }
            nextCounter = (stateCounter + 115) % 128;
            if ((stateCounter + 115) % 2 == 0) {
            }
            try {
                LogUtils.LogDebug(logTag, decodeString(27, '\0', 66).intern());
                if (!intent.getBooleanExtra(decodeString(14, '\ufd85', 93).intern(), false)) {
                    boolean connected;
                    NetworkInfo networkInfo = ((ConnectivityManager) this.context
                            .getSystemService(
                                    decodeString(12, '\0', 175).intern()))
                            .getActiveNetworkInfo();
                    if (networkInfo == null ||
                            !networkInfo.isConnected()) {
                        connected = false;
                    } else{
                        LogUtils.LogDebug(logTag,
                                new StringBuilder().append(decodeString(8, '\uabf1', 156).intern())
                                .append(networkInfo.getTypeName()).append(decodeString(11, '\0', 164).intern())
                                .toString());
                        connected = true;
                    }

                    if (connected) {
                        stateCounter = (nextCounter + 71) % 128;
                        if ((nextCounter + 71) % 2 != 0) {
                            this.setRegistered(true);
                            this.notifyListeners();
                            return;
                        }
                        this.setRegistered(true);
                        this.notifyListeners();
                        return;
                    }

                    setRegistered(false);
                    this.drainListeners();
                } else {
                    stateCounter = (nextCounter + 13) % 128;
                    Iterator<Completable> it;
                    if ((nextCounter + 13) % 2 == 0) {
                        LogUtils.LogDebug(logTag, decodeString(100, '\uc0d2', 70).intern());
                        it = copyListeners().iterator();
                    } else {
                        LogUtils.LogDebug(logTag, decodeString(31, '\uc0d2', 107).intern());
                        it = copyListeners().iterator();
                    }
                    while (true) {
                        if (it.hasNext()) {
                            nextCounter = (stateCounter + 31) % 128;
                            if ((stateCounter + 31) % 2 != 0) {
                                it.next();
                                int trap = 56 / 0;
                            } else {
                                it.next();
                            }
                        } else {
                            setRegistered(false);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logThrowable(logTag, decodeString(18, '\0', 138).intern(), e, false);
            }
        } catch (Exception e2) {
            ErrorReporter.logThrowable(logTag, decodeString(18, '\0', 138).intern(), e2, false);
        }
    }

    public synchronized boolean isRegistered() {
        stateCounter = (nextCounter + 109) % 128;
        if ((nextCounter + 109) % 2 == 0) {
        }
        boolean current = this.registered;
        nextCounter = (stateCounter + 19) % 128;
        if ((stateCounter + 19) % 2 != 0) {
        }
        return current;
    }

    private synchronized void setRegistered(boolean registered) {
        stateCounter = (nextCounter + 31) % 128;
        if ((nextCounter + 31) % 2 == 0) {
            this.registered = registered;
            int trap = 71 / 0;
        } else {
            this.registered = registered;
        }
    }

    private static String decodeString(int length, char key, int offset) {
        int index = 0;
        char[] charArray = new char[length];
        while (index < length) {
            nextCounter = (stateCounter + 103) % 128;
            if ((stateCounter + 103) % 2 != 0) {
                charArray[index] = (char) ((int) ((decodeTable[offset / index] / (((long) index) & seed)) / ((long) key)));
                index += 108;
            } else {
                charArray[index] = (char) ((int) ((decodeTable[offset + index] ^ (((long) index) * seed)) ^ ((long) key)));
                index++;
            }
            stateCounter = (nextCounter + 93) % 128;
            if ((nextCounter + 93) % 2 == 0) {
            }
        }
        return new String(charArray);
    }
}
