package com.adjust.sdk;

/**
 * Stand-in for Adjust's SDK instance (see {@link Adjust}): holds the install's attribution.
 */
public final class AdjustInstance {
    private volatile AdjustAttribution attribution;

    /** The attribution, null until it is known. */
    public AdjustAttribution getAttribution() {
        return attribution;
    }

    /** Stand-in only: the app sets what Adjust's server would have answered (null: not yet). */
    public void setAttribution(AdjustAttribution attribution) {
        this.attribution = attribution;
    }
}
