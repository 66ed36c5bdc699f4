/*
 * Calls every registered FrameListener once per display frame on the main thread, from a
 * self-rescheduling runnable that postFrame starts and stopFrames ends. The runnable re-posts
 * itself through a Choreographer frame callback, or through a 50 ms handler delay below Jelly
 * Bean, and stops at its next pass once scheduled is false. register links starting and stopping
 * to ActivityTracker's foreground and background events. Listener changes are posted to the main
 * handler, and all shared state is guarded by the instance lock.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.dralatec.traceback.FrameListener;
import com.dralatec.traceback.SafeRunnable;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs registered FrameListeners on every frame while your app has foreground activities.
 */
public final class FrameLoop {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static FrameLoop INSTANCE = null;

    // should call synchronized methods
    Set<FrameListener> listeners = new HashSet<>();
    Choreographer.FrameCallback frameCallback;

    private ActivityLifecycleAdapter lifecycleListener;
    Handler handler = new Handler(Looper.getMainLooper());
    boolean scheduled;
    boolean looping; // a frame is asked for; the loop goes on when scheduled again before it comes

    private FrameLoop() {
    }

    /**
     * Returns without scheduling when there are no listeners. If a runnable is already looping,
     * setting scheduled again is enough to keep it going, so no second runnable is posted.
     */
    private synchronized void postFrame() {
        if (scheduled || listeners.isEmpty()) {
            return;
        }
        scheduled = true;
        if (looping) {
            return;
        }
        looping = true;
        final FrameLoop frameLoop = this;
        handler.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                synchronized (frameLoop) {
                    // This is where the loop ends after stopFrames. Clearing frameCallback makes
                    // the next loop build a callback bound to its own runnable.
                    if (!scheduled) {
                        frameCallback = null;
                        looping = false;
                        return;
                    }

                    for (FrameListener listener : listeners) {
                        listener.onFrameChanged();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The callback is built once per loop and reposted on each frame.
                        if (frameCallback == null) {
                            // the frame callback re-runs this runnable on the next frame
                            final SafeRunnable frameRunnable = this;
                            frameCallback = new Choreographer.FrameCallback() {
                                @Override
                                public void doFrame(long frameTimeNanos) {
                                    frameRunnable.run();
                                }
                            };
                        }
                        Choreographer.getInstance().postFrameCallback(frameCallback);
                    } else {
                        // Re-posts this runnable about every 50 ms in place of frame callbacks.
                        handler.postDelayed(this, 50L);
                    }
                }
            };
        });
    }

    /**
     * Nothing pending is cancelled; the running loop sees the cleared flag on its next pass and
     * exits.
     */
    private synchronized void stopFrames() {
        scheduled = false;
    }

    /**
     * Returns the shared FrameLoop in use in your app.
     */
    public static synchronized FrameLoop getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FrameLoop();
        }
        return INSTANCE;
    }

    public final synchronized void register() {
        // This guard means repeated calls add only one lifecycle listener and make only the first
        // postFrame call.
        if (lifecycleListener == null) {
            final FrameLoop frameLoop = this;
            lifecycleListener = new ActivityLifecycleAdapter() {
                @Override
                public void onAppSentToBackground(Activity activity) {
                    frameLoop.stopFrames();
                }

                @Override
                public void onAppReturnedToForeground(Activity activity) {
                    frameLoop.postFrame();
                }
            };
            ActivityTracker.getInstance().addListener(lifecycleListener);
            postFrame();
        }
    }

    /**
     * Adds a FrameListener.
     */
    public final void addListener(final FrameListener listener) {
        final FrameLoop frameLoop = this;
        handler.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                synchronized (frameLoop) {
                    listeners.add(listener);
                    // Restarts the loop if it had not started because there were no listeners.
                    postFrame();
                }
            }
        });
    }

    /**
     * Removes a FrameListener.
     */
    public final void removeListener(final FrameListener listener) {
        final FrameLoop frameLoop = this;
        handler.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                synchronized (frameLoop) {
                    // Removing the last listener does not end the loop; it keeps running with an
                    // empty set until stopFrames.
                    listeners.remove(listener);
                }
            }
        });
    }
}
