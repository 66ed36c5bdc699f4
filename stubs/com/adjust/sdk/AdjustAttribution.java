package com.adjust.sdk;

/**
 * Stand-in for Adjust's attribution (see {@link Adjust}): public String fields, which the
 * Traceback SDK reads by reflection.
 */
public final class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String adid;
}
