/*
 * Splits each callback from an ad shown in an activity between two listeners. The primary listener
 * is called directly on the calling thread. Then a task carrying the secondary listener and the
 * same arguments goes to the connector's runOnConnectorThread. Every method follows the same
 * steps: cast the untyped webView and activity, call the primary, build a fresh event-specific
 * relay as an inner instance of the connector, and wrap it with the secondary listener in a
 * matching task. The primary call comes first, so an exception it throws ends the method before
 * the secondary listener is scheduled.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.IActivityAdListener;

import org.json.JSONObject;

final class ActivityAdListenerFanout implements IActivityAdListener {
    private AbstractAdsConnector connector;
    /**
     * Receives every callback first, synchronously, with the already-cast arguments.
     */
    private IActivityAdListener primaryListener;
    /**
     * Never called directly here; it is only handed to the tasks given to the connector.
     */
    private IActivityAdListener secondaryListener;

    ActivityAdListenerFanout(AbstractAdsConnector connector, IActivityAdListener primaryListener,
        IActivityAdListener secondaryListener) {
        this.connector = connector;
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
    }

    @Override
    public final void onAdClicked(
        JSONObject eventJson,
        Object webView,
        Object extra,
        Object activity) {
        // Casting once up front means a wrong argument type fails with ClassCastException before
        // either listener is called. Both listeners then receive the same typed values.
        WebView _webView = (WebView) webView;
        Activity _activity = (Activity) activity;
        primaryListener.onAdClicked(eventJson, _webView, extra, _activity);
        // A new relay is made for every callback and bound to this connector through its inner
        // class, so no relay is shared between events.
        AbstractAdsConnector.AdClickedRelay _relay = connector.new AdClickedRelay<>();
        // When the secondary listener actually runs is up to runOnConnectorThread. It may see the
        // event after the primary has already returned.
        connector.runOnConnectorThread(
            new AdClickedTask(_relay, secondaryListener, eventJson, _webView, extra, _activity));
    }

    @Override
    public final void onAdClickedFromJs(
        JSONObject eventJson,
        Object webView,
        Object extra,
        Object activity) {
        WebView _webView = (WebView) webView;
        Activity _activity = (Activity) activity;
        // Unlike the direct event forwarder, the JavaScript click keeps its own relay and task
        // here, so the two click paths stay distinct for the secondary listener.
        primaryListener.onAdClickedFromJs(eventJson, _webView, extra, _activity);
        AbstractAdsConnector.AdClickedFromJsRelay _relay = connector.new AdClickedFromJsRelay<>();
        connector.runOnConnectorThread(
            new AdClickedFromJsTask(_relay, secondaryListener, eventJson, _webView, extra, _activity));
    }

    @Override
    public final void onAdClosed(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        WebView _webView = (WebView) webView;
        Activity _activity = (Activity) activity;
        // Callbacks without an extra value build tasks with one argument fewer; the order of steps
        // is unchanged.
        primaryListener.onAdClosed(eventJson, _webView, _activity);
        AbstractAdsConnector.AdClosedRelay _relay = connector.new AdClosedRelay<>();
        connector.runOnConnectorThread(
            new AdClosedTask(_relay, secondaryListener, eventJson, _webView, _activity));
    }

    @Override
    public final void onAdDisplayed(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        WebView _webView = (WebView) webView;
        Activity _activity = (Activity) activity;
        primaryListener.onAdDisplayed(eventJson, _webView, _activity);
        AbstractAdsConnector.AdDisplayedRelay _relay = connector.new AdDisplayedRelay<>();
        connector.runOnConnectorThread(
            new AdDisplayedTask(_relay, secondaryListener, eventJson, _webView, _activity));
    }

    @Override
    public final void onAdDisplayedExtra(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        WebView _webView = (WebView) webView;
        Activity _activity = (Activity) activity;
        primaryListener.onAdDisplayedExtra(eventJson, _webView, _activity);
        AbstractAdsConnector.AdDisplayedExtraRelay _relay = connector.new AdDisplayedExtraRelay<>();
        connector.runOnConnectorThread(
            new AdDisplayedExtraTask(_relay, secondaryListener, eventJson, _webView, _activity));
    }

    @Override
    public final void onCustomEvent(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        WebView _webView = (WebView) webView;
        Activity _activity = (Activity) activity;
        primaryListener.onCustomEvent(eventJson, _webView, _activity);
        // Custom events follow the same order, primary first and then the scheduled secondary.
        AbstractAdsConnector.CustomEventRelay _relay = connector.new CustomEventRelay<>();
        connector.runOnConnectorThread(
            new CustomEventTask(_relay, secondaryListener, eventJson, _webView, _activity));
    }

    @Override
    public final void onViewAttached(
        JSONObject eventJson,
        Object webView,
        Object activity) {
        WebView _webView = (WebView) webView;
        Activity _activity = (Activity) activity;
        primaryListener.onViewAttached(eventJson, _webView, _activity);
        AbstractAdsConnector.ViewAttachedRelay _relay = connector.new ViewAttachedRelay<>();
        connector.runOnConnectorThread(
            new ViewAttachedTask(_relay, secondaryListener, eventJson, _webView, _activity));
    }

    @Override
    public final void onWebChromeClientEvent(
        JSONObject eventJson,
        Object webView,
        Object extra,
        Object activity) {
        WebView _webView = (WebView) webView;
        Activity _activity = (Activity) activity;
        // The extra value reaches both listeners exactly as received, without a cast.
        primaryListener.onWebChromeClientEvent(eventJson, _webView, extra, _activity);
        AbstractAdsConnector.WebChromeEventRelay _relay = connector.new WebChromeEventRelay<>();
        connector.runOnConnectorThread(
            new WebChromeEventTask(_relay, secondaryListener, eventJson, _webView, extra, _activity));
    }
}
