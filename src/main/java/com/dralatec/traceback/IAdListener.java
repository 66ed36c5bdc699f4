package com.dralatec.traceback;

import org.json.JSONObject;

/**
 * Hears the events of one kind of ad: {@code K} is the view that shows it (a View or a WebView),
 * {@code T} what holds that view (its Activity or its window's root View).
 */
public interface IAdListener<K, T> {
    /**
     * Every method gets the ad's descriptor JSON. ActivityAdListener implements them all as
     * no-ops, so a listener can override only some.
     */
    void onAdDisplayed(JSONObject adJson, K view, T holder);

    void onAdDisplayedExtra(JSONObject adJson, K view, T holder);

    void onAdClickedFromJs(JSONObject adJson, K view, Object extra, T holder);

    void onAdClicked(JSONObject adJson, K view, Object extra, T holder);

    void onAdClosed(JSONObject adJson, K view, T holder);

    void onViewAttached(JSONObject adJson, K view, T holder);

    void onWebChromeClientEvent(JSONObject adJson, K view, Object extra, T holder);

    void onCustomEvent(JSONObject adJson, K view, T holder);
}
