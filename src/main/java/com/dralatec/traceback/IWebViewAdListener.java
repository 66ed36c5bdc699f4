package com.dralatec.traceback;

/**
 * Hears the ad events of a WebView: the view is the WebView, the holder its Activity.
 */
public interface IWebViewAdListener extends IAdListener<Object, Object> {
}
