package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues events and dispatches them in batches through
 * {@link com.dralatec.traceback.attribution.AsyncEventDispatcher}.
 */
public final class EventReporter {

    private static long keyMultiplier = 5425351656809736658L;

    private static char[] encodedChars = {
            '\u80e4', '\u2920', '\ud345', '\u7d9a', '\u27a9', '\ud1ee', '\u7a09', '\u245d',
            '\uce4f', '\u7896', '\u22c6', '\ucce7', '\u753b', '\u1f4f', '\uc99e', '\u73af',
            '\u1dc3', '\uc619', '\u701b', '\u1a73', '\uc49e', '\u6edf', '\u18e2', '\uc12a',
            '\u6b43', 'Q', '\ua9bf', '\u5393', '\ufd00', '\ua71c', '\u5128', '\ufa94',
            '\ua4f5', '\u4ea9', '\uf812', '\ua278', '\u4c74', '\uf5ec', '\u9ffd', '\u4906',
            '\uf300', '\u9d18', '\u4691', '\uf09d', '\u9ae5', '\u445b', '\uee72', '\u9868',
            '\u419c', 'E', '\ua9a4', '\u53d0', '\ufd27', '\ua73d', '\u517f', '\ufa99',
            '\ua4db', 'e', '\ua9a4', '\u53c1', '\ufd18', '\ua73c', '\u5145', 'E',
            '\ua9a4', '\u53c1', '\ufd18', '\ua73c', '\u5149', '\ufa89', '\ua4d0', '\u4ef4',
            '\uf836', '\ua25d', '\u4c6b', '\uf5bd', '\u9fd8', '\uc7e8', '\u6e2c', '\u944c',
            '\u3a9e', '\u60ba', '\u96ee', '\u3d19', '\u637a', '\u896e', '\u3f97', '\u65cb',
            '\u8bb9', '\u227d', '\ud81d', '\u76cf', '\u2ceb', '\udabf', '\u7148', '\u2f2b',
            '\uc529', '\u73dc', '\u299f', '\uc7be', '\u7e66', 'a', '\ua9a2', '\u53d4',
            '\ufd05', '\ua0fd', '\u0909', '\uf36c', '\u5dbc', '\u0784', '\uf1d1', '\u5a24',
            '\u0474', '\uee52', '\u58e5', '\u02d8', '\uecd9', '\u5514', '\u3f6d', '\ue9a1',
            '\u5394', 'C', '\ua9bd', '\u53d1', '\ufd1a', '\ua72c', '\u513a', '\ufa82',
            '\ua4d1', '\u4ee4', '\uf842', '\ua253', '\u4c63', '\uf5ac', '\u9f8a', '\u4908',
            '\uf326', '\u9d45', '\u46d2', '\uf0ad', '\u9af8', '\u441b', '\uee4e', '\u986d',
            '\u41b2', '\uebdc', '\u95e7', '\u3f30', '\ue906', '\u9299', '\u3cba', '\ue6ec',
            '\u904e', '\u3a2c', '\ue47b', '\u8d97', '\u37c2', '\ue1b2', '\u8b7a', 'C',
            '\ua9bd', '\u53d1', '\ufd1a', '\ua72c', '\u513a', '\ufa82', '\ua4d1', '\u4ee4',
            '\uf842', '\ua247', '\u4c63', '\uf5b6', '\u9fce', '\u495c', '\uf33d', '\u9d45',
            '\u4681', '\uf0b7', '\u9aff', '\u4407', '\uee54', '\u982c', '\u41bb', '\uebde',
            '\u95e6', 'a', '\ua9bc', '\u53c0', '\ufd1f', '\ua72c', '\u823f', '\u2bfc',
            '\ud18a', '\u7f41', '\u2572', '\u2138', '\u88fb', '\u728d', '\udc59', '\u8674',
            '\u7031', 'a', '\ua9b6', '\u53d2', '\ufd1f', '\ua72c', 'C', '\ua9b3',
            '\u53ca', '\ufd18', '\ua727', '\u516e', '\ufacc', '\ua4dc', '\u4ee5', '\uf80b',
            '\ua258', '\u4c62', '\uf5f8', '\u9fde', '\u4914', '\uf32b', '\u9d00', '\u4687',
            '\uf0b7', '\u9af3', '\u441a', '\uee1a', '\u9868', '\u41bf', '\uebc4', '\u95e3',
            'E', '\ua9a4', '\u53c1', '\ufd18', '\ua73c', '\u513a', '\ufa9e', '\ua4db',
            '\u4ef3', '\uf807', '\ua25d', '\u4c70', '\uf5bd', '\u9fce', '\u4950', '\uf36e',
            '\u9d4e', '\u4693', '\uf0a9', '\u9af3', '\u4452', '\uee1a', ',', '\ua9f2',
            '\u53d3', '\ufd1f', '\ua73c', '\u5172', '\ufacc', '\ua4d7', '\u4ee4', '\uf811',
            '\ua214', '\u4c62', '\uf5b9', '\u9fde', '\u491d', '\uf374', '\u9d00', '\u10ab',
            '\ub958', '\u4335', '\uedb3', '\ub7de', '\u419a', '\uea67', '\ub43f', '\u5e1c',
            '\ue8e9', '\ub2b6', '\u5cc3', '\ue558', '\u8f39', '\u59fc', '\ue3c5', '\u8db1',
            '\u562d', '\ue001', '\u8a07', '\u54e5', '\ufeba', '\u88c9', '\u5155', '\ufb34',
            '\u850a', '\u2fd4', '\uf9e3', '\u823a', '\u8789', '\u2e5c', '\ud463', '\u7aab',
            '\u20c6', '\ud6db', '\u7d2c', '\u2330', '\uc94a', '\u7fa4', '\u25ff', '\ucb88',
            '\u7214', '\u1868', '\ucebd', '\u7483', '\u1ae5', '\uc130', '\u7703', '\u1d4b',
            '\uc3b2', '\u63ae', '\uca5d', '\u3030', '\u9eb6', '\uc4ca', '\u3296', '\u9963',
            '\uc73d', '\u2d1b', '\u9be7', '\uc1b0', '\u2fca', '\u9618', '\ufc2e', '\u2af5',
            '\u90dd', '\ufeb0', '\u2573', '\u9350', '\uf915', '\u27e0', '\u8db3', '\ufb82',
            '\u2259', '\u8870', '\uf607', '\u5cc2', '\u8aa3', '\uf176', '\u5f5e', '\u8546',
            '\uf3ae', '\ua9f8', '\010', '\ufa71', '\u54a3', '\u0e9c', '\uf8d5', '\u5377',
            '\u0d71', '\ue759', '\u51b8', '\u0bec', '\ue5d6', '\u5c43', '\u3674', '\ue0b1',
            '\u5a90', '\u34f5', '\uef3d', '\u318c', '\u9853', '\u6231', '\uccf8', '\u96cb',
            '\u6092', '\ucb53', '\u953d', '\u7f1e', '\uc9f6', '\u6563', '\ucc87', '\u36fa',
            '\u9822', '\uc211', '\u3444', '\u9fbb', '\uc1ae', '\u2bd4', '\u9d3a', '\uc761',
            '\u2916', '\u909b', '\ufaee', '\u2c23', '\u960c', '\uf875', '\u23a6', '\u95d4',
            '\uffc3', '\u212e', '\u8b6f', '\ufd52', '\u249a', '\u8ef3'
    };

