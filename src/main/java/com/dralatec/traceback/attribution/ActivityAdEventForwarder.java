/*
 * Turns each callback from an ad shown in an activity into a local event on the connector. Each
 * event is tagged with the integration key given at construction. Every method casts the untyped
 * webView and activity arguments to WebView and Activity. It then passes them, with the event JSON
 * and any extra value, to AbstractAdsConnector.fireLocalEvent under one event value per callback.
 * Neither field is reassigned after construction, so one instance can take every callback for one
 * integration.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.IActivityAdListener;

import org.json.JSONObject;

final class ActivityAdEventForwarder implements IActivityAdListener {
    private AbstractAdsConnector connector;
    /**
     * Passed unchanged as the tag on every fireLocalEvent call from this forwarder.
     */
    private String integrationKey;

    ActivityAdEventForwarder(AbstractAdsConnector connector, String integrationKey) {
        this.connector = connector;
        this.integrationKey = integrationKey;
    }

    @Override
    public final void onAdClicked(
        JSONObject eventJson,
        Object webView,
        Object extra,
        Object activity) {
        // A webView that is not a WebView, or an activity that is not an Activity, throws
        // ClassCastException here. A null passes both casts. The extra value goes through uncast,
        // so fireLocalEvent is called with the longer argument list.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_CLICKED, integrationKey, eventJson,
            (WebView) webView, extra, (Activity) activity);
    }

    @Override
    public final void onAdClickedFromJs(
        JSONObject eventJson,
        Object webView,
        Object extra,
        Object activity) {
        // Uses the same event value as onAdClicked. Listeners therefore cannot tell a click
        // reported from JavaScript from a direct click by the event value alone.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_CLICKED, integrationKey, eventJson,
            (WebView) webView, extra, (Activity) activity);
    }

    @Override
    public final void onAdClosed(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        // Callbacks without an extra value pass one argument fewer to fireLocalEvent; otherwise
        // the path matches the click callbacks.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_CLOSED, integrationKey, eventJson,
            (WebView) webView, (Activity) activity);
    }

    @Override
    public final void onAdDisplayed(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_DISPLAYED, integrationKey, eventJson,
            (WebView) webView, (Activity) activity);
    }

    @Override
    public final void onAdDisplayedExtra(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        // Gets its own event value, separate from onAdDisplayed, even though the arguments have
        // the same shape.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_DISPLAYED_EXTRA, integrationKey, eventJson,
            (WebView) webView, (Activity) activity);
    }

    @Override
    public final void onCustomEvent(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        // All custom events share EVENT_CUSTOM, so only the JSON payload tells them apart.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_CUSTOM, integrationKey, eventJson, (WebView) webView,
            (Activity) activity);
    }

    @Override
    public final void onViewAttached(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_WEBVIEW_ATTACHED, integrationKey, eventJson,
            (WebView) webView, (Activity) activity);
    }

    @Override
    public final void onWebChromeClientEvent(
        JSONObject eventJson,
        Object webView,
        Object extra,
        Object activity) {
        // Chrome client events carry the extra value, like the click callbacks.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_WEB_CHROME_CLIENT, integrationKey,
            eventJson, (WebView) webView, extra, (Activity) activity);
    }
}
