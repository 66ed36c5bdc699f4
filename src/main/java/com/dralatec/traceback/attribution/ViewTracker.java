package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the window views of the app's activities, learnt through {@link ActivityTracker}: a
 * view is attached when its activity resumes for the first time and detached when the activity
 * is destroyed. A listener added later is told of the views already attached.
 */
public final class ViewTracker extends ActivityLifecycleAdapter {
    private static ViewTracker instance;
    /**
     * Copy-on-write lets callbacks run outside the lock while listeners are added or removed.
     */
    private final List<ViewListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Weak keys let the decor view of a destroyed activity be collected even if no detach came.
     */
    private final Map<View, Boolean> attached = new WeakHashMap<>();

    private ViewTracker() {
    }

    public static synchronized ViewTracker getInstance() {
        if (instance == null) {
            instance = new ViewTracker();
            ActivityTracker.getInstance().addListener(instance);
        }
        return instance;
    }

    public void addListener(ViewListener listener) {
        List<View> views;
        synchronized (this) {
            listeners.add(listener);
            // Snapshot and add share one lock, so no window is missed; one may be told twice, here
            // and from onActivityResumed.
            views = new ArrayList<>(attached.keySet());
        }
        for (View view : views) {
            listener.onViewAttached(view);
        }
    }

    public void removeListener(ViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        View view = activity.getWindow().getDecorView();
        synchronized (this) {
            // Only a window's first resume notifies; later resumes of the same activity stop here.
            if (attached.put(view, Boolean.TRUE) != null) {
                return;
            }
        }
        for (ViewListener listener : listeners) {
            listener.onViewAttached(view);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        View view = activity.getWindow().getDecorView();
        synchronized (this) {
            if (attached.remove(view) == null) {
                return;
            }
        }
        for (ViewListener listener : listeners) {
            listener.onViewDetached(view);
        }
    }
}
