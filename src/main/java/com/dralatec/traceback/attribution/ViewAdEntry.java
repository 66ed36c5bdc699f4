/*
 * Finds the views of one ad in activity windows and reports them, along with events from the ad's
 * web views, to a listener. Once setListener registers the entry with the view tracker, each new
 * window gets a layout listener that rescans it with findAdViews on every layout. A matching view
 * not seen before goes to both the listener and the web-ad listener. Events about a WebView are
 * passed on with the ad view that contains it, and update changes the session id or descriptor
 * used from then on.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.IViewAdListener;
import com.dralatec.traceback.ViewAdListener;
import com.dralatec.traceback.ViewFilter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A view ad: the views whose class is the descriptor's "adViewClassName" (and that its filter
 * accepts), looked for in each activity window whenever that window is laid out. The listener
 * hears each such view once, attached, with the Activity that shows it.
 */
final class ViewAdEntry implements ViewListener {
    private String sessionId;
    private JSONObject json;
    private ViewFilter filter;
    private IViewAdListener listener;
    private final LayoutHost host = new LayoutHost(this);
    /**
     * Weak keys let a window or ad view that is gone be collected without being removed here; the
     * Boolean values are only markers.
     */
    private final Map<View, Boolean> roots = new WeakHashMap<>();
    private final Map<View, Boolean> adViews = new WeakHashMap<>();
    private final EntryWebAdListener<View> web = new EntryWebAdListener<>(false);

    ViewAdEntry(String sessionId, JSONObject json, ViewFilter filter) {
        update(sessionId, json, filter);
    }

    void update(String sessionId) {
        this.sessionId = sessionId;
    }

    void update(String sessionId, JSONObject json, ViewFilter filter) {
        this.sessionId = sessionId;
        this.json = json;
        this.filter = filter;
        web.options.setAdType(json.optString(StringTable.text36)); // the descriptor's "adtype"
    }

    void setListener(IViewAdListener listener) {
        // The entry registers with the view tracker below only when no listener was set before, so
        // a later call just swaps the listener.
        boolean first = this.listener == null;
        this.listener = listener;
        web.entryListener = new WebViewListenerForwarder(this);
        // the web ad's own display and close, tagged with the ad view
        web.setListener(new ViewAdListener() {
            @Override
            public void onAdDisplayed(JSONObject adJson, Object webView, Object adView) {
                listener.onAdDisplayed(adJson, adView, activityOf((View) adView));
            }

            @Override
            public void onAdDisplayedExtra(JSONObject adJson, Object webView, Object adView) {
                listener.onAdDisplayedExtra(adJson, adView, activityOf((View) adView));
            }

            @Override
            public void onAdClosed(JSONObject adJson, Object webView, Object adView) {
                listener.onAdClosed(adJson, adView, activityOf((View) adView));
            }
        });
        if (first) {
            ViewTracker.getInstance().addListener(this);
        }
    }

    /**
     * Iterates over a copy because onViewDetached removes entries from roots during the loop.
     */
    void destroy() {
        ViewTracker.getInstance().removeListener(this);
        for (View root : new ArrayList<>(roots.keySet())) {
            onViewDetached(root);
        }
    }

    @Override
    public void onViewAttached(View root) {
        // put returns null only for a window not yet tracked, so the layout listener is added and
        // the first scan runs once per window.
        if (roots.put(root, Boolean.TRUE) == null) {
            root.addOnLayoutChangeListener(host.forwarder);
            findAdViews(root);
        }
    }

    @Override
    public void onViewDetached(View root) {
        // A detach of an unknown or already removed window changes nothing.
        if (roots.remove(root) != null) {
            root.removeOnLayoutChangeListener(host.forwarder);
        }
    }

    private void findAdViews(View root) {
        // The class name is read on every scan, so a descriptor given to update applies from the
        // next layout on.
        String className = json.optString("adViewClassName");
        List<View> views = new ArrayList<>();
        ViewFinder.searchViewTree(root, View.class, className, false, false, null, views);
        for (View view : views) {
            // Only an exact class name counts, so a subclass of the ad view class is skipped, and
            // adViews makes each view reported once while it lives.
            if (view.getClass().getName().equals(className) && !adViews.containsKey(view)
                    && (filter == null || filter.accept(view))) {
                adViews.put(view, Boolean.TRUE);
                // Each of the two calls gets its own descriptor carrying the current session id.
                listener.onViewAttached(withSession(json, sessionId), view, activityOf(view));
                web.showAd(withSession(json, sessionId), view, null);
            }
        }
    }

    // The ad view that holds a WebView of the ad (the WebView itself when it is the ad view)
    private View adViewOf(WebView webView) {
        View view = webView;
        // Walks up the parents; for a WebView inside a FrameLayout that is a known ad view, the
        // loop stops at that FrameLayout.
        while (view != null && !adViews.containsKey(view)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // When no ancestor is a known ad view, the loop ends at null and the WebView itself is
        // used.
        return view != null ? view : webView;
    }

    void onAdClicked(JSONObject adJson, WebView webView, Object extra, Activity activity) {
        listener.onAdClicked(adJson, adViewOf(webView), extra, activity);
    }

    void onAdClickedFromJs(JSONObject adJson, WebView webView, Object extra, Activity activity) {
        listener.onAdClickedFromJs(adJson, adViewOf(webView), extra, activity);
    }

    void onAdClosed(JSONObject adJson, WebView webView, Activity activity) {
        listener.onAdClosed(adJson, adViewOf(webView), activity);
    }

    void onAdDisplayed(JSONObject adJson, WebView webView, Activity activity) {
        listener.onAdDisplayed(adJson, adViewOf(webView), activity);
    }

    void onAdDisplayedExtra(JSONObject adJson, WebView webView, Activity activity) {
        listener.onAdDisplayedExtra(adJson, adViewOf(webView), activity);
    }

    void onCustomEvent(JSONObject adJson, WebView webView, Activity activity) {
        listener.onCustomEvent(adJson, adViewOf(webView), activity);
    }

    void onViewAttached(JSONObject adJson, WebView webView, Activity activity) {
        listener.onViewAttached(adJson, adViewOf(webView), activity);
    }

    void onWebChromeClientEvent(JSONObject adJson, WebView webView, Object extra, Activity activity) {
        listener.onWebChromeClientEvent(adJson, adViewOf(webView), extra, activity);
    }

    /** A copy of an ad's descriptor with the SDK's session id under "sid", once the agent gave one. */
    static JSONObject withSession(JSONObject json, String sessionId) {
        JSONObject copy = JsonHelper.copy(json);
        try {
            // putOpt does nothing when sessionId is null, so no "sid" is added before a session id
            // is known.
            copy.putOpt("sid", sessionId);
        } catch (JSONException e) {
            // a String value is always accepted
        }
        return copy;
    }

    private static Activity activityOf(View view) {
        Context context = view.getContext();
        // Unwraps wrapper contexts until an Activity turns up; if the chain has none, the result
        // is null, and the listener receives that null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Looks for new ad views in a window when it is laid out again. */
    static final class LayoutHost {
        private final ViewAdEntry entry;
        final LayoutChangeForwarder forwarder = new LayoutChangeForwarder(this);

        LayoutHost(ViewAdEntry entry) {
            this.entry = entry;
        }

        /**
         * Called for a window's layout change, so each new layout is searched again for ad views.
         */
        static void findAdViews(LayoutHost host, View root) {
            host.entry.findAdViews(root);
        }
    }
}
