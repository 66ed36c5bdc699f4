/*
 * Listens for one broadcast action and keeps a flag plus a set of Completable listeners in step
 * with the device's active network. The constructor registers the receiver on the application
 * context, so it starts receiving at once and unregister must later be called on that same
 * context. On each matching broadcast, onReceive checks the active network: when connected it sets
 * the flag and calls complete() on a snapshot of the listeners; otherwise it clears the flag.
 * Listener changes and snapshots share this object's lock, so callbacks run outside it.
 */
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
    /**
     * Application context taken in the constructor, so the receiver does not hold on to a
     * shorter-lived context; registration and unregistration both go through it.
     */
    private Context context;
    /**
     * Last connectivity result: true after a connected broadcast, false after a disconnected one
     * or one carrying the boolean extra. It is not whether the receiver is registered with the
     * system.
     */
    private boolean registered = false;
    /**
     * A HashSet, so adding an equal listener twice keeps one entry and one complete() call per
     * notification.
     */
    private Set<Completable> listeners = new HashSet<>();
    private static int nextCounter = 0;
    private static int stateCounter = 1;
    private static long seed = 1988427941184743455L;
    private static char[] decodeTable = new char[] {
        '\ucfa4', '\ue78c', '\u9faf', '\ub7c2', '\u6ff9', '\u0719', '\u3f29', '\ud75d', '\u8f67', '\ua68f',
        '\u5ea7', '\u7683', '\u2ee4', '\uc60a', '\ufe36', '\u9607', '\u4e68', '\u659c', '\u1dac', '\u35cc',
        '\uedf5', '\u850f', '\ubd37', '\u551f', '\u0d7d', '\u2499', '\udcb1', '\uf4dd', '\uacf5', '\u4410',
        '\u7a80', '\u5290', '\u2abb', '\u02ce', '\udaf2', '\ub213', '\u8a3f', '\u6216', '\u3a77', '\u1393',
        '\ueba3', '\uc39a', '\u9bf6', '\u731d', '\u4b3d', '\u235e', '\ufb3f', '\ud0ad', '\ua880', '\u80e2',
        '\u58c3', '\u302f', '\u0808', '\ue07c', '\ub840', '\u91b0', '\u698e', '\u41f0', '\u19dc', '\uf13d',
        '\uc900', '\ua168', '\u7940', '\u5150', '\u2eb8', '\u0699', 'C', '\u2870', '\u5050', '\u7833',
        '\ua019', '\uc8f8', '\uf0ce', '\u18b0', '\u408e', '\u697e', '\u9142', '\ub92c', '\ue154', '\u09f0',
        '\u31da', '\u59b0', '\u819e', '\uaa68', '\ud24b', '\ufa6d', '\u220d', '\u4af9', '\u72d8', '\u9aa0',
        '\uc29e', '\ueb62', '\u1342', '\ufdeb', '\ud5f5', '\uadf8', '\u85b7', '\u5d97', '\u3570', '\u0d5a',
        '\ue53f', '\ubd09', '\u94fb', '\u6cc5', '\u44b9', '\u1c85', '\uf46f', '\uc091', '\ue8a2', '\u9082',
        '\ub8e1', '\u60cb', '\u082a', '\u301c', '\ud862', '\u805c', '\ua9ac', '\u5190', '\u79fe', '\u2186',
        '\uc92d', '\uf10f', '\u9970', '\u4156', '\u6af1', '\u12dc', '\u3af1', '\ue2d1', '\u8a2e', '\ub258',
        '\u5a74', '\u025c', '\u2bb3', '\ud398', '\ufbfe', '\ua3d8', '\u4b34', '\u735e', 'E', '\u286d',
        '\u504c', '\u7832', '\ua00e', '\uc8bb', '\uf0d3', '\u18b7', '\u40d8', '\u6978', '\u9158', '\ub907',
        '\ue111', '\u09f0', '\u31d7', '\u59b8', '\u8186', '\uaa6a', '\uabbf', '\u838b', '\ufbbb', '\ud3db',
        '\u0be2', '\u6318', '\u5b20', '\ub308', ' ', '\u287c', '\u5051', '\u7833', '\ua012', '\uc8fe',
        '\uf0d9', '\u18ad', '\u409d', '\u6973', '\u9118', 'c', '\u2870', '\u5050', '\u7833', '\ua019',
        '\uc8f8', '\uf0ce', '\u18b0', '\u408e', '\u697e', '\u9142', '\ub92c', '\uf92b', '\ud11f', '\ua92f',
        '\u814f', '\u5976', '\u318c', '\u09b4', '\ue19c', '\ub9fe', '\u901d', '\u683d', '\u405e', '\u1874',
        '\uf095', '\uc8a3', '\ua0dd', '\u78e3', '\u5303', '\u2b3f', '\u0351', '\udb29', '\ub39d', '\u8bbb',
        '\u63cd', '\u3bf9', '\u1217', '\uea30'
    };
    /**
     * Decoded once during class initialisation and used as the tag for every log line here. Static
     * initialisers run in source order, so decodeTable must stay declared above this line or
     * decodeString would read a null table.
     */
    private static String logTag = decodeString(27, '\uf965', 187).intern();

    static {
        nextCounter = (stateCounter + 73) % 128;
        if ((stateCounter + 73) % 2 != 0) {
            int trap = 76 / 0;
        }
    }


    /**
     * The context must be non-null, since getApplicationContext() is called on it before anything
     * else.
     */
    public ConnectivityReceiver(Context context) {
        this.context = context.getApplicationContext();

        LogUtils.LogDebug(logTag, decodeString(30, '\ucff6', 0).intern());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(decodeString(36, '\u7ae1', 30).intern());
        this.context.registerReceiver(this, intentFilter);
    }

    /**
     * Must follow construction exactly once; a second unregisterReceiver call for the same
     * receiver throws IllegalArgumentException on Android.
     */
    public void unregister() {
        stateCounter = (nextCounter + 115) % 128;
        if ((nextCounter + 115) % 2 != 0) {
        }
        this.context.unregisterReceiver(this);
        nextCounter = (stateCounter + 29) % 128;
        if ((stateCounter + 29) % 2 != 0) {
        }
    }

    /**
     * Shares the instance lock with removeListener and copyListeners. A new listener is not told
     * the current state; it first hears complete() on the next connected broadcast.
     */
    public synchronized void addListener(Completable listener) {
        nextCounter = (stateCounter + 5) % 128;
        if ((stateCounter + 5) % 2 != 0) {
        }
        this.listeners.add(listener);
        stateCounter = (nextCounter + 45) % 128;
        if ((nextCounter + 45) % 2 == 0) {
        }
    }

    /**
     * A listener removed while notifyListeners is running can still receive one complete() call,
     * because that loop walks a snapshot taken earlier.
     */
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

    /**
     * The copy is made under the lock so callers can iterate without holding it, and listeners may
     * add or remove themselves inside complete() without a ConcurrentModificationException.
     */
    private synchronized Set<Completable> copyListeners() {
        Set<Completable> copy = new HashSet<>(this.listeners);
        stateCounter = (nextCounter + 17) % 128;
        if ((nextCounter + 17) % 2 == 0) {
            ((ConnectivityReceiver) null).hashCode();
        }
        return copy;
    }

    /**
     * Listeners stay in the set after complete(), so each one is called again on every later
     * connected broadcast. An exception from complete() leaves the loop and reaches onReceive's
     * catch, skipping the remaining listeners.
     */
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

    /**
     * Walks a snapshot calling only next(); listeners are neither notified nor removed from the
     * set.
     */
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
        // The outer try also covers getAction(), so a broadcast with a null action ends in the
        // NullPointerException being logged rather than thrown.
        try {
            if (!intent.getAction().equals(decodeString(36, '\u7ae1', 30).intern())) {
                return;
            }
            nextCounter = (stateCounter + 115) % 128;
            if ((stateCounter + 115) % 2 == 0) {
            }
            try {
                LogUtils.LogDebug(logTag, decodeString(27, '\0', 66).intern());
                // The boolean extra defaults to false, so a broadcast without it takes the
                // network-check path.
                if (!intent.getBooleanExtra(decodeString(14, '\ufd85', 93).intern(), false)) {
                    boolean connected;
                    // getActiveNetworkInfo() returns null when there is no default network, which
                    // the next check treats the same as a network that is not connected.
                    NetworkInfo networkInfo = ((ConnectivityManager) this.context
                            .getSystemService(
                                    decodeString(12, '\0', 175).intern()))
                            .getActiveNetworkInfo();
                    if (networkInfo == null ||
                            !networkInfo.isConnected()) {
                        connected = false;
                    } else{
                        // Logs the active network's type name between two decoded fragments before
                        // marking the state connected.
                        LogUtils.LogDebug(logTag,
                                new StringBuilder().append(decodeString(8, '\uabf1', 156).intern())
                                .append(networkInfo.getTypeName()).append(decodeString(11, '\0', 164).intern())
                                .toString());
                        connected = true;
                    }

                    // The flag is set before notifying, so a listener that calls isRegistered()
                    // inside complete() already sees true.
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

                    // Disconnected: the flag is cleared and listeners are only walked, never
                    // called, so they keep waiting for the next connected broadcast.
                    setRegistered(false);
                    this.drainListeners();
                } else {
                    // Broadcasts carrying the extra as true log a message, walk the listener
                    // snapshot without calling them and then clear the flag.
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
                // Failures inside the handler, including exceptions thrown by listeners, are
                // logged with the final argument false instead of escaping onReceive.
                ErrorReporter.logThrowable(logTag, decodeString(18, '\0', 138).intern(), e, false);
            }
        } catch (Exception e2) {
            ErrorReporter.logThrowable(logTag, decodeString(18, '\0', 138).intern(), e2, false);
        }
    }

    /**
     * Reads the flag under the same lock setRegistered writes it with, so callers on other threads
     * see the latest value.
     */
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

    /**
     * Builds length characters from decodeTable starting at offset, XOR-ing each entry with index
     * * seed as a long and then with key; the int-then-char casts keep the low 16 bits. offset +
     * length must not pass the table's 214 entries; logTag's call, 187 + 27, ends exactly at the
     * last one.
     */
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
