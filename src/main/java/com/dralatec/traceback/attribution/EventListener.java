/*
 * Receives events, each delivered as a JSON object, through one callback method.
 */
package com.dralatec.traceback.attribution;

import org.json.JSONObject;

public interface EventListener {
    void onEventReceived(JSONObject event);
}
