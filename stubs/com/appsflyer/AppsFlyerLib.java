package com.appsflyer;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for AppsFlyer's Android SDK, the client of AppsFlyer's attribution service: the member
 * the Traceback SDK calls. AppsFlyer's conversion data comes from its servers to the app, which
 * hands it to the Traceback SDK itself (SdkTrackerManager.handleAttribution).
 */
public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String uid;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** AppsFlyer's id of this install, made on its first use. */
    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID();
        }
        return uid;
    }
}
