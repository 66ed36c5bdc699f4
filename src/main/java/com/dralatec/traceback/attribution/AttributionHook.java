package com.dralatec.traceback.attribution;

import android.content.Context;

import com.kochava.base.Tracker;

import org.json.JSONObject;

/**
 * Kochava source: hooks a listener into Kochava's tracker, which calls it with the install's
 * attribution once Kochava's server has answered; it is delivered on the main thread.
 */
final class AttributionHook implements AttributionSource, Tracker.AttributionListener {
    private AttributionCallback callback;

    static AttributionSource create() {
        return new AttributionHook();
    }

    @Override
    public final void load(Context context, AttributionCallback callback) {
        // The callback is kept before hooking, so an update arriving at any time finds it set.
        this.callback = callback;
        Tracker.setAttributionListener(this);
    }

    @Override
    public final void onAttributionUpdated(JSONObject attribution) {
        // This source passes no device id, so sdkId is null.
        MainThread2.runOnMainThread(() -> callback.deliver("kc", JsonHelper.toStringMap(attribution), null));
    }
}
