/*
 * Delivers one JSON event to each listener in a list by calling onEventReceived on each of them,
 * in list order, when safeRun runs.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

import org.json.JSONObject;

final class EventDispatchRunnable extends SafeRunnable {
    private EventReporter owner;
    private List listeners;
    private JSONObject event;

    EventDispatchRunnable(EventReporter reporter, List listeners, JSONObject event) {
        super();
        this.owner = reporter;
        this.listeners = listeners;
        this.event = event;
    }

    @Override
    public final void safeRun() {
        // The raw list is cast to EventListener per element, so a non-listener element throws
        // ClassCastException mid-loop.
        for (EventListener listener : (List<EventListener>) listeners) {
            listener.onEventReceived(event);
        }
    }
}
