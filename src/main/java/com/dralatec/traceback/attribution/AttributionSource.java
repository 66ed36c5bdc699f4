package com.dralatec.traceback.attribution;

import android.content.Context;

/**
 * Reads the install attribution that one attribution SDK (or Android) holds and hands it to the
 * callback once it is known.
 */
interface AttributionSource {
    /**
     * The callback may be called at once, later, or never.
     */
    void load(Context context, AttributionCallback callback);
}
