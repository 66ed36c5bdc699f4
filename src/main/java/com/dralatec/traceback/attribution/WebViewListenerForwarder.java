/*
 * Adapts the Object-typed IWebViewAdListener callbacks to a ViewAdEntry, forwarding each call with
 * its arguments in the same order. The webView argument is cast to WebView and the last argument
 * to Activity. A value of any other type throws ClassCastException, while null passes through. The
 * extras and any extra object are passed on unchanged.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.IWebViewAdListener;

import org.json.JSONObject;

final class WebViewListenerForwarder implements IWebViewAdListener
{
    /**
     * Receives every callback; it is set once in the constructor and never replaced.
     */
    private ViewAdEntry adEntry;
    
    WebViewListenerForwarder(ViewAdEntry adEntry) {
        this.adEntry = adEntry;
    }
    
    @Override
    public final void onAdClicked(final JSONObject extras, final Object webView, final Object extra, final Object metadata) {
        // The click and chrome-client variants carry an extra argument between the WebView and the
        // Activity, and it is forwarded as it is.
        this.adEntry.onAdClicked(extras, (WebView)webView, extra, (Activity)metadata);
    }
    
    @Override
    public final void onAdClickedFromJs(final JSONObject extras, final Object webView, final Object extra, final Object metadata) {
        this.adEntry.onAdClickedFromJs(extras, (WebView)webView, extra, (Activity)metadata);
    }
    
    @Override
    public final void onAdClosed(final JSONObject extras, final Object webView, final Object metadata) {
        this.adEntry.onAdClosed(extras, (WebView)webView, (Activity)metadata);
    }
    
    @Override
    public final void onAdDisplayed(final JSONObject extras, final Object webView, final Object metadata) {
        this.adEntry.onAdDisplayed(extras, (WebView)webView, (Activity)metadata);
    }
    
    @Override
    public final void onAdDisplayedExtra(final JSONObject extras, final Object webView, final Object metadata) {
        this.adEntry.onAdDisplayedExtra(extras, (WebView)webView, (Activity)metadata);
    }
    
    @Override
    public final void onCustomEvent(final JSONObject extras, final Object webView, final Object metadata) {
        this.adEntry.onCustomEvent(extras, (WebView)webView, (Activity)metadata);
    }
    
    @Override
    public final void onViewAttached(final JSONObject extras, final Object webView, final Object metadata) {
        this.adEntry.onViewAttached(extras, (WebView)webView, (Activity)metadata);
    }
    
    @Override
    public final void onWebChromeClientEvent(final JSONObject extras, final Object webView, final Object extra, final Object metadata) {
        this.adEntry.onWebChromeClientEvent(extras, (WebView)webView, extra, (Activity)metadata);
    }
}
