/*
 * Keeps a remote configuration as a JSON payload, seeded at construction from a string cached in a
 * key-value store and replaced by each accepted server reply. refresh clears the ready flag and
 * asks the request manager for the config. The nested response handler caches and applies a 2xx
 * body, then has the manager notify observers on the main thread and schedules the next refresh.
 * setPayload hands every payload to three section objects that serve snapshots, request builders
 * and session ids. Plain getters read single keys from the current payload with built-in defaults.
 */
package com.dralatec.traceback.attribution;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager extends PayloadHolder {
    /**
     * One-shot observers registered while not ready; each runs once at the next notifyObservers
     * and the list is then cleared. It is only touched inside runnables posted to the main thread.
     */
    private List<ConfigObserver> deferredObservers;
    /**
     * Persistent observers, called on every notification; nothing in this class removes them.
     */
    private List<ConfigObserver> observers;
    private TracebackConfig sessionSection;
    KeyValueStore preferences;
    private RequestManager requester;
    Handler mainHandler;
    private ConfigLoader loader;
    private FlagSettings networkSection;
    private boolean sandboxed;
    private boolean ready;
    private SessionManager reportSection;
    private ObfuscatedStrings resourceStore;
    private final boolean cacheEnabled = true;
    /**
     * 24 hours is 86,400,000 ms, which fits in an int.
     */
    private final int maxAgeMillis = (int) TimeUnit.HOURS.toMillis(24);
    private final int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(5);
    /**
     * 12 hours is 43,200,000 ms, the default delay between successful refreshes.
     */
    private final int refreshMillis = (int) TimeUnit.HOURS.toMillis(12);
    private final double defaultRate = 5.0;
    private final boolean debugMode = false;

    public ConfigManager(Context context, RequestManager requestManager, ObfuscatedStrings obfuscatedStrings, RequestState resolver, boolean sandboxed) {
        preferences = new KeyValueStore(context,
                decodeString(28, 0, '\ud28d').intern(), decodeString(20, 28, (char) 0).intern()); requester = requestManager; ready = false;
        // The loader is built from the context and the resolver passed in.
        this.sandboxed = sandboxed; resourceStore = obfuscatedStrings; loader = new ConfigLoader(context, resolver);
        mainHandler = new Handler(Looper.getMainLooper());
        // An absent or unparseable cache gives an empty object, so every getter starts out on its
        // default.
        JSONObject jsonObject = readCachedJson();
        load(jsonObject, new SettingsStore());
        // The observer lists are created last; nothing that load or setPayload runs touches them.
        deferredObservers = new ArrayList(); observers = new ArrayList();
    }
    /**
     * The sections must be built before setPayload, because the overridden setPayload forwards the
     * payload to each of them.
     */
    private synchronized void load(JSONObject json, SettingsStore infoSettings) {
        networkSection = new FlagSettings(infoSettings); sessionSection = new TracebackConfig(infoSettings);
        reportSection = new SessionManager(infoSettings);
        setPayload(json); setInfo(infoSettings);
    }
    public final boolean isSandboxed() { return sandboxed; }
    /**
     * Reads the seeds and flags while holding the manager's lock, which setPayload also takes, so
     * the snapshot never mixes values from two payloads.
     */
    public final synchronized ConfigSnapshot getSnapshot() { FlagSettings infoConfig = networkSection; return new ConfigSnapshot().setFirst(infoConfig.getSeeds().getFirst()).setSecond(infoConfig.getSeeds().getSecond()).setThird(infoConfig.getSeeds().getThird()).setFourth(infoConfig.getSeeds().getFourth()).setEnabled(infoConfig.isEnabled()).setActive(infoConfig.isActive()); }
    public final synchronized RequestBuilder fetch(boolean fallback) { return sessionSection.buildConfig(fallback); }
    public final synchronized SessionId getStatus() { return reportSection.getSessionInfo(); }
    /**
     * Fans one payload out to the base holder and all three sections, so they always see the same
     * config.
     */
    @Override public final synchronized void setPayload(JSONObject payload) { super.setPayload(payload); networkSection.setPayload(payload); sessionSection.setPayload(payload); reportSection.setPayload(payload);
    }
    public final synchronized void setReady(boolean ready) { this.ready = ready;
    }
    public final synchronized boolean isReady() { return ready; }
    /**
     * Unlike addObserver, this neither checks ready nor posts to the main thread; it only passes a
     * callback to getInfo().loadSettings that hands this manager to the observer.
     */
    public final void subscribe(ConfigTask fromMemory, final ConfigObserver responseHandler) { final ConfigManager configManager = this; getInfo().loadSettings(fromMemory, new SafeRunnable() { @Override public final void safeRun() throws UnsupportedEncodingException { responseHandler.handle(configManager); } }); }
    private JSONObject readCachedJson() {
        String cachedPayload = preferences.getNonEncrypted(decodeString(13, 48, '\uee61').intern());
        JSONObject json = null; if (cachedPayload != null) { try { json = new JSONObject(cachedPayload); } catch (JSONException ignored) {
            } } if (json == null) { json = new JSONObject();
                                        } return json;
    }
    /**
     * Clearing ready first means a one-shot observer added before the reply is deferred instead of
     * being run on the old payload.
     */
    public final void refresh() { setReady(false); requester.fetch(resourceStore.join(decodeString(6, 61, '\u3df6').intern()),
            new ConfigResponseHandler(this)
    );
    }
    /**
     * Sets ready on the main thread, in the same queue as addObserver's posts: an addObserver
     * posted earlier sees not ready and defers, and this runnable then drains it. Deferred
     * observers run before persistent ones.
     */
    final synchronized void notifyObservers() { if (mainHandler != null) { final ConfigManager configManager = this; mainHandler.post( new SafeRunnable() { @Override public final void safeRun() throws UnsupportedEncodingException { setReady(true); for (ConfigObserver currentDeferred : deferredObservers) { currentDeferred.handle(configManager); } deferredObservers.clear(); for (ConfigObserver currentObserver : observers) { currentObserver.handle(configManager); } } }
        );
    } }
    public final synchronized void addObserver(final ConfigObserver responseHandler, final boolean persistent) {
        if (mainHandler != null) {
            final ConfigManager configManager = this; mainHandler.post( new SafeRunnable() {
                // With persistent true and not ready, the observer is only stored and first runs
                // at the next notification. With persistent false and ready, it runs at once and
                // is not kept.
                @Override public final void safeRun() throws UnsupportedEncodingException { if (persistent) { observers.add(responseHandler); } if (isReady()) { responseHandler.handle(configManager); } else { if (!persistent) { deferredObservers.add(responseHandler); } } }
            }
        );
        } }
    public final boolean isDebug() { JSONObject payload = this.getPayload(); return payload.optBoolean(decodeString(3, 67, (char) 0).intern(), false);
        }
    public final double getDefaultRate() { JSONObject payload = this.getPayload(); double defValue = 5.0;
        return payload.optDouble(decodeString(3, 70, (char) 0).intern(), defValue);
        }
    public final boolean isFeatureEnabled() { JSONObject payload = this.getPayload(); boolean defValue = true;
        return payload.optBoolean(decodeString(3, 73, (char) 0).intern(), defValue);
        }
    public final int getMaxAge() { JSONObject payload = this.getPayload(); int defValue = maxAgeMillis;
        // optInt falls back to 86,400,000 when the key is missing or cannot be read as a number.
        return payload.optInt(decodeString(3, 76, (char) 0).intern(), defValue);
        }
    public final int getTimeout() { JSONObject payload = this.getPayload(); int defValue = timeoutMillis;
        return payload.optInt(decodeString(3, 79, '\ue825').intern(), defValue);
        }
    public final int getRefreshInterval() { JSONObject payload = this.getPayload(); int defValue = refreshMillis;
        return payload.optInt(decodeString(3, 82, '\u279e').intern(), defValue);
        }
    /**
     * Returns a new list on every call; a missing or non-array key gives an empty list, and
     * non-string elements are turned into strings by optString.
     */
    public final List<String> getStringList() {
        List<String> result = new ArrayList(); JSONArray sourceArray = getPayload().optJSONArray(decodeString(3, 85, '\u8bb5').intern());
        if (sourceArray != null) { for (int index = 0; index < sourceArray.length(); ++index) { result.add(sourceArray.optString(index)); } } return result;
    }
    private static long seedKey = 751406232210089069L;
    /**
     * Every decodeString call in this class reads a contiguous slice of these 88 entries; the last
     * call reads entries 85 to 87.
     */
    private static char[] encodedChars = {
        '\ud2e9', '\u7692', '\u9a36', '\u3fa6', '\u4358', '\ue4d8', '\u0866', '\uac15', '\uf1ba', '\u152c',
        '\ubebd', '\uc243', '\u67f2', '\u8b61', '\u2f19', '\u708f', '\u943e', '\u39db', '\u5d78', '\ue6f9',
        '\u0a66', '\uae12', '\uf3b5', '\u172f', '\ub8d2', '\udc77', '\u61fb', '\u8590', 'H', '\ua40e',
        '\u48ee', '\ued37', '\u91e3', '\u3618', '\udaf6', '\u7ea1', '\u231a', '\uc7e7', '\u6c0e', '\u10c2',
        '\ub52b', '\u59d8', '\ufd80', '\ua237', '\u46e5', '\ueb56', '\u8fe4', '\u3475', '\uee13', '\u4a69',
        '\ua6d6', '\u0349', '\u7fa1', '\ud825', '\u34b0', '\u90f9', '\ucd66', '\u29da', '\u8245', '\ufea7',
        '\u5b1a', '\u3d95', '\u99f4', '\u7542', '\ud0d7', '\uac2b', '\u0bb0', 'd', '\ua40f', '\u48bd',
        'r', '\ua419', '\u48bf', 'e', '\ua403', '\u48bb', 't', '\ua419', '\u48b6', '\ue851',
        '\u4c25', '\ua090', '\u27ec', '\u8395', '\u6f2d', '\u8bd9', '\u2fab', '\uc31b'
    };
    // Decodes a string of the given length from the encoded character table.
    private static String decodeString(int baseOffset, int shiftOffset, char charOffset) {
        char[] decodedChars = new char[baseOffset];
        for (int j = 0; j < baseOffset; j++) {
            // seedKey * j wraps as a long, and the cast keeps its low 16 bits after both XORs; for
            // j = 0 the product is 0, so only charOffset changes the first entry.
            decodedChars[j] = (char) (
                    (encodedChars[shiftOffset + j] ^ seedKey * j)
                            ^ charOffset
            );
        }
        return new String(decodedChars);
    }


    /**
     * Takes the answer to the config request: a 2xx body is cached under the key the manager reads
     * at start, and becomes the payload. Either way the observers are told and the next request is
     * scheduled: after the refresh interval on success, after the timeout on failure.
     */
    static final class ConfigResponseHandler implements ResultCallback {
        final ConfigManager manager;

        ConfigResponseHandler(ConfigManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onError(ServerResponse response) {
            boolean applied = false;
            // Integer division picks the 2xx range: 204 / 100 is 2 but 302 / 100 is 3. A null body
            // is never applied, yet it still reaches finish.
            if (response.getInfo().getCode() / 100 == 2 && response.getJson() != null) {
                try {
                    // Parsing comes before caching, so a body that throws is neither stored nor
                    // applied.
                    JSONObject json = new JSONObject(response.getJson());
                    manager.preferences.putNonEncrypted("remote_config", response.getJson());
                    manager.setPayload(json);
                    applied = true;
                } catch (JSONException e) {
                    LogUtils.LogError("ConfigManager", "cannot parse the config: " + e.getLocalizedMessage());
                }
            }
            finish(applied);
        }

        @Override
        public final void onResult(ServerResponse response, String message) {
            LogUtils.LogError("ConfigManager", "config request failed: " + message);
            finish(false);
        }

        private void finish(boolean applied) {
            // Observers are told even when nothing was applied, so waiting one-shot observers are
            // released with the previous payload.
            manager.notifyObservers();
            // The delay is read after setPayload, so a fresh payload's interval already applies:
            // by default 43,200,000 ms after success and 5,000 ms after failure.
            manager.mainHandler.postDelayed(new NextRefresh(this),
                    applied ? manager.getRefreshInterval() : manager.getTimeout());
        }

        /**
         * refresh sends a new request with a new handler, so each answered request schedules
         * another.
         */
        static final class NextRefresh extends SafeRunnable {
            private ConfigResponseHandler owner;

            NextRefresh(ConfigResponseHandler owner) {
                this.owner = owner;
            }

            @Override
            public final void safeRun() {
                this.owner.manager.refresh();
            }
        }
    }
}
