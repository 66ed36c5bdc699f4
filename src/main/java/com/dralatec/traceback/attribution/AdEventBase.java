/*
 * Turns SDK errors and messages into events. dispatchEvent and reportMessage both go through
 * sendError, which copies the given event JSON, adds the tag, message, location and one text
 * field, then forwards it through sendEvent to the reporter's trackEvent. Errors go out as
 * "sdk_error" with the stack under "stack", and messages as "sdk_message" with the text under
 * "detail".
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.ConnectorEventExpander;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands ad events to the {@link EventReporter}. It also takes the errors that
 * {@link ErrorReporter} logs and sends them as events.
 */
public abstract class AdEventBase {
    private final EventReporter reporter;
    private final ConfigManager config;
    private final List<ConnectorEventExpander> expanders = new ArrayList<>();

    protected AdEventBase(EventReporter reporter, ConfigManager config) {
        this.reporter = reporter;
        this.config = config;
    }

    public final void sendEvent(String name, JSONObject data) {
        reporter.trackEvent(name, data);
    }

    /**
     * Synchronized so that expanders added from several threads at once do not corrupt the list.
     */
    public final synchronized void addExpander(ConnectorEventExpander expander) {
        expanders.add(expander);
    }

    final void dispatchEvent(String tag, String message, String location, String stackTrace, JSONObject event, boolean force) {
        sendError("sdk_error", tag, message, location, "stack", stackTrace, event);
    }

    final void reportMessage(String tag, String message, String location, String detail) {
        sendError("sdk_message", tag, message, location, "detail", detail, null);
    }

    private void sendError(String name, String tag, String message, String location, String key, String text,
                           JSONObject event) {
        JSONObject data = JsonHelper.copy(event);
        try {
            data.put("tag", tag).put("msg", message).put("loc", location).put(key, text);
        } catch (JSONException e) {
            // If any put fails, nothing at all is sent for this error.
            return;
        }
        sendEvent(name, data);
    }
}
