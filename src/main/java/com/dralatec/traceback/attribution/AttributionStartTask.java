package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

/**
 * Runnable that AttributionTracker.load posts to the main looper to make the first attribution
 * fetch. When it runs, it passes its stored tracker and callback to
 * AttributionTracker.fetchAttribution.
 */
final class AttributionStartTask extends SafeRunnable {
    private AttributionTracker owner;
    private AttributionCallback callback;

    AttributionStartTask(AttributionTracker owner, AttributionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override // com.dralatec.traceback.SafeRunnable
    public final void safeRun() {
        AttributionTracker.fetchAttribution(this.owner, this.callback);
    }
}
