/*
 * Splits each callback from an ad shown in a window view between two listeners. The primary is
 * called directly on the calling thread. Then a task holding the secondary listener, a fresh
 * event-specific relay bound to the connector, and the same arguments goes to
 * runOnConnectorThread. The casts to WebView and View happen before either call, so a wrong
 * argument type reaches neither listener. An exception from the primary ends the method before the
 * secondary is scheduled.
 */
package com.dralatec.traceback.attribution;

import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.IWindowViewAdListener;

import org.json.JSONObject;

final class WindowViewAdListenerFanout implements IWindowViewAdListener {
    private AbstractAdsConnector connector;
    /**
     * Receives every callback first, synchronously, with the already-cast arguments.
     */
    private IWindowViewAdListener primaryListener;
    /**
     * Only handed to the scheduled tasks, never called directly here.
     */
    private IWindowViewAdListener secondaryListener;

    WindowViewAdListenerFanout(AbstractAdsConnector connector, IWindowViewAdListener primaryListener,
        IWindowViewAdListener secondaryListener) {
        this.connector = connector;
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
    }

    @Override
    public final void onAdClicked(JSONObject eventJson, Object webView, Object extra, Object view) {
        WebView _webView = (WebView) webView;
        View _view = (View) view;
        primaryListener.onAdClicked(eventJson, _webView, extra, _view);
        // A new relay is created for every callback through the connector's inner class; relays
        // are not shared between events.
        AbstractAdsConnector.AdClickedRelay _relay = connector.new AdClickedRelay<>();
        // When the secondary runs depends on runOnConnectorThread. It may see the event after the
        // primary has returned.
        connector.runOnConnectorThread(
            new AdClickedTask(_relay, secondaryListener, eventJson, _webView, extra, _view));
    }

    @Override
    public final void onAdClickedFromJs(JSONObject eventJson, Object webView, Object extra, Object view) {
        WebView _webView = (WebView) webView;
        View _view = (View) view;
        // The JavaScript click keeps its own relay and task, so the secondary listener still sees
        // it as a separate callback.
        primaryListener.onAdClickedFromJs(eventJson, _webView, extra, _view);
        AbstractAdsConnector.AdClickedFromJsRelay _relay = connector.new AdClickedFromJsRelay<>();
        connector.runOnConnectorThread(
            new AdClickedFromJsTask(_relay, secondaryListener, eventJson, _webView, extra, _view));
    }

    @Override
    public final void onAdClosed(JSONObject eventJson, Object webView, Object view) {
        WebView _webView = (WebView) webView;
        View _view = (View) view;
        // Callbacks without an extra value build tasks with one argument fewer, in the same order
        // of steps.
        primaryListener.onAdClosed(eventJson, _webView, _view);
        AbstractAdsConnector.AdClosedRelay _relay = connector.new AdClosedRelay<>();
        connector.runOnConnectorThread(
            new AdClosedTask(_relay, secondaryListener, eventJson, _webView, _view));
    }

    @Override
    public final void onAdDisplayed(JSONObject eventJson, Object webView, Object view) {
        WebView _webView = (WebView) webView;
        View _view = (View) view;
        primaryListener.onAdDisplayed(eventJson, _webView, _view);
        AbstractAdsConnector.AdDisplayedRelay _relay = connector.new AdDisplayedRelay<>();
        connector.runOnConnectorThread(
            new AdDisplayedTask(_relay, secondaryListener, eventJson, _webView, _view));
    }

    @Override
    public final void onAdDisplayedExtra(JSONObject eventJson, Object webView, Object view) {
        WebView _webView = (WebView) webView;
        View _view = (View) view;
        primaryListener.onAdDisplayedExtra(eventJson, _webView, _view);
        AbstractAdsConnector.AdDisplayedExtraRelay _relay = connector.new AdDisplayedExtraRelay<>();
        connector.runOnConnectorThread(
            new AdDisplayedExtraTask(_relay, secondaryListener, eventJson, _webView, _view));
    }

    @Override
    public final void onCustomEvent(JSONObject eventJson, Object webView, Object view) {
        WebView _webView = (WebView) webView;
        View _view = (View) view;
        primaryListener.onCustomEvent(eventJson, _webView, _view);
        AbstractAdsConnector.CustomEventRelay _relay = connector.new CustomEventRelay<>();
        connector.runOnConnectorThread(
            new CustomEventTask(_relay, secondaryListener, eventJson, _webView, _view));
    }

    @Override
    public final void onViewAttached(JSONObject eventJson, Object webView, Object view) {
        WebView _webView = (WebView) webView;
        View _view = (View) view;
        primaryListener.onViewAttached(eventJson, _webView, _view);
        AbstractAdsConnector.ViewAttachedRelay _relay = connector.new ViewAttachedRelay<>();
        connector.runOnConnectorThread(
            new ViewAttachedTask(_relay, secondaryListener, eventJson, _webView, _view));
    }

    @Override
    public final void onWebChromeClientEvent(JSONObject eventJson, Object webView, Object extra, Object view) {
        WebView _webView = (WebView) webView;
        View _view = (View) view;
        // The extra value reaches both listeners exactly as received.
        primaryListener.onWebChromeClientEvent(eventJson, _webView, extra, _view);
        AbstractAdsConnector.WebChromeEventRelay _relay = connector.new WebChromeEventRelay<>();
        connector.runOnConnectorThread(
            new WebChromeEventTask(_relay, secondaryListener, eventJson, _webView, extra, _view));
    }
}
