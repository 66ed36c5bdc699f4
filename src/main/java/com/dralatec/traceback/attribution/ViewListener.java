package com.dralatec.traceback.attribution;

import android.view.View;

/**
 * Told by {@link ViewTracker} when an activity's window view is attached or detached.
 */
public interface ViewListener {
    /**
     * The view is an activity's window decor view, told once until detached.
     */
    void onViewAttached(View view);

    void onViewDetached(View view);
}
