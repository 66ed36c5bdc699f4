package com.dralatec.traceback.attribution;

import android.content.Context;

import com.dralatec.traceback.SafeRunnable;

/**
 * Deferred runnable that holds a tracker, a context and a callback. When it runs, it passes all
 * three to AppsFlyerTracker.startReport and keeps no state of its own.
 */
final class ScheduledReportTask extends SafeRunnable {
    private AppsFlyerTracker owner;
    private Context context;
    private AttributionCallback callback;

    ScheduledReportTask(AppsFlyerTracker owner, Context context, AttributionCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override // com.dralatec.traceback.SafeRunnable
    public final void safeRun() {
        AppsFlyerTracker.startReport(this.owner, this.context, this.callback);
    }
}
