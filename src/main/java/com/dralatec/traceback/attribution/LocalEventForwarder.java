/*
 * Wraps a LocalEvent so its onEvent runs later, posted to the agent's connector handler instead of
 * on the firing thread.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class LocalEventForwarder extends LocalEvent {
    private AbstractAdsConnector connector;
    final LocalEvent event;

    LocalEventForwarder(AbstractAdsConnector connector, LocalEvent event) {
        this.connector = connector;
        this.event = event;
    }

    @Override
    public final void onEvent(JSONObject object, Object... args) {
        // Copied before posting, so the wrapped event carries this wrapper's broadcast receiver
        // when the deferred dispatch calls it.
        event.setBroadcastReceiver(this.getBroadcastReceiver());
        connector.getAgent().getConnectorHandler().post(new LocalEventDispatchRunnable(this, object, args));
    }
}
