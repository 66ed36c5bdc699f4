package com.dralatec.traceback;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.VideoView;

import com.dralatec.traceback.attribution.ActivityTracker;
import com.dralatec.traceback.attribution.AdEventTracker;
import com.dralatec.traceback.attribution.ChainedClickListener;
import com.dralatec.traceback.attribution.ConfigManager;
import com.dralatec.traceback.attribution.ErrorReporter;
import com.dralatec.traceback.attribution.EventReporter;
import com.dralatec.traceback.attribution.FieldLocator;
import com.dralatec.traceback.attribution.FieldSearcher;
import com.dralatec.traceback.attribution.FrameLoop;
import com.dralatec.traceback.attribution.JsonHelper;
import com.dralatec.traceback.attribution.MainThread2;
import com.dralatec.traceback.attribution.ObfuscatedStrings;
import com.dralatec.traceback.attribution.RequestManager;
import com.dralatec.traceback.attribution.RequestState;
import com.dralatec.traceback.attribution.SdkTrackerManager;
import com.dralatec.traceback.attribution.TouchTracker;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Starts the SDK: an app calls {@link #start} once, from its Application's onCreate.
 * It reads the cached remote config, fetches a fresh one and hands it to the event reporter,
 * follows the app's activities, reports the ad events its connectors send through the
 * {@link AdEventTracker} and sends the SDK's errors as events through it.
 */
public final class Agent implements IAgent {
    /**
     * How many references the search follows from the given object: obj's fields, theirs, and one
     * level more.
     */
    private static final int SEARCH_DEPTH = 3;
    private final ObfuscatedStrings server = new ObfuscatedStrings();
    private final RequestState state = new RequestState();
    private final ConfigManager configManager;
    private final EventReporter eventReporter;
    private final AdEventTracker adEventTracker;
    private final FieldLocator fieldLocator = new FieldLocator();
    // a searcher per definition: its cached paths serve only the definition that found them
    private final Map<FieldDefinition, FieldSearcher> fieldSearchers = Collections.synchronizedMap(new WeakHashMap<>());
    private final SdkTrackerManager attribution;
    private final Handler connectorHandler;

    private Agent(Context context, String appKey, String serverUrl) {
        // Set before ConfigManager and EventReporter are built, since both take server.
        if (serverUrl != null) {
            server.setFirst(serverUrl);
        }
        state.setTitle(appKey);
        configManager = new ConfigManager(context, new RequestManager(context), server, state, false);
        eventReporter = new EventReporter(context, state, server, false);
        ActivityTracker.getInstance().register(context);
        TouchTracker.getInstance().register();
        adEventTracker = new AdEventTracker(context, MainThread2.getMainHandler(), eventReporter, configManager);
        // Comes after the tracker exists, so the SDK's errors can be sent as events through it.
        ErrorReporter.setListener(adEventTracker);
        // The reporter starts with the cached settings. The observer replaces them whenever a new
        // config arrives.
        eventReporter.setSettings(configManager.fetch(false));
        configManager.addObserver(config -> eventReporter.setSettings(config.fetch(false)), true);
        eventReporter.start();
        // Refreshed only after the observer is in place, so the fetched config reaches the
        // reporter.
        configManager.refresh();
        attribution = new SdkTrackerManager.DefaultSdkClasses(context, eventReporter);
        attribution.startTracking(context);
        // One thread for all connectors. It is never quit and lives as long as the process.
        HandlerThread connectorThread = new HandlerThread("TracebackConnectors");
        connectorThread.start();
        // getLooper needs the thread started first. Without the start call it returns null.
        connectorHandler = new Handler(connectorThread.getLooper());
        FrameLoop.getInstance().register();
    }

    /**
     * @param appKey the app's key, sent as the alias of every event
     * @param serverUrl the server's base address, or null for the built-in one
     */
    public static Agent start(Context context, String appKey, String serverUrl) {
        // The application context, so the SDK keeps no Activity alive. Each call builds another
        // Agent and registers the trackers again.
        return new Agent(context.getApplicationContext(), appKey, serverUrl);
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public EventReporter getEventReporter() {
        return eventReporter;
    }

    /** Reads install attribution from the attribution SDKs the app carries; takes AppsFlyer's conversion data. */
    public SdkTrackerManager getAttribution() {
        return attribution;
    }

    /**
     * Reads the object a connector asks for: with no object, a static field of {@code type};
     * else the first field, up to {@link #SEARCH_DEPTH} references into the object's graph, that
     * the definition accepts and that holds a value. Throws when there is none, so the connector
     * reports an integration error and uses its default.
     */
    @Override
    public <T> T getObject(Class type, Object obj, FieldDefinition definition, T defaultResult)
            throws Exception {
        if (obj == null) {
            Field field = fieldLocator.findField(type, definition);
            if (field == null) {
                throw new NoSuchFieldException(definition.getTypeToFind() + " in " + type);
            }
            // The found field must be static, since it is read with no instance.
            return (T) field.get(null);
        }
        // Accepted: a field with a non-null value that the locator also picks for its declaring
        // class under this definition. Each object met is searched through all fields of its
        // runtime class, up the superclasses as the definition allows.
        ObjectField<T> found = fieldSearchers.computeIfAbsent(definition, d -> new FieldSearcher()).find(obj,
                field -> field.getValue() != null
                        && fieldLocator.findFields(field.getField().getDeclaringClass(), definition).contains(field.getField()),
                parent -> FieldLocator.getAllFields(parent.getClass(), definition.shouldSearchInSuperclass(),
                        definition.getSuperLevelLimit()),
                Collections.emptyList(), SEARCH_DEPTH, true);
        if (found == null) {
            throw new NoSuchFieldException(definition.getTypeToFind() + " in the graph of " + type);
        }
        return found.getValue();
    }

    /** Logs an integration's error and sends it to the server. */
    @Override
    public void sendErrorForIntegration(String tag, String message, String connectorName, Exception exception) {
        ErrorReporter.logJson(tag, message, connectorName, exception, null);
    }

    /** The tracker connectors send their ad events to; the app sets its AdListener on it. */
    @Override
    public AdEventTracker getAdEventSender() {
        return adEventTracker;
    }

    /**
     * Takes one of the app's connectors: initializes it and hands it the session id of the
     * config, now and whenever the config is fetched again.
     */
    public void addConnector(final DralatecConnector connector) {
        // Initialized before the first config is handed over.
        connector.initialize();
        connector.setConfig(configManager.getStatus());
        configManager.addObserver(config -> connector.setConfig(config.getStatus()), true);
    }

    /** The connectors' own thread. */
    @Override
    public Handler getConnectorHandler() {
        return connectorHandler;
    }

    @Override
    public void setupFrameListener(FrameListener frameListener) {
        FrameLoop.getInstance().addListener(frameListener);
    }

    @Override
    public void removeFrameListener(FrameListener frameListener) {
        FrameLoop.getInstance().removeListener(frameListener);
    }

    @Override
    public JSONObject copyJSONObject(JSONObject json) {
        return JsonHelper.copy(json);
    }

    @Override
    public JSONObject copyJSONObject(JSONObject json, boolean stripTime) {
        return JsonHelper.copyJson(json, stripTime);
    }

    @Override
    public void replaceOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(new ChainedClickListener(fieldLocator.getClickListener(view), listener));
    }

    /** The listener put in place runs {@code listener}, then the view's own, which alone decides if the touch is consumed. */
    @Override
    public void replaceOnTouchListener(View view, final View.OnTouchListener listener) {
        final View.OnTouchListener own = fieldLocator.getTouchListener(view);
        // own is read once, here. Replacing again wraps this wrapper.
        view.setOnTouchListener((touched, event) -> {
            // This listener's result is ignored.
            listener.onTouch(touched, event);
            // With no listener of its own, the touch is never consumed here, and the view's
            // onTouchEvent still handles it.
            return own != null && own.onTouch(touched, event);
        });
    }

    /** Chains onto the completion listener the VideoView already has. */
    @Override
    public void replaceOnMediaCompletionListener(View view, MediaPlayer.OnCompletionListener listener) {
        fieldLocator.setCompletionListener(VideoView.class, view, listener);
    }

    /** Chains onto the completion listener the player already has. */
    @Override
    public void replaceOnMediaCompletionListener(MediaPlayer player, MediaPlayer.OnCompletionListener listener) {
        fieldLocator.setCompletionListener(MediaPlayer.class, player, listener);
    }

    /** Chains onto the prepared listener the VideoView already has. */
    @Override
    public void replaceOnMediaPreparedListener(View view, MediaPlayer.OnPreparedListener listener) {
        fieldLocator.setPreparedListener(view, listener);
    }
}
