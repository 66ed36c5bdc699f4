package com.dralatec.traceback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.dralatec.traceback.attribution.AdEventTracker;

import org.json.JSONObject;

/**
 * The SDK as its connectors see it: the ad event tracker, the connector thread, frame
 * listeners, JSON copies, reflection, integration errors and listener swapping.
 */
public interface IAgent {
    AdEventTracker getAdEventSender();

    /**
     * A single background thread shared by all connectors. Agent never quits it.
     */
    Handler getConnectorHandler();

    void setupFrameListener(FrameListener frameListener);

    void removeFrameListener(FrameListener frameListener);

    JSONObject copyJSONObject(JSONObject json);

    /** A copy; with {@code stripTime}, without the copied event's own time. */
    JSONObject copyJSONObject(JSONObject json, boolean stripTime);

    <T> T getObject(Class type, Object obj, FieldDefinition definition, T defaultResult) throws Exception;

    void sendErrorForIntegration(String tag, String message, String connectorName, Exception exception);

    /** Puts a listener in place that runs {@code listener}, then the view's own. */
    void replaceOnClickListener(View view, View.OnClickListener listener);

    /**
     * Agent's listener runs this one first. The view's own listener alone decides whether the
     * touch is consumed.
     */
    void replaceOnTouchListener(View view, View.OnTouchListener listener);

    void replaceOnMediaCompletionListener(View view, MediaPlayer.OnCompletionListener listener);

    void replaceOnMediaCompletionListener(MediaPlayer player, MediaPlayer.OnCompletionListener listener);

    void replaceOnMediaPreparedListener(View view, MediaPlayer.OnPreparedListener listener);
}
