package com.kochava.base;

import org.json.JSONObject;

/**
 * Stand-in for Kochava's Android SDK, the client of Kochava's attribution service, which answers
 * attribution only from Kochava's servers: the members the Traceback SDK calls. What Kochava's
 * server would have answered is set by the app's own call, {@link #setAttribution}.
 */
public final class Tracker {
    private static JSONObject attribution;
    private static AttributionListener listener;

    private Tracker() {
    }

    /** Told the attribution once it is known. */
    public interface AttributionListener {
        void onAttributionUpdated(JSONObject attribution);
    }

    public static synchronized void setAttributionListener(AttributionListener attributionListener) {
        listener = attributionListener;
        if (attribution != null) {
            listener.onAttributionUpdated(attribution);
        }
    }

    /** Stand-in only: the app sets what Kochava's server would have answered (null: not yet). */
    public static synchronized void setAttribution(JSONObject data) {
        attribution = data;
        if (listener != null && data != null) {
            listener.onAttributionUpdated(data);
        }
    }
}
