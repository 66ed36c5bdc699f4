package com.dralatec.traceback;

/**
 * Hears an activity ad: the view is a WebView of the ad's activity, the holder that Activity.
 */
public interface IActivityAdListener extends IAdListener<Object, Object> {
}
