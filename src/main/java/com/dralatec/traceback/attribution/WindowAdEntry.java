package com.dralatec.traceback.attribution;

import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.IWindowViewAdListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A window ad: the windows that hold a view whose class is the descriptor's "viewClassName".
 * When such a window is attached, the listener hears each of its WebViews, attached, with the
 * window's root view.
 */
final class WindowAdEntry implements ViewListener {
    private String sessionId;
    private JSONObject json;
    private IWindowViewAdListener listener;
    private final EntryWebAdListener<View> web = new EntryWebAdListener<>(true);

    WindowAdEntry(String sessionId, JSONObject json) {
        update(sessionId, json);
    }

    void update(String sessionId) {
        this.sessionId = sessionId;
    }

    void update(String sessionId, JSONObject json) {
        this.sessionId = sessionId;
        this.json = json;
        web.options.setAdType(json.optString(StringTable.text36)); // the descriptor's "adtype"
    }

    void setListener(IWindowViewAdListener listener) {
        boolean first = this.listener == null;
        this.listener = listener;
        web.entryListener = listener;
        web.setListener(listener); // the web ad's own display and close
        if (first) {
            ViewTracker.getInstance().addListener(this);
        }
    }

    @Override
    public void onViewAttached(View root) {
        // Nothing records windows already seen, so a window attached twice is reported twice.
        String className = json.optString("viewClassName");
        List<View> views = new ArrayList<>();
        ViewFinder.searchViewTree(root, View.class, className, false, true, null, views);
        for (View view : views) {
            // An exact class match qualifies the window; then every WebView in the whole root is
            // reported, not just those inside that view.
            if (view.getClass().getName().equals(className)) {
                List<WebView> webViews = new ArrayList<>();
                ViewFinder.searchViewTree(root, WebView.class, null, false, true, null, webViews);
                for (WebView webView : webViews) {
                    listener.onViewAttached(ViewAdEntry.withSession(json, sessionId), webView, root);
                }
                web.showAd(ViewAdEntry.withSession(json, sessionId), root, null);
                // Stops at the first match, so a window with several matching views is reported
                // once.
                return;
            }
        }
    }

    @Override
    public void onViewDetached(View root) {
    }
}
