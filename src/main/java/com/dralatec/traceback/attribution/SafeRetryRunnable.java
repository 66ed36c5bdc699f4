/*
 * Runs the wrapped runnable from SafeRunnable's safeRun; TouchTracker posts it to the main looper
 * to retry adding an overlay.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class SafeRetryRunnable extends SafeRunnable {

    private TouchTracker tracker;

    private Runnable runnable;

    SafeRetryRunnable(TouchTracker tracker, Runnable runnable) {
        this.tracker = tracker;
        this.runnable = runnable;
    }

    @Override
    public void safeRun() {
        runnable.run();
    }
}
