package com.dralatec.traceback;

import android.view.View;

/**
 * Tells which of the views of a view ad's class are the ad.
 */
public interface ViewFilter {
    /**
     * Returns true when this view, one of the ad's class, is the ad itself.
     */
    boolean accept(View view);
}
