/*
 * Turns each callback from an ad shown in a window view into a local event on the connector,
 * tagged with the integration key given at construction. Every method casts the untyped webView
 * and view arguments to WebView and View. It passes them, with the JSON and any extra value, to
 * AbstractAdsConnector.fireLocalEvent under the same event values the activity forwarder uses.
 */
package com.dralatec.traceback.attribution;

import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.IWindowViewAdListener;

import org.json.JSONObject;

final class WindowViewAdEventForwarder implements IWindowViewAdListener {
    private AbstractAdsConnector connector;
    private String integrationKey;

    WindowViewAdEventForwarder(AbstractAdsConnector connector, String integrationKey) {
        this.connector = connector;
        // Passed unchanged as the tag on every fireLocalEvent call from this forwarder.
        this.integrationKey = integrationKey;
    }

    @Override
    public final void onAdClicked(JSONObject eventJson, Object webView, Object extra, Object view) {
        // Here the last argument is a View rather than an Activity. A wrong type throws
        // ClassCastException, and null passes the cast.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_CLICKED, integrationKey, eventJson,
            (WebView) webView, extra, (View) view);
    }

    @Override
    public final void onAdClickedFromJs(JSONObject eventJson, Object webView, Object extra, Object view) {
        // Shares EVENT_INTG_AD_CLICKED with onAdClicked, so the event value alone does not mark a
        // JavaScript click.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_CLICKED, integrationKey, eventJson,
            (WebView) webView, extra, (View) view);
    }

    @Override
    public final void onAdClosed(JSONObject eventJson, Object webView, Object view) {
        // Callbacks without an extra value pass one argument fewer to fireLocalEvent.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_CLOSED, integrationKey, eventJson,
            (WebView) webView, (View) view);
    }

    @Override
    public final void onAdDisplayed(JSONObject eventJson, Object webView, Object view) {
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_DISPLAYED, integrationKey, eventJson,
            (WebView) webView, (View) view);
    }

    @Override
    public final void onAdDisplayedExtra(JSONObject eventJson, Object webView, Object view) {
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_AD_DISPLAYED_EXTRA, integrationKey, eventJson,
            (WebView) webView, (View) view);
    }

    @Override
    public final void onCustomEvent(JSONObject eventJson, Object webView, Object view) {
        // All custom events share EVENT_CUSTOM; only the JSON payload tells them apart.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_CUSTOM, integrationKey, eventJson, (WebView) webView,
            (View) view);
    }

    @Override
    public final void onViewAttached(JSONObject eventJson, Object webView, Object view) {
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_INTG_WEBVIEW_ATTACHED, integrationKey, eventJson,
            (WebView) webView, (View) view);
    }

    @Override
    public final void onWebChromeClientEvent(JSONObject eventJson, Object webView, Object extra, Object view) {
        // Chrome client events pass the extra value through uncast.
        AbstractAdsConnector.fireLocalEvent(connector, connector.EVENT_WEB_CHROME_CLIENT, integrationKey,
            eventJson, (WebView) webView, extra, (View) view);
    }
}
