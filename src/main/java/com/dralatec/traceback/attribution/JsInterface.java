/*
 * Lets WebView JavaScript report a keyed result; each key and result is posted through the helper
 * as a ResultRunnable that resolves the pending callback.
 */
package com.dralatec.traceback.attribution;

import android.webkit.JavascriptInterface;

final class JsInterface {
    final ContextHelper helper;

    JsInterface(final ContextHelper helper) {
        super();
        this.helper = helper;
    }

    @JavascriptInterface
    public final void returnResultToJava(final String key, final String result) {
        this.helper.post(new ResultRunnable(this, key, result));
    }
}
