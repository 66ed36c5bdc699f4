/*
 * A singleton that, once registered on an Application, passes each activity lifecycle callback to
 * every listener in the order they were added. It counts started activities: the app comes to the
 * foreground when the count goes from 0 to 1, and goes to the background when it falls back to 0.
 * Neither transition is reported when the last stop came from a configuration change.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities once registered on its {@link Application}: hands every
 * lifecycle call on to the listeners, and tells them when the app comes to the foreground
 * (its first activity starts) or goes to the background (its last started activity stops).
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    /**
     * Copy-on-write, so a listener may add or remove listeners while a callback loop runs. The
     * loop keeps iterating the list as it was when the loop began.
     */
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private int startedCount;
    /**
     * Set when the last started activity stops only for a configuration change; the next start
     * reads it and clears it.
     */
    private boolean changingConfigurations;

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /** Registers on the context's application, once per application. */
    public synchronized void register(Context context) {
        Context app = context.getApplicationContext();
        // Registering again with the same application does nothing. A different application resets
        // the count and is registered too.
        if (app != application && app instanceof Application) {
            application = (Application) app;
            startedCount = 0;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addListener(ForegroundListener listener) {
        // Duplicates are judged by equals, so adding the same listener twice keeps one copy.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ForegroundListener listener : listeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean foreground;
        synchronized (this) {
            // Rotation example: the old activity stops (1 to 0, flag set, no background), then the
            // new one starts (0 to 1, flag set, so no foreground) and the flag is cleared. On a
            // cold start the count goes 0 to 1 with no flag, so foreground is true.
            foreground = ++startedCount == 1 && !changingConfigurations;
            changingConfigurations = false;
        }
        for (ForegroundListener listener : listeners) {
            listener.onActivityStarted(activity);
            // Each listener hears onActivityStarted and then onAppReturnedToForeground before the
            // next listener hears either.
            if (foreground) {
                listener.onAppReturnedToForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ForegroundListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ForegroundListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean background;
        synchronized (this) {
            // Clamped at 0, so a stop with no counted start stays at 0. For example, if
            // registration happened while an activity was already started, its stop gives 0 and,
            // without a configuration change, reports going to the background.
            startedCount = Math.max(0, startedCount - 1);
            // Only a stop that empties the count checks isChangingConfigurations; when other
            // activities are still started the flag is cleared.
            changingConfigurations = startedCount == 0 && activity.isChangingConfigurations();
            background = startedCount == 0 && !changingConfigurations;
        }
        for (ForegroundListener listener : listeners) {
            listener.onActivityStopped(activity);
            if (background) {
                listener.onAppSentToBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ForegroundListener listener : listeners) {
            listener.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ForegroundListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }
}
