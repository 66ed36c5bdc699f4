package com.dralatec.traceback;

import android.webkit.WebChromeClient;

/**
 * A WebChromeClient that wraps another one: the app's own client, which it still calls.
 */
public interface WebChromeClientWrapper {
    /**
     * The client being wrapped, so it can be unwrapped instead of wrapped twice.
     */
    WebChromeClient getWrappedWebChromeClient();
}
