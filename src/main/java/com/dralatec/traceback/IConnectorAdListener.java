/*
 * Defines the operations a connector's ad side calls. For each ad kind there is a handler setup
 * that takes a descriptor and a listener of the matching type, plus a clear that takes none. The
 * rest groups local events, thread hops, JavaScript calls, listener swapping and reflection.
 * Several members have the same shape as members of IAgent and DralatecConnector, so the two sides
 * line up.
 */
package com.dralatec.traceback;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import org.json.JSONObject;

/**
 * What a connector's ad side offers its author: ad handlers by descriptor (JSON with the
 * "integrationKey" and the ad's "adActivityName", "viewClassName" or "adViewClassName"), local
 * events, ad events sent to the SDK, frame listeners, threads, JavaScript, listener swapping and
 * reflection. {@link #setupListeners()} and {@link #register()} are the author's: they run once
 * the connector is built.
 */
public interface IConnectorAdListener {
    void setupListeners();

    void register();

    DralatecConnector getConnector();

    Context getContext();

    IAgent getAgent();

    void addEventExpander(ConnectorEventExpander expander);

    /**
     * These deprecated setup/remove pairs take only the descriptor and no listener, unlike the
     * setup*AdHandler methods below.
     */
    @Deprecated
    void setupActivityListener(JSONObject adJson);

    @Deprecated
    void removeActivityListener(JSONObject adJson);

    @Deprecated
    void setupWindowViewListener(JSONObject adJson);

    @Deprecated
    void removeWindowViewListener(JSONObject adJson);

    @Deprecated
    void setupViewListeners(JSONObject adJson);

    @Deprecated
    void setupViewListeners(JSONObject adJson, ViewFilter viewFilter);

    @Deprecated
    void removeViewListeners(JSONObject adJson);

    void setupFrameListener(FrameListener frameListener);

    void removeFrameListener(FrameListener frameListener);

    /**
     * Listener types follow the ad kind: IActivityAdListener for activity ads,
     * IWindowViewAdListener for window ads and IViewAdListener for view ads. Each three-argument
     * form adds a second, immediate listener of the same type.
     */
    void setupActivityAdHandler(JSONObject adJson, IActivityAdListener listener);

    void setupActivityAdHandler(JSONObject adJson, IActivityAdListener listener, IActivityAdListener immediateListener);

    /**
     * No method here undoes a single handler by descriptor; clearing works on a whole kind at
     * once.
     */
    void clearActivityAdHandlers();

    void setupWindowViewAdHandler(JSONObject adJson, IWindowViewAdListener listener);

    void setupWindowViewAdHandler(JSONObject adJson, IWindowViewAdListener listener, IWindowViewAdListener immediateListener);

    void clearWindowViewAdHandlers();

    void setupViewAdsHandler(JSONObject adJson, IViewAdListener listener);

    void setupViewAdsHandler(JSONObject adJson, IViewAdListener listener, IViewAdListener immediateListener);

    /**
     * Only view ads take a ViewFilter, which picks the ad's views among those of its class.
     */
    void setupViewAdsHandler(JSONObject adJson, IViewAdListener listener, ViewFilter viewFilter);

    void setupViewAdsHandler(JSONObject adJson, IViewAdListener listener, IViewAdListener immediateListener, ViewFilter viewFilter);

    void clearViewAdsHandlers();

    JSONObject getCurrentJson();

    void setCurrentJson(JSONObject json);

    void sendEvent(String event, JSONObject adJson);

    void registerForEvent(String event, LocalEvent eventHandler);

    void registerForEventOnMainThread(String event, LocalEvent eventHandler);

    void onCallbackReceived(CallbackSafeRunnable callbackRunnable);

    void onCallbackReceived(CallbackSafeRunnable callbackRunnable, boolean executeOnFirstUiThread);

    void runOnMainThread(SafeRunnable safeRunnable);

    void postOnMainThread(SafeRunnable safeRunnable);

    void postDeplayedOnMainThread(SafeRunnable safeRunnable, long delayMillis);

    void runOnConnectorThread(SafeRunnable safeRunnable);

    void postOnConnectorThread(SafeRunnable safeRunnable);

    void postDelayedOnConnectorThread(SafeRunnable safeRunnable, long delayMillis);

    /**
     * These pair with DralatecConnector.getJs and callJsFunction: a script text, and a named call
     * whose outcome comes back through a JsCallback.
     */
    String getWebViewJs();

    void callUtilsJsFunction(JsCallback jsCallback, String functionName, Object... params);

    /**
     * The replace* methods match IAgent's replace* methods parameter for parameter. IAgent's
     * replaceOnClickListener runs the given listener before the view's own.
     */
    void replaceOnClickListener(View view, View.OnClickListener clickListener);

    void replaceOnTouchListener(View view, View.OnTouchListener touchListener);

    void replaceOnMediaCompletionListener(View view, MediaPlayer.OnCompletionListener completionListener);

    void replaceOnMediaCompletionListener(MediaPlayer player, MediaPlayer.OnCompletionListener completionListener);

    void replaceOnMediaPreparedListener(View view, MediaPlayer.OnPreparedListener preparedListener);

    <T> T getObject(Class type, FieldDefinition fieldDefinition);

    <T> T getObject(Class type, FieldDefinition fieldDefinition, T defaultResult);

    <T> T getObject(Class type, Object obj, FieldDefinition fieldDefinition);

    <T> T getObject(Class type, Object obj, FieldDefinition fieldDefinition, T defaultResult);
}
