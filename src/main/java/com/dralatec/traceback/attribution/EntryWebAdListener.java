package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.IAdListener;

import java.util.List;

/**
 * The web side of an ad entry: ties each ad the entry sees (an ad view, an ad activity or a
 * window's root view) to the WebViews in it. Their events go to the entry's listener with the
 * Activity that shows them, or for a window ad with the window's root view.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class EntryWebAdListener<T> extends AbstractWebAdListener<T> {
    private final boolean window;
    // Must be set before createListener is called; until then createListener returns null.
    IAdListener entryListener;

    EntryWebAdListener(boolean window) {
        this.window = window;
        // a state per ad, keyed by its first WebView; page commits are clicks once the ad's type is set
        options.setKeyedByView(true).setAttachToView(true).setTrackEvents(true).setCheckTag(true);
    }

    @Override
    IAdListener<WebView, T> createListener() {
        return entryListener;
    }

    @Override
    AdState createState() {
        // A window ad's state looks for the root view; any other ad's state looks for an Activity.
        return window ? new RootViewFinder() : new ActivityFinder();
    }

    @Override
    View findView(T ad) {
        // Any ad that is not an Activity must be a View, or this cast throws.
        return ad instanceof Activity ? ((Activity) ad).getWindow().getDecorView() : (View) ad;
    }

    // The WebViews of the ad: its view itself when that is one, and those inside it
    @Override
    void attachWebViews(T ad, List<WebView> webViews) {
        View view = findView(ad);
        if (view instanceof WebView) {
            webViews.add((WebView) view);
        }
        ViewFinder.searchViewTree(view, WebView.class, null, false, true, null, webViews);
    }
}
