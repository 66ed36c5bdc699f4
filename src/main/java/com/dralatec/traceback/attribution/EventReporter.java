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
    RequestManager sessionTracker;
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
    public EventReporter(Context context, RequestState settings, ObfuscatedStrings config, boolean isDevelopment) {
        final EventReporter reporter = this;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            private final int[] keyTable = {};

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                ErrorReporter.logMessage(
                        decodeText(new int[]{}, 16).intern(),
                        decodeText(new int[]{}, 18).intern(),
                        decodeText(new int[]{}, 9).intern(), e);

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
        String numbString = valueStore.getNonEncrypted(decodeString(371, 10, '\u31e0').intern());
        int batchCount = !TextUtils.isEmpty(numbString) ? Integer.parseInt(numbString) + 1 : 1;
        valueStore.putNonEncrypted(decodeString(371, 10, '\u31e0').intern(), String.valueOf(batchCount));
        this.sender = new AsyncEventDispatcher(context, settings, batchCount);
        this.sessionTracker = new RequestManager(context);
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

        sessionTracker.getStore().addListener(backgroundListener);

        ActivityTracker.getInstance().register(context);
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

        this.sessionTracker.close();

        if (backgroundListener != null) {
            this.sessionTracker.getStore().removeListener(backgroundListener);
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
                sender.dispatch(token, data, metaData, sessionTracker.getStore().isRegistered(), new EventRefreshListener(this));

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
            private final char[] tableChars = {};

            @Override
            public void safeRun() throws UnsupportedEncodingException {
                try {
                    reporter.sendPending();
                } catch (Throwable e) {
                    LogUtils.LogError(decodeText(true, new int[]{}, "").intern(), decodeText(false, new int[]{}, "").intern(), e);
                    reporter.setSending(false);
                }
            }

            /**
             * Decodes an obfuscated string from the character table.
             */
            private String decodeText(boolean reverse, int[] params, String mask) throws UnsupportedEncodingException {
                byte[] maskBytes = mask != null ? mask.getBytes("") : null;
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
                                        reporter.sender.dispatchArray(array, reporter.sessionTracker.getStore().isRegistered(), new SyncEventListener(reporter, array, list, this));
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

    static void access$5300(EventReporter reporter, JSONObject data, SafeRunnable runnable) {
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

    static List<Callback2> access$5500(EventReporter reporter) {
        return reporter.handlers;
    }

    static RequestManager access$5700(EventReporter reporter) {
        return reporter.sessionTracker;
    }

    static ObfuscatedStrings access$5900(EventReporter reporter) {
        return reporter.config;
    }

    static String access$6400(EventReporter reporter) {
        if (!reporter.getSettings().isEnabled()) {
            return reporter.getSettings().getMethod();
        }
        return reporter.getSettings().getUrl();
    }
}
