/*
 * Implements every IActivityAdListener callback as an empty method, so it can stand in where no
 * listener is given, or be subclassed to override only the events a caller needs.
 */
package com.dralatec.traceback;

import org.json.JSONObject;

/**
 * A activity ad listener that does nothing: the default for a listener not given.
 */
public class ActivityAdListener implements IActivityAdListener {
    /**
     * Each method returns at once without reading its arguments, so null views, extras or holders
     * are accepted.
     */
    @Override
    public void onAdDisplayed(JSONObject adJson, Object view, Object holder) {
    }

    @Override
    public void onAdDisplayedExtra(JSONObject adJson, Object view, Object holder) {
    }

    @Override
    public void onAdClickedFromJs(JSONObject adJson, Object view, Object extra, Object holder) {
    }

    @Override
    public void onAdClicked(JSONObject adJson, Object view, Object extra, Object holder) {
    }

    @Override
    public void onAdClosed(JSONObject adJson, Object view, Object holder) {
    }

    @Override
    public void onViewAttached(JSONObject adJson, Object view, Object holder) {
    }

    @Override
    public void onWebChromeClientEvent(JSONObject adJson, Object view, Object extra, Object holder) {
    }

    @Override
    public void onCustomEvent(JSONObject adJson, Object view, Object holder) {
    }
}
