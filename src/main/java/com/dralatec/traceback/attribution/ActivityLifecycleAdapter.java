/*
 * Gives every ForegroundListener callback an empty body, so a subclass such as ActivityAdEntry
 * overrides only the events it needs.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.os.Bundle;

/**
 * A {@link ForegroundListener} whose methods do nothing; override those of interest.
 */
public class ActivityLifecycleAdapter implements ForegroundListener {
    @Override
    public void onAppReturnedToForeground(Activity activity) {
    }

    @Override
    public void onAppSentToBackground(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Left empty here; ActivityAdEntry overrides only resume and pause.
     */
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
