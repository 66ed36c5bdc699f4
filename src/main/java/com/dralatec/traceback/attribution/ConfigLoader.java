package com.dralatec.traceback.attribution;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the base of every document the SDK sends: the caller's data, the app's alias
 * (the {@link RequestState} title), the connectivity flag, the package name for batches
 * and the first install time for the install event.
 */
public class ConfigLoader {
    private final Context context;
    private final RequestState config;

    public ConfigLoader(Context context, RequestState config) {
        this.context = context;
        this.config = config;
    }

    public final RequestState getConfig() {
        return config;
    }

    /**
     * customData is filled in and returned as is, not copied, so the caller's object gets these
     * keys; null starts an empty document. put replaces any caller value under "als", "online",
     * "pkg" or "inst_ts".
     */
    public JSONObject createSendableDocument(JSONObject customData, boolean newSession, boolean sdkEvent,
                                             boolean sentinelEvent) throws JSONException {
        JSONObject document = customData != null ? customData : new JSONObject();
        document.put("als", config.getTitle());
        document.put("online", newSession);
        if (!sdkEvent) {
            document.put("pkg", context.getPackageName());
        }
        if (sentinelEvent) {
            // inst_ts is 0 when the package manager cannot find this app's own package.
            document.put("inst_ts", new PackageInfoHelper(context).getFirstInstallTime(context.getPackageName()));
        }
        return document;
    }
}
