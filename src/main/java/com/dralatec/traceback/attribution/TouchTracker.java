package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.traceback.LogUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps track of the last touch by the user.
 * An invisible {@link View} is added to attached {@link Activity} views,
 * in order to get the absolute touch position.
 */
public final class TouchTracker {

    private static TouchTracker instance;

    // Key parts used to decode the obfuscated strings
    private static char secondKey = '\u70a6';
    private static char firstKey = '\ub54a';
    private static char thirdKey = '\u4ce3';
    private static char fourthKey = '\ufef8';

    private Set<Object> listeners = new HashSet<>();
    private ViewListener touchListener;

    private boolean logEnabled;

    private TouchTracker() {}

    public static synchronized TouchTracker getInstance() {
        if (instance == null) {
            instance = new TouchTracker();
        }
        return instance;
    }

    private ViewFinder lastTouch = new ViewFinder(-1, -1, -1L, -1L);

    Map<RelativeLayout, Object> overlays = new WeakHashMap<>();

    /**
     * Register to {@link ViewTracker} to keep track about attached views,
     * and add an invisible layout to them in order to get {@link android.view.MotionEvent}
     * always from the same view.
     *
     * For {@link Activity} views, the layout is added near the {@link Activity} content view.
     */
    public synchronized void register() {
        if (null == touchListener) {
            touchListener = new ViewListener() {

                @Override
                public void onViewAttached(View view) {
                    if (view instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) view;

                        if (vg.getContext() instanceof Activity) {
                            Activity activity = (Activity) vg.getContext();
                            ViewGroup topVg = (ViewGroup) activity.findViewById(android.R.id.content);

                            if (null != topVg) {
                                // Walk up from the content view until reaching the View in argument
                                // or the root of the hierarchy.
                                ViewGroup childVg = topVg;
                                ViewGroup parentVg = topVg;
                                while (parentVg != null) {
                                    ViewParent parent = parentVg.getParent();
                                    if (parent == vg) {
                                        break;
                                    }

                                    childVg = parentVg;
                                    if (parent instanceof ViewGroup) {
                                        parentVg = (ViewGroup) parent;
                                    } else {
                                        parentVg = null;
                                    }
                                }

                                if (childVg != parentVg) {
                                    vg = childVg;
                                } else {
                                    vg = topVg;
                                }
                            }
                        }

                        // Add listener
                        View.OnLayoutChangeListener layoutListener = new LayoutListener(TouchTracker.this, vg);
                        addOverlay(TouchTracker.this, vg, layoutListener);
                    }
                }

                @Override
                public void onViewDetached(View view) {
                }
            };

            ViewTracker.getInstance().addListener(touchListener);
        }
    }

    /**
     * @return {@link ViewFinder} which represents the last touch.
     */
    public synchronized ViewFinder getLastTouch() {
        return lastTouch;
    }

    /*package*/ synchronized void setLastTouch(ViewFinder lastTouch) {
        this.lastTouch = lastTouch;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    /*package*/ synchronized void notifyListeners(ViewFinder finder) {
        if (this.logEnabled) {
            LogUtils.LogDebug(
                    decode("\u913e\u71ce\uf4cc\u90a8\u0d51\uad60\u8e46\u0fae\u1b13\u0259\u9a03\uc4e4\u2e1d\uf787\u4f29\u3f83\u9a03\uc4e4\uf4cc\u90a8\u1b13\u0259\u3a0c\ue05e").intern(),
                    new StringBuilder(decode("\u0561\u5de8\u2e1d\uf787\u4f29\u3f83\u080a\u8c0d\u9ef3\u1879\uf299\ub48e").intern())
                            .append(finder.getPosition())
                            .append(decode("\u8312\u81e8\u472b\u1883").intern())
                            .append(finder.getDepth())
                            .append(decode("\ub5f3\u7813").intern())
                            .toString()
            );
        }

        for (Object listener : listeners) {
        }
    }

    // True only when every child of the group is a TextView.
    private static boolean hasOnlyTextChildren(ViewGroup parent) {
        try {
            if (parent.getChildCount() == 0) {
                return false;
            }

            for (int i = 0; i < parent.getChildCount(); i++) {
                if (!(parent.getChildAt(i) instanceof TextView)) {
                    return false;
                }
            }

            return true;
        } catch (Throwable e) {
            LogUtils.LogError(decode("\u913e\u71ce\uf4cc\u90a8\u0d51\uad60\u8e46\u0fae\u1b13\u0259\u9a03\uc4e4\u2e1d\uf787\u4f29\u3f83\u9a03\uc4e4\uf4cc\u90a8\u1b13\u0259\u3a0c\ue05e").intern(), decode("\ua010\ube52\ue5bd\ubf1c\uaf29\u2102\ucaa1\ufe55\u41bf\uc4b2\u342b\ua709\u5b25\ua9f5\u1b13\u0259\u9a03\uc4e4\u5b25\ua9f5\u342b\ua709\uac6d\u11d9\u28af\u3e0f\ud3bb\uff88\ue59a\u315e\u014b\u4172\u080a\u8c0d\u0b8d\ud54a\u0301\u3242\u6955\u7dc0\u6d06\u7110\u2e1d\uf787\u19a0\u6502").intern());
            return false;
        }
    }

    /*package*/ static void addOverlay(TouchTracker tracker,
                                       ViewGroup vg,
                                       View.OnLayoutChangeListener listener) {
        if (null != vg
                && vg.findViewById(OverlayLayout.OVERLAY_ID) == null
                && !hasOnlyTextChildren(vg)) {

            final OverlayLayout overlay = new OverlayLayout(tracker, vg.getContext());
            synchronized (tracker) {
                tracker.overlays.put(overlay, new Object());
            }
            overlay.setId(OverlayLayout.OVERLAY_ID);

            Runnable mAddOverlayRunnable = new AddOverlayRunnable(tracker, vg, overlay, listener);

            try {
                mAddOverlayRunnable.run();
            } catch (Exception e) {
                // retry posting this to the main UI thread
                new Handler(Looper.getMainLooper())
                        .post(new SafeRetryRunnable(tracker, mAddOverlayRunnable));
            }
        }
    }

    // Decodes an obfuscated string two characters at a time; the first decoded char holds the length.
    private static String decode(String encoded) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        char[] output = new char[input.length];
        char[] pair = new char[2];
        for (int i = 0; i < input.length; i += 2) {
            pair[0] = input[i];
            pair[1] = input[i + 1];
            CharPermuter.decipher(pair, firstKey, secondKey, thirdKey, fourthKey);
            output[i] = pair[0];
            output[i + 1] = pair[1];
        }
        return new String(output, 1, output[0]);
    }
}
