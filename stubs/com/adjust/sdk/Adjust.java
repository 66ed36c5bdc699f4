package com.adjust.sdk;

/**
 * Stand-in for Adjust's Android SDK, the client of Adjust's attribution service, which answers
 * attribution only from Adjust's servers: the members the Traceback SDK calls. What Adjust's
 * server would have answered is set by the app's own call, {@link AdjustInstance#setAttribution}.
 */
public final class Adjust {
    private static final AdjustInstance defaultInstance = new AdjustInstance();

    private Adjust() {
    }

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }

    /** The id Adjust gave the device: the attribution's adid, null while there is none. */
    public static String getAdid() {
        AdjustAttribution attribution = defaultInstance.getAttribution();
        return attribution != null ? attribution.adid : null;
    }
}
