package com.dralatec.traceback;

/**
 * Called once a frame while the app is in the foreground.
 */
public interface FrameListener {
    /**
     * Added and removed through IAgent, which passes the listener on to FrameLoop.
     */
    void onFrameChanged();
}
