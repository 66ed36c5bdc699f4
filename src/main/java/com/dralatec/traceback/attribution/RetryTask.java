package com.dralatec.traceback.attribution;

import android.content.Context;
import android.os.Handler;

import com.dralatec.traceback.SafeRunnable;

/**
 * Retry step for AppsFlyer reporting. It returns at once unless the tracker is initialized and not
 * already running. Otherwise it marks an attempt, builds fresh params from the context and reports
 * them.
 */
final class RetryTask extends SafeRunnable {
    private AppsFlyerTracker owner;
    private Context context;
    private AttributionCallback callback;

    RetryTask(AppsFlyerTracker owner, Context context, AttributionCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override // com.dralatec.traceback.SafeRunnable
    public final void safeRun() {
        if (!AppsFlyerTracker.isInitialized(this.owner) || AppsFlyerTracker.isRunning(this.owner)) {
            return;
        }
        try {
            AppsFlyerTracker.markAttempt(this.owner);
            AppsFlyerTracker.report(this.owner, this.context, AppsFlyerTracker.buildParams(this.context), this.callback);
        } catch (Exception e) {
            // Only RuntimeExceptions are retried, and only while the retry count is below 20. new
            // Handler() binds to the calling thread's looper, so the retry runs on the same thread
            // 5 seconds later.
            if ((e instanceof RuntimeException) && AppsFlyerTracker.getRetryCount(this.owner) < 20) {
                new Handler().postDelayed(this, 5000L);
            }
        }
    }
}
