package com.tenjin.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tenjin's Android SDK, the client of Tenjin's attribution service: the members the
 * Traceback SDK calls and the two calls with which an app sets it up. Once connected it holds the
 * parameters of its requests (api_key, bundle_id); the attribution itself comes from Tenjin's user
 * endpoint, which the stand-in server answers in runs.
 */
public final class TenjinSDK {
    private static TenjinSDK instance;
    private final Context context;
    private final String apiKey;
    private boolean connected;

    private TenjinSDK(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    /** The app's call: Tenjin's SDK for the app's Tenjin API key. */
    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        instance = new TenjinSDK(context.getApplicationContext(), apiKey);
        return instance;
    }

    /** The instance the app made, or null while it has made none. */
    public static synchronized TenjinSDK getInstance() {
        return instance;
    }

    /** The app's call: Tenjin reports the app's open to its server. */
    public synchronized void connect() {
        connected = true;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public String getApiKey() {
        return apiKey;
    }

    /** The parameters of Tenjin's requests: none before the app has connected it. */
    public synchronized Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        if (connected) {
            params.put("api_key", apiKey);
            params.put("bundle_id", context.getPackageName());
        }
        return params;
    }
}
