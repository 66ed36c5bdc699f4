/*
 * Makes the first attribution fetch, then schedules one AttributionRetryTask on the main looper
 * five seconds later.
 */
package com.dralatec.traceback.attribution;

import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.SafeRunnable;

final
class InitialAttributionTask extends SafeRunnable {
    private AttributionReporter owner;
    private AttributionCallback listener;

    InitialAttributionTask(
            AttributionReporter reporter,
            AttributionCallback callback
    ) {
        owner = reporter;
        listener = callback;
    }

    @Override
    public final void safeRun() {
        AttributionReporter.fetchAttribution(owner, listener);
        Handler handler = new Handler(Looper.getMainLooper());
        // Scheduled even after a successful fetch; the retry checks finished and fieldResolved
        // itself before doing anything.
        handler.postDelayed(new AttributionRetryTask(owner, listener), 5000L);
    }
}
