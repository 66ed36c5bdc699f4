package com.dralatec.traceback.attribution;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Waits, on the layouts of an ad's view, for the WebViews of an ad shown before it had any: once
 * they are there, binds them to the ad and reports it displayed with them.
 */
final class WebViewWaiter<T> implements View.OnLayoutChangeListener {
    private final AbstractWebAdListener<T> owner;
    private final T ad;

    WebViewWaiter(AbstractWebAdListener<T> owner, T ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        List<WebView> webViews = new ArrayList<WebView>();
        owner.attachWebViews(ad, webViews);
        // No WebViews yet: stay registered and look again on the next layout.
        if (webViews.isEmpty()) {
            return;
        }
        // Removed before binding, so the ad is bound and reported displayed only once.
        view.removeOnLayoutChangeListener(this);
        owner.bindWebViews(ad, webViews);
        // An empty JSON object; the first WebView stands for the ad.
        owner.onAdDisplayed(new JSONObject(), webViews.get(0), ad);
    }
}
