/*
 * Reports activity resume and pause to the connector as events, each with JSON built from the
 * activity by AbstractAdsConnector.buildEventJson. Other lifecycle callbacks are left to
 * ActivityLifecycleAdapter.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;

final class ActivityLifecycleForwarder extends ActivityLifecycleAdapter {
    private AbstractAdsConnector connector;

    ActivityLifecycleForwarder(AbstractAdsConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        connector.sendEvent(connector.EVENT_ACT_RESUMED, AbstractAdsConnector.buildEventJson(connector, activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Same path as resume; only the event value differs.
        connector.sendEvent(connector.EVENT_ACT_PAUSED, AbstractAdsConnector.buildEventJson(connector, activity));
    }
}
