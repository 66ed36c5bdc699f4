/*
 * Keeps three maps of ad entries (activity, window and view), keyed by a string built from fields
 * of each ad's JSON, and pushes the current session id into every entry. Each change to the maps
 * and to sessionId happens inside a runnable handed to MainThread2.runOnMainThread, so the public
 * methods return before the work runs. Adding either creates an entry with the current sessionId
 * or updates the existing one, then sets its listener. Clearing empties a map before releasing
 * each old entry.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IActivityAdListener;
import com.dralatec.traceback.IViewAdListener;
import com.dralatec.traceback.IWindowViewAdListener;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.ViewFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AdRegistry {

    private Map<String, ActivityAdEntry> activityAds;
    private Map<String, WindowAdEntry> windowAds;
    /**
     * Package-private so ViewAdTask can look up and insert view entries directly.
     */
    Map<String, ViewAdEntry> viewAds;

    /**
     * Stays null until the first updateAll runs, so entries added before that are built with a
     * null id and only get a real one from a later updateAll.
     */
    String sessionId;

    public AdRegistry() {
        this.activityAds = new HashMap<>();
        this.windowAds = new HashMap<>();
        this.viewAds = new HashMap<>();
    }

    /**
     * The id is read inside the runnable, so entries get the value getId() returns when the task
     * runs, not when this method is called.
     */
    public void updateAll(final SessionId sessionId) {
        final AdRegistry registry = this;
        MainThread2.runOnMainThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                registry.sessionId = sessionId.getId();

                // Refreshes activity entries first, then window entries, then view entries.
                for (ActivityAdEntry activityAd : registry.activityAds.values()) {
                    activityAd.update(registry.sessionId);
                }

                for (WindowAdEntry windowAd : registry.windowAds.values()) {
                    windowAd.update(registry.sessionId);
                }

                for (ViewAdEntry viewAd : registry.viewAds.values()) {
                    viewAd.update(registry.sessionId);
                }
            }
        });
    }

    public void addActivityAd(final JSONObject object, final IActivityAdListener listener, final ActivityLifecycleAdapter lifecycle) {
        final AdRegistry registry = this;
        MainThread2.runOnMainThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                String key = buildAdKey(object);

                // A second ad whose key matches an existing one updates that entry in place, and
                // its listener and lifecycle replace the earlier ones.
                ActivityAdEntry ade = registry.activityAds.get(key);
                if (ade == null) {
                    ade = new ActivityAdEntry(registry.sessionId, object);
                    registry.activityAds.put(key, ade);
                } else {
                    ade.update(registry.sessionId, object);
                }

                ade.setListener(listener);
                ade.setLifecycle(lifecycle);
            }
        });
    }

    public void clearActivityAds() {
        final AdRegistry registry = this;
        MainThread2.runOnMainThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                // The snapshot is taken first because values() is a live view, and after clear()
                // it would leave nothing to detach.
                List<ActivityAdEntry> copy = new ArrayList<>(registry.activityAds.values());
                registry.activityAds.clear();
                for (ActivityAdEntry entry : copy) {
                    // Activity entries are detached from the ActivityTracker singleton.
                    ActivityTracker.getInstance().removeListener(entry);
                }
            }
        });
    }

    public void addWindowAd(final JSONObject object, final IWindowViewAdListener listener) {
        final AdRegistry registry = this;
        MainThread2.runOnMainThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                String key = buildAdKey(object);

                WindowAdEntry wde = registry.windowAds.get(key);
                if (wde == null) {
                    wde = new WindowAdEntry(registry.sessionId, object);
                    registry.windowAds.put(key, wde);
                } else {
                    wde.update(registry.sessionId, object);
                }

                wde.setListener(listener);
            }
        });
    }

    public void clearWindowAds() {
        final AdRegistry registry = this;
        MainThread2.runOnMainThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                List<WindowAdEntry> copy = new ArrayList<>(registry.windowAds.values());
                registry.windowAds.clear();
                for (WindowAdEntry entry : copy) {
                    // Window entries are detached from the ViewTracker singleton instead.
                    ViewTracker.getInstance().removeListener(entry);
                }
            }
        });
    }

    /**
     * The lookup, create or update work is done by ViewAdTask against viewAds and sessionId.
     */
    public void addViewAd(final JSONObject json, final IViewAdListener listener, final ViewFilter filter) {
        MainThread2.runOnMainThread(new ViewAdTask(this, json, filter, listener));
    }

    public void clearViewAds() {
        final AdRegistry registry = this;
        MainThread2.runOnMainThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                List<ViewAdEntry> copy = new ArrayList<>(registry.viewAds.values());
                registry.viewAds.clear();
                for (ViewAdEntry entry : copy) {
                    // View entries are destroyed directly rather than detached from a tracker.
                    entry.destroy();
                }
            }
        });
    }

    public void addUnfilteredViewAd(final JSONObject json, final IViewAdListener listener) {
        // Same as addViewAd but with a null filter, which ViewAdTask passes unchanged to the
        // entry.
        MainThread2.runOnMainThread(new ViewAdTask(this, json, null, listener));
    }

    // Builds the map key identifying an ad from several of its JSON fields.
    static String buildAdKey(JSONObject object) {
        // Four fields are read with optString, so a missing field adds nothing. A fixed separator
        // follows only the first field, and the other three are joined directly.
        return new StringBuilder()
                .append(object.optString(decodeString(new int[]{1106205497, -1058411084, 116675888, -54727282,
                        -728231060, -58054663, -1726298545, -89565526}, 14).intern()))
                .append(decodeString(new int[]{-697294208, -1925189840}, 1).intern())
                .append(object.optString(decodeString(new int[]{-1672719416, -1394913136, 815141111, 1350450559,
                        -2088228460, -1736814238, 856445485, -1050740607}, 14).intern()))
                .append(object.optString(decodeString(new int[]{-1831663960, -811611191, -97197747, 64795216,
                        -214454826, -2021794937, 832160729, -1961471876}, 13).intern()))
                .append(object.optString(decodeString(new int[]{717634126, -763898866, 1052384020, 1136814066,
                        1998004599, -899528301, 993574190, 1201233676}, 15).intern())).toString();
    }

    static int opCounterA = 0;
    static int opCounterB = 1;

    /**
     * Shared key material for decodeString. Each call works on a clone, so the static array stays
     * unchanged whatever process does to its argument.
     */
    private static int[] keyTable =
            {-1249193418, 2036315258, 611699010, -521732879,
                    -1251290132, 644083544, 343075218, 1100620449,
                    -1366495297, 610720928, 359080436, -1880667477,
                    342149139, 1896365810, 1194856822, 1053579993,
                    -1149334128, 1189376516};

    /**
     * Turns each pair of ints into four chars, runs them through CharBlockCipher.process, and
     * keeps the first count chars. buildIds must have even length, or buildIds[i + 1] is out of
     * bounds, and count must not exceed twice that length.
     */
    static String decodeString(final int[] buildIds, final int count) {
        char[] v1 = new char[4];
        char[] v2 = new char[buildIds.length << 1];
        int[] keys = keyTable.clone();
        for (int i = 0; i < buildIds.length; i += 2) {
            // The high and low 16 bits of each int become two chars, for example 0x00410042 gives
            // 0x0041 then 0x0042. The char cast drops any sign bits from the shift.
            v1[0] = (char) (buildIds[i] >> 16);
            v1[1] = (char) buildIds[i];
            v1[2] = (char) (buildIds[i + 1] >> 16);
            v1[3] = (char) buildIds[i + 1];

            CharBlockCipher.process(v1, keys, false);

            // i advances by 2, so the output slot is i << 1: i = 0 fills 0 to 3, and i = 2 fills 4
            // to 7.
            v2[i << 1] = v1[0];
            v2[(i << 1) + 1] = v1[1];
            v2[(i << 1) + 2] = v1[2];
            v2[(i << 1) + 3] = v1[3];
        }
        // With 8 ints the buffer holds 16 chars, and count 14 keeps the first 14.
        return new String(v2, 0, count);
    }
}
