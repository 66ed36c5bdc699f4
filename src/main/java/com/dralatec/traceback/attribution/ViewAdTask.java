/*
 * A runnable that adds or refreshes one view ad in an AdRegistry. It keys the ad with
 * AdRegistry.buildAdKey, creates a ViewAdEntry with the registry's current sessionId or updates
 * the matching one, then attaches the listener.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IViewAdListener;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.ViewFilter;

import org.json.JSONObject;

final class ViewAdTask extends SafeRunnable {

    private JSONObject json;
    private ViewFilter filter;
    private IViewAdListener listener;
    private AdRegistry registry;

    ViewAdTask(AdRegistry registry, JSONObject json, ViewFilter filter,
               IViewAdListener listener) {
        this.registry = registry;
        this.json = json;
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public final void safeRun() {
        String key = AdRegistry.buildAdKey(json);

        ViewAdEntry vde = registry.viewAds.get(key);
        if (vde == null) {
            vde = new ViewAdEntry(registry.sessionId, json, filter);
            registry.viewAds.put(key, vde);
        } else {
            // The filter, possibly null, replaces the entry's previous one along with the JSON and
            // sessionId.
            vde.update(registry.sessionId, json, filter);
        }

        // The listener is set on both paths, so the latest call for a key wins.
        vde.setListener(listener);
    }
}
