package com.dralatec.traceback;

/**
 * Hears a view ad: the view is the ad's View, the holder its Activity.
 */
public interface IViewAdListener extends IAdListener<Object, Object> {
}
