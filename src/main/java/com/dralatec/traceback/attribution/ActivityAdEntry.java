/*
 * Tracks one activity-ad descriptor and registers itself with ActivityTracker when built. When an
 * activity of the matching class resumes, it forwards the resume to the lifecycle adapter, then
 * searches the window's view tree for WebViews. It tells the listener once about each new WebView,
 * then calls showAd on the web helper. Pauses of matching activities go to the lifecycle adapter.
 * setListener and setLifecycle must both be called before such an activity resumes, because
 * onActivityResumed uses both without a null check.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.IActivityAdListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An activity ad: the activities whose class is the descriptor's "adActivityName". Their resume
 * and pause go to the lifecycle listener; the listener hears each of their WebViews once,
 * attached, when the activity resumes.
 */
final class ActivityAdEntry extends ActivityLifecycleAdapter {
    private String sessionId;
    private JSONObject json;
    private IActivityAdListener listener;
    private ActivityLifecycleAdapter lifecycle;
    /**
     * Weak keys keep the set of WebViews already reported without holding views alive; a view is
     * dropped once it is collected.
     */
    private final Map<View, Boolean> webViews = new WeakHashMap<>();
    private final EntryWebAdListener<Activity> web = new EntryWebAdListener<>(false);

    ActivityAdEntry(String sessionId, JSONObject json) {
        update(sessionId, json);
        // ActivityTracker ignores a listener it already holds, so each entry is added at most
        // once.
        ActivityTracker.getInstance().addListener(this);
    }

    /**
     * Changes only the session and keeps the current descriptor and ad type.
     */
    void update(String sessionId) {
        this.sessionId = sessionId;
    }

    void update(String sessionId, JSONObject json) {
        this.sessionId = sessionId;
        this.json = json;
        web.options.setAdType(json.optString(StringTable.text36)); // the descriptor's "adtype"
    }

    void setListener(IActivityAdListener listener) {
        this.listener = listener;
        web.entryListener = listener;
        web.setListener(listener); // the web ad's own display and close
    }

    void setLifecycle(ActivityLifecycleAdapter lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * An exact class-name match: a subclass of the named activity is not treated as the ad.
     */
    private boolean isAd(Activity activity) {
        return activity.getClass().getName().equals(json.optString("adActivityName"));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!isAd(activity)) {
            return;
        }
        lifecycle.onActivityResumed(activity);
        List<WebView> found = new ArrayList<>();
        ViewFinder.searchViewTree(activity.getWindow().getDecorView(), WebView.class, null, false, true, null, found);
        for (WebView webView : found) {
            // put returns null only the first time a view is added, so a WebView found again on a
            // later resume is not reported twice.
            if (webViews.put(webView, Boolean.TRUE) == null) {
                listener.onViewAttached(ViewAdEntry.withSession(json, sessionId), webView, activity);
            }
        }
        // Runs on every resume of an ad activity, after any onViewAttached calls for that pass.
        web.showAd(ViewAdEntry.withSession(json, sessionId), activity, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isAd(activity)) {
            lifecycle.onActivityPaused(activity);
        }
    }
}
