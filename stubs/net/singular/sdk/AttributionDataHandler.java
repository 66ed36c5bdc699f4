package net.singular.sdk;

import org.json.JSONObject;

/**
 * Stand-in for Singular's attribution callback (see {@link Singular}).
 */
public interface AttributionDataHandler {
    void handle(JSONObject data);
}
