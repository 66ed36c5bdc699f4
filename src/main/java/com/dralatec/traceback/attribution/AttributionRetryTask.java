/*
 * Retries the Singular attribution fetch while the field has been read but no data has been
 * delivered.
 */
package com.dralatec.traceback.attribution;

import android.os.Handler;

import com.dralatec.traceback.SafeRunnable;

final
class AttributionRetryTask extends SafeRunnable {
    private AttributionReporter owner;
    private AttributionCallback listener;

    AttributionRetryTask(
            AttributionReporter reporter,
            AttributionCallback callback
    ) {
        owner = reporter;
        listener = callback;
    }

    @Override
    public final void safeRun() {
        if (owner.fieldResolved && !owner.finished) {
            try {
                // Counted before the call, so the first retry is 1; a run that returns normally
                // does not repost.
                owner.retryCount++;
                AttributionReporter.fetchAttribution(owner, listener);
            } catch (Exception e) {
                // Runtime failures are retried every five seconds, up to 20 attempts.
                if (e instanceof RuntimeException && owner.retryCount < 20) {
                    new Handler().postDelayed(this, 5000L);
                }
            }
        }
    }
}