    private static String decodeString(int start, int length, char maskChar) {
        char[] result = new char[length];
        for (int i = 0; i < length; ++i) {
            result[i] = (char) (decodeChar(start + i, getKey(i)) ^ maskChar);
        }
        return new String(result);
    }

    private static char decodeChar(int index, long key) {
        char c = encodedChars[index];
        return (char) (c ^ key);
    }

    private static long getKey(int index) {
        return index * keyMultiplier;
    }

    private AsyncEventDispatcher sender;
    BackgroundStore queue;
    private boolean running;
    private RequestBuilder settings;
    private boolean sending;
    private Handler handler;
    RequestManager requestManager;
    private boolean sessionStarted;
    private Context context;
    private PackageInfoHelper store;
    ObfuscatedStrings config;
    List<EventListener> listeners = new ArrayList<>();
    List<Callback2> handlers = new ArrayList<>();

    private Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Reschedules sending when the session tracker store completes;
     * unregistered in {@link #stop()}.
     */
    private Completable backgroundListener;

    /**
     * Create a new reporter with its queue and sending timer.
     * @param context app context for receiving timer events,
     *                receiving application events and package and version details
     */
    public EventReporter(Context context, RequestState requestState, ObfuscatedStrings config, boolean isDevelopment) {
        final EventReporter reporter = this;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            private final int[] keyTable = {453462372, 1102872693, -337770936, -1213565193, 1196617469, 1023154525, -1199247794, -1061923694, -1575912730, -1316822363, 1914675051, -1367302889, -2048697125, 484457611, 384091453, 1787150137, 262189026, 488378841};

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                ErrorReporter.logMessage(
                        decodeText(new int[]{1031688734, 790198346, -1240051251, 1762140388, 1844461222, 1492105289, 1296301859, -278787279}, 16).intern(),
                        decodeText(new int[]{-651656543, 42033251, 1811863871, -1510760573, -983739126, -299374432, 575376690, -1702653441, -1625979739, 163899727}, 18).intern(),
                        decodeText(new int[]{-413151523, -1474414467, 314514035, -2113420780, -2080975166, 886122522}, 9).intern(), e);

                reporter.onAppBackground();
                reporter.defaultExceptionHandler.uncaughtException(t, e);
            }

            /**
             * Decodes an obfuscated string packed two chars per int.
             */
            private String decodeText(int[] data, int length) {
                char[] block = new char[4];
                char[] result = new char[data.length << 1];
                int[] key = keyTable.clone();
                for (int index = 0; index < data.length; index += 2) {
                    block[0] = (char) (data[index] >> 16);
                    block[1] = (char) data[index];
                    block[2] = (char) (data[index + 1] >> 16);
                    block[3] = (char) data[index + 1];
                    CharBlockCipher.process(block, key, false);
                    result[index << 1] = block[0];
                    result[(index << 1) + 1] = block[1];
                    result[(index << 1) + 2] = block[2];
                    result[(index << 1) + 3] = block[3];
                }
                return new String(result, 0, length);
            }
        });

        this.config = config;
        this.context = context;
        this.store = new PackageInfoHelper(context);
        KeyValueStore valueStore = new KeyValueStore(context, decodeString(0, 25, '\u8080').intern(), decodeString(25, 24, '\u0000').intern());
        this.queue = new BackgroundStore(decodeString(49, 8, '\u0000').intern(), decodeString(57, 6, '\u0000').intern(), valueStore);
        String storedNumber = valueStore.getNonEncrypted(decodeString(371, 10, '\u31e0').intern());
        int sessionNumber = !TextUtils.isEmpty(storedNumber) ? Integer.parseInt(storedNumber) + 1 : 1;
        valueStore.putNonEncrypted(decodeString(371, 10, '\u31e0').intern(), String.valueOf(sessionNumber));
        this.sender = new AsyncEventDispatcher(context, requestState, sessionNumber);
        this.requestManager = new RequestManager(context);
        this.running = false;

        this.settings = new RequestBuilder();

        HandlerThread timerThread = new HandlerThread(decodeString(63, 14, '\u0000').intern());
        timerThread.start();
        Looper looper = timerThread.getLooper();

        this.handler = new Handler(looper);

        sessionStarted = !isDevelopment;

        scheduleSend(true);

        backgroundListener = new Completable() {
            @Override
            public void complete() {
                reporter.scheduleSend(false);
            }
        };

        requestManager.getStore().addListener(backgroundListener);

        ActivityTracker.getInstance().addListener(new ActivityLifecycleAdapter() {
            @Override
            public void onAppSentToBackground(Activity activity) {
                reporter.onAppBackground();
            }

            @Override
            public void onAppReturnedToForeground(Activity activity) {
                if (reporter.sessionStarted) {
                    JSONObject stats = reporter.buildStats();
                    reporter.sendEvent(decodeString(88, 13, '\u8bca').intern(), stats, null);
                }

                reporter.sessionStarted = false;
            }
        });
    }

    /**
     * Set new settings
     * @param settings request settings
     */
    public synchronized void setSettings(RequestBuilder settings) {
        this.settings = settings;
    }

    /**
     * Stop reporting until {@link #start()} is called.
     */
    public synchronized void stop() {
        this.running = false;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        this.requestManager.close();

        if (backgroundListener != null) {
            this.requestManager.getStore().removeListener(backgroundListener);
        }
    }

    /**
     * Start sending queued events.
     */
    public synchronized void start() {
        running = true;
        scheduleSend(true);
    }

    /**
     * Register a listener that is notified of queued events.
     * @param listener event listener
     */
    public synchronized void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Register a handler.
     * @param handler event handler
     */
    public synchronized void addHandler(Callback2 handler) {
        handlers.add(handler);
    }

    /**
     * Send a foreground event
     */
    public void onAppForeground() {
        JSONObject stats = buildStats();
        sendEvent(decodeString(88, 13, '\u8bca').intern(), stats, null);
    }

    /**
     * Construct JSONObject with the count of installed applications
     */
    private JSONObject buildStats() {
        JSONObject user = new JSONObject();
        try {
            user.put(decodeString(101, 4, '\u0000').intern(), store.getInstalledApplications2().size());
        } catch (Exception e) {
            LogUtils.LogError(decodeString(105, 16, '\ua0a9').intern(), decodeString(121, 38, '\u0000').intern() + e.getLocalizedMessage());
        }
        return user;
    }

    /**
     * Send a background event and restart the sending timer
     */
    public void onAppBackground() {
        try {
            sessionStarted = true;
            JSONObject stats = buildStats();
            sendEvent(decodeString(77, 11, '\uc79b').intern(), stats, null);
            synchronized (this) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                scheduleSend(true);
            }
        } catch (Exception e) {
            ErrorReporter.logThrowable(
                    decodeString(105, 16, '\ua0a9').intern(),
                    decodeString(159, 26, '\u0000').intern(),
                    e, false);
        }
    }

    public static JSONObject buildPayload(String androidId, String pkgName, String version, String googleId, JSONObject props) {
        JSONObject user = new JSONObject();
        try {
            user.put(decodeString(185, 5, '\u0000').intern(), androidId);
            user.put(decodeString(190, 5, '\u825e').intern(), pkgName);
            user.put(decodeString(195, 6, '\u2159').intern(), version);
            if (!TextUtils.isEmpty(googleId)) {
                user.put(decodeString(201, 5, '\u0000').intern(), googleId);
            }
            if (props != null) {
                JsonHelper.merge(user, props);
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(105, 16, '\ua0a9').intern(), decodeString(206, 26, '\u0000').intern(), e);
        }
        return user;
    }

    /**
     * Track an event without metadata
     * @param token name to record the event under
     * @param data event key-values
     */
    public void trackEvent(String token, JSONObject data) {
        sendEvent(token, data, null);
    }

    /**
     * Track an event with metadata, unless its name is blocked by the settings
     * @param token name to record the event under
     * @param data event key-values
     * @param metaData additional key-values
     */
    public void sendEvent(String token, JSONObject data, JSONObject metaData) {
        LogUtils.LogDebug(decodeString(105, 16, '\ua0a9').intern(), decodeString(232, 22, '\u0000').intern() + token + decodeString(254, 17, '\u0000').intern(), data);
        try {
            if (!getSettings().getCookies().contains(token)) {
                LogUtils.LogDebug(decodeString(105, 16, '\ua0a9').intern(), decodeString(321, 32, '\u63e0').intern() + token);
                sender.dispatch(token, data, metaData, requestManager.getStore().isRegistered(), new EventRefreshListener(this));

            } else {
                LogUtils.LogDebug(decodeString(105, 16, '\ua0a9').intern(), decodeString(271, 29, '\u10e5').intern() + token + decodeString(300, 21, '\u87ae').intern());
            }
        } catch (Exception e) {
            ErrorReporter.logThrowable(
                    decodeString(105, 16, '\ua0a9').intern(),
                    decodeString(353, 18, '\ua9bb').intern(),
                    e, false);
        }
    }

    /**
     * @return whether reporting has been started
     */
    private synchronized boolean isRunning() {
        return running;
    }

    /**
     * Whether the system is currently sending.
     * Used to manage queue state when sending happens on a timer
     * @return whether the system is currently sending
     */
    private synchronized boolean isSending() {
        return sending;
    }

    private synchronized void setSending(boolean sending) {
        this.sending = sending;
    }


    final synchronized RequestBuilder getSettings() {
        return this.settings;
    }

    /**
     * Start timer that checks for conditions to send.
     * Cancels any pending recursive checks for conditions to send stored
     * in the event handler.
     */
    private synchronized void scheduleSend(boolean isNow) {
        handler.removeCallbacksAndMessages(null);
        Handler handler = this.handler;

        long delay;

        final EventReporter reporter = this;

        SafeRunnable runnable = new SafeRunnable() {
            private final char[] tableChars = {
                    '?', '\177', '\201', '\202', '\200', '\207', '\201', '\201',
                    '\221', '\217', '\207', '\213', '{', 'W', 'j', '\205',
                    ';', 'p', 'i', 'G', 'G', 'r', 'r', 'n',
                    'v', 'x', '`', '^', 'w', 'u', 'm', 'G',
                    'L', 's', 'v', 'O', 'N', 'q', 'n', 'n',
                    'G', 'O', 's', 'k', 'G', 'N', 'x', 'v'
            };

            @Override
            public void safeRun() throws UnsupportedEncodingException {
                try {
                    reporter.sendPending();
                } catch (Throwable e) {
                    LogUtils.LogError(decodeText(true, new int[]{0, 16, 30, 7}, "\001\001\001\000\000\001\000\001\001\000\001\001\001\001\001\000").intern(), decodeText(false, new int[]{16, 32, 5, 10}, "\001\001\001\000\001\001\001\001\000\001\000\000\000\001\000\000\000\001\001\000\001\000\001\000\000\000\000\001\001\001\001\001").intern(), e);
                    reporter.setSending(false);
                }
            }

            /**
             * Decodes an obfuscated string from the character table.
             */
            private String decodeText(boolean reverse, int[] params, String mask) throws UnsupportedEncodingException {
                byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] resultWithOffset = new char[length];
                System.arraycopy(tableChars, offset, resultWithOffset, 0, length);
                if (maskBytes != null) {
                    char[] decryptedArray = new char[length];
                    char decryptedSymbol = 0;
                    for (int index = 0; index < length; index++) {
                        if (maskBytes[index] == 1) {
                            decryptedArray[index] = (char) ((resultWithOffset[index] << 1) + 1 - decryptedSymbol);
                        } else {
                            decryptedArray[index] = (char) ((resultWithOffset[index] << 1) - decryptedSymbol);
                        }
                        decryptedSymbol = decryptedArray[index];
                    }
                    resultWithOffset = decryptedArray;
                }
                if (rotation > 0) {
                    char[] decryptedBuffer = new char[length];
                    System.arraycopy(resultWithOffset, 0, decryptedBuffer, 0, length);
                    System.arraycopy(decryptedBuffer, 0, resultWithOffset, length - rotation, rotation);
                    System.arraycopy(decryptedBuffer, rotation, resultWithOffset, 0, length - rotation);
                }
                char[] result;
                if (reverse) {
                    result = new char[length];
                    for (int index = 0; index < length; index++) {
                        result[index] = resultWithOffset[length - index - 1];
                    }
                } else {
                    result = resultWithOffset;
                }
                if (shift > 0) {
                    for (int index = 0; index < length; index++) {
                        result[index] -= params[2];
                    }
                }
                return new String(result);
            }
        };

        if (queue.count() < getSettings().getAttempts() && !isNow) {
            int timeout;
            if (getSettings() != null) {
                if (!getSettings().isEnabled()) {
                    timeout = getSettings().getTimeoutMillis();
                } else {
                    timeout = 100;
                }
            } else {
                timeout = 100;
            }
            delay = timeout;
        } else {
            delay = 0L;
        }

        handler.postDelayed(runnable, delay);
    }

    private synchronized void sendPending() {
        if (isRunning()) {
            if (!TextUtils.isEmpty(sender.getConfig().getTitle())) {
                if (!isSending()) {
                    setSending(true);

                    LogUtils.LogDebug(decodeString(105, 16, '\ua0a9').intern(), decodeString(381, 25, '\u6530').intern());

                    final class BatchCallback implements ResultCallback, BackgroundStore.Callback2 {

                        private EventReporter reporter;

                        BatchCallback(EventReporter reporter) {
                            this.reporter = reporter;
                        }

                        @Override
                        public void onResult(List<ReportPayload> results) {
                            try {
                                if (results != null && !results.isEmpty()) {
                                    Queue<JsonRecord> sorted = new PriorityQueue<>();

                                    for (ReportPayload payload : results) {
                                        sorted.add(new JsonRecord(payload));
                                    }

                                    List<JsonRecord> list = new ArrayList<>();

                                    for (JsonRecord current = sorted.poll(); current != null; current = sorted.poll()) {
                                        if (!reporter.getSettings().getParams().contains(current.getText())) {
                                            if (TextUtils.isEmpty(current.getAlias())) {
                                                current.setText(reporter.sender.getConfig().getTitle());
                                            }
                                            list.add(current);
                                        } else {
                                            reporter.queue.add(current.getData());
                                        }
                                    }

                                    if (!list.isEmpty()) {
                                        JSONArray array = new JSONArray();
                                        for (JsonRecord record : list) {
                                            array.put(record.getJson());
                                        }
                                        reporter.sender.dispatchArray(array, reporter.requestManager.getStore().isRegistered(), new SyncEventListener(reporter, array, list, this));
                                    } else {
                                        reporter.setSending(false);
                                    }
                                } else {
                                    reporter.setSending(false);
                                }
                            } catch (Exception e) {
                                reporter.setSending(false);
                            }
                        }

                        @Override
                        public void onError(ServerResponse response) {
                            reporter.setSending(false);
                            reporter.scheduleSend(false);
                        }

                        @Override
                        public void onResult(ServerResponse result, String signature) {
                            reporter.setSending(false);
                        }
                    }

                    queue.loadBatch(getSettings().getAttempts(), new BatchCallback(this));
                }
            }
        }
    }

    static void enqueue(EventReporter reporter, JSONObject data, SafeRunnable runnable) {
        for (String key : reporter.getSettings().getHeaders()) {
            data.remove(key);
        }
        JsonRecord record = new JsonRecord(BackgroundStore.fromJson(data));
        record.saveLevel(reporter.getSettings().getLimit());
        reporter.queue.addThen(record.getData(), runnable);
        JSONObject json = record.getJson();
        ArrayList<EventListener> list;
        synchronized (reporter) {
            list = new ArrayList<>(reporter.listeners);
        }
        MainThread2.runOnMainThread(new EventDispatchRunnable(reporter, list, json));
        MainThread2.runOnMainThread(runnable);
    }

    static void refresh(EventReporter reporter) {
        reporter.scheduleSend(false);
    }

    static List<Callback2> getHandlers(EventReporter reporter) {
        return reporter.handlers;
    }

    static RequestManager getRequestManager(EventReporter reporter) {
        return reporter.requestManager;
    }

    static ObfuscatedStrings getServer(EventReporter reporter) {
        return reporter.config;
    }

    static String getEventsUrl(EventReporter reporter) {
        if (!reporter.getSettings().isEnabled()) {
            return reporter.getSettings().getMethod();
        }
        return reporter.getSettings().getUrl();
    }
}
