package net.singular.sdk;

import org.json.JSONObject;

/**
 * Stand-in for Singular's Android SDK, the client of Singular's attribution service, which answers
 * attribution only from Singular's servers: the members the Traceback SDK calls. Its first boolean
 * field tells whether Singular is ready; the Traceback SDK reads it by reflection. Singular gets
 * ready with what its server would have answered through the app's own call,
 * {@link #setAttributionData}.
 */
public final class Singular {
    private static boolean initialized;
    private static JSONObject attributionData;

    private Singular() {
    }

    /** Stand-in only: Singular is ready with this attribution (null: not ready). */
    public static synchronized void setAttributionData(JSONObject data) {
        attributionData = data;
        initialized = data != null;
    }

    public static synchronized void getAttributionData(AttributionDataHandler handler) {
        if (attributionData != null) {
            handler.handle(attributionData);
        }
    }
}
