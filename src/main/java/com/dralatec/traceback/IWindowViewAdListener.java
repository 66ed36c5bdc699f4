package com.dralatec.traceback;

/**
 * Hears a window ad: the view is a WebView of the ad's window, the holder the window's root View.
 */
public interface IWindowViewAdListener extends IAdListener<Object, Object> {
}
