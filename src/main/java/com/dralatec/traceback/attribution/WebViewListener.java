package com.dralatec.traceback.attribution;

import android.webkit.WebView;

/**
 * Hears what happens in an ad's WebView: the messages its page posts ("type?json"), its page
 * commits, the calls of its WebChromeClient; and puts the bridge script into its page.
 */
interface WebViewListener {
    void handleJsMessage(WebView webView, String source, String message);

    /**
     * clicked is true only when a user's gesture started the navigation and the app's client did
     * not take it over.
     */
    void onPageCommit(WebView webView, String url, boolean clicked);

    void injectScript(WebView webView);

    void sendChromeClientEvent(WebView webView, String message);
}
