package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.app.Application;

/**
 * Interface for responding to events when your app moves between the foreground and the background.
 */
public interface ForegroundListener extends Application.ActivityLifecycleCallbacks {
    /**
     * Called when your app returns to the foreground.
     */
    void onAppReturnedToForeground(Activity activity);

    /**
     * Called when your app is sent to the background.
     */
    void onAppSentToBackground(Activity activity);
}
