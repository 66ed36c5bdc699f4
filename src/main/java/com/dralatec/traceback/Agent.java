package com.dralatec.traceback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.attribution.ActivityTracker;
import com.dralatec.traceback.attribution.AdEventTracker;
import com.dralatec.traceback.attribution.ConfigManager;
import com.dralatec.traceback.attribution.ErrorReporter;
import com.dralatec.traceback.attribution.EventReporter;
import com.dralatec.traceback.attribution.ObfuscatedStrings;
import com.dralatec.traceback.attribution.RequestManager;
import com.dralatec.traceback.attribution.RequestState;

/**
 * Starts the SDK: an app calls {@link #start} once, from its Application's onCreate.
 * It reads the cached remote config, fetches a fresh one and hands it to the event reporter,
 * follows the app's activities, reports the ad events its connectors send through the
 * {@link AdEventTracker} and sends the SDK's errors as events through it.
 */
public final class Agent {
    private final ObfuscatedStrings server = new ObfuscatedStrings();
    private final RequestState state = new RequestState();
    private final ConfigManager configManager;
    private final EventReporter eventReporter;
    private final AdEventTracker adEventTracker;

    private Agent(Context context, String appKey, String serverUrl) {
        if (serverUrl != null) {
            server.setFirst(serverUrl);
        }
        state.setTitle(appKey);
        configManager = new ConfigManager(context, new RequestManager(context), server, state, false);
        eventReporter = new EventReporter(context, state, server, false);
        ActivityTracker.getInstance().register(context);
        adEventTracker = new AdEventTracker(context, new Handler(Looper.getMainLooper()), eventReporter, configManager);
        ErrorReporter.setListener(adEventTracker);
        eventReporter.setSettings(configManager.fetch(false));
        configManager.addObserver(config -> eventReporter.setSettings(config.fetch(false)), true);
        eventReporter.start();
        configManager.refresh();
    }

    /**
     * @param appKey the app's key, sent as the alias of every event
     * @param serverUrl the server's base address, or null for the built-in one
     */
    public static Agent start(Context context, String appKey, String serverUrl) {
        return new Agent(context.getApplicationContext(), appKey, serverUrl);
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public EventReporter getEventReporter() {
        return eventReporter;
    }

    /** The tracker connectors send their ad events to; the app sets its AdListener on it. */
    public AdEventTracker getAdEventSender() {
        return adEventTracker;
    }
}
