/*
 * Wraps an app's WebViewClient so a WebView's callbacks still reach it, while the ad listener
 * hears of each page commit. The request-based shouldOverrideUrlLoading records, for main-frame
 * loads only, whether a user gesture started the load and the app left that load to the WebView.
 * onPageCommitVisible passes that flag to the listener and then clears it, so one flag serves one
 * commit. The gesture flag is the only state shared between calls. Every other override passes its
 * arguments to the wrapped client and returns that client's answer unchanged.
 */
package com.dralatec.traceback.attribution;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of an ad's WebView: every callback goes to the app's own client (or to the
 * default one), and each page commit to the ad's listener, as a click when a user's gesture led there.
 */
final class WebViewClientForwarder extends WebViewClient {
    /**
     * Never null, and never itself a forwarder: the constructor removes one level of wrapping, and
     * every earlier forwarder did the same when it was built.
     */
    private final WebViewClient client;
    private final WebViewListener listener;
    /**
     * Set on a main-frame navigation and cleared by the next page commit; it has no locking and is
     * used only from these WebViewClient callbacks.
     */
    private boolean gesture;

    WebViewClientForwarder(WebViewClient client, WebViewListener listener) {
        // Example: binding a view again over forwarder F1 (wrapping appClient) builds F2 around
        // appClient itself, so each callback reaches appClient once rather than through F1 and F2
        // in turn.
        if (client instanceof WebViewClientForwarder) {
            client = ((WebViewClientForwarder) client).client; // a WebView bound again keeps one forwarder
        }
        // A null client becomes a plain WebViewClient, so every method below can delegate without
        // a null check and gets the framework's default answers.
        this.client = client != null ? client : new WebViewClient();
        this.listener = listener;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // The app's client hears the commit before the listener does.
        client.onPageCommitVisible(view, url);
        // Example: a tap on a link gives a main-frame request with hasGesture true, the app
        // returns false, so the flag is true and this commit is reported as clicked; a later
        // commit with no gesture is reported as false.
        listener.onPageCommit(view, url, gesture);
        // Without this reset, every commit after one click would also be reported as a click.
        gesture = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The app's answer is needed first, because it decides both the return value and whether
        // the load counts as a gesture.
        boolean handled = client.shouldOverrideUrlLoading(view, request);
        // Subframe loads leave the flag as it is, so an iframe navigation neither creates nor
        // erases a main-frame click.
        if (request.isForMainFrame()) {
            gesture = request.hasGesture() && !handled; // a link the app opens itself commits no page here
        }
        return handled;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This overload has no request and so no gesture information; it leaves the flag
        // unchanged.
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        client.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        client.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return client.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The wrapped client's response is returned as is; null lets the WebView load the resource
        // itself.
        return client.shouldInterceptRequest(view, request);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        client.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        client.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        client.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        client.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        client.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        client.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler's proceed or cancel is left to the app's client; the default client cancels
        // the load.
        client.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        client.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        client.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return client.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        client.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        client.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        client.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // The app's answer decides whether the process survives a render-process loss; the default
        // returns false.
        return client.onRenderProcessGone(view, detail);
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        client.onSafeBrowsingHit(view, request, threatType, callback);
    }
}
