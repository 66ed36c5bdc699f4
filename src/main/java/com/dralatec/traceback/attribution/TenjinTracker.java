package com.dralatec.traceback.attribution;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.tenjin.android.TenjinSDK;

import java.util.Map;

/**
 * Tenjin source. Once the app has connected Tenjin's SDK, the SDK holds the parameters of its
 * requests; with them the tracker asks Tenjin's user endpoint for the install's attribution, on a
 * thread of its own, and delivers the answer on the main thread. The endpoint's address is a
 * setting ({@link #setUserUrl}). No anonymous classes here: TenjinTracker$3, $3$1, $4 and $5 are
 * classes of their own beside this one.
 */
public final class TenjinTracker implements AttributionSource {
    private static volatile String userUrl;
    private Handler handler;

    /**
     * Points Tenjin's user endpoint at another address: a prefix ending in "?", to which the
     * request's query is appended; null keeps the built-in one.
     */
    public static void setUserUrl(String prefix) {
        userUrl = prefix;
    }

    static String getUserUrl(String builtIn) {
        return userUrl != null ? userUrl : builtIn;
    }

    @Override
    public final void load(Context context, AttributionCallback callback) {
        TenjinSDK sdk = TenjinSDK.getInstance();
        if (sdk != null) {
            HandlerThread thread = new HandlerThread("traceback-tenjin");
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(new TenjinTracker$3(this, sdk, callback, sdk.getApiKey()));
        }
    }

    static Handler getHandler(TenjinTracker owner) {
        return owner.handler;
    }

    static boolean findAsyncTask(TenjinTracker owner, TenjinSDK sdk) {
        return sdk.isConnected();
    }

    static boolean hasCallback(TenjinTracker owner, TenjinSDK sdk) {
        return isReady(buildParams(owner, sdk));
    }

    static void startTracking(TenjinTracker owner, TenjinSDK sdk, AttributionCallback callback, String sdkId) {
        new TenjinTracker$3$1(new TenjinTracker$3(owner, sdk, callback, sdkId)).run();
    }

    static Map<String, String> buildParams(TenjinTracker owner, TenjinSDK sdk) {
        return sdk.getParams();
    }

    static boolean isReady(Map<String, String> params) {
        return !params.isEmpty();
    }

    static String extractToken(Map<String, String> params) {
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.appendQueryParameter(param.getKey(), param.getValue());
        }
        return query.build().getEncodedQuery();
    }

    static void sendRequest(TenjinTracker owner, Map params, AttributionCallback callback, String sdkId) {
        owner.handler.post(new TenjinTracker$5(owner, params, callback, sdkId));
    }

    static void reportAttribution(TenjinTracker owner, Map attribution, AttributionCallback callback, String sdkId) {
        MainThread2.runOnMainThread(new TenjinTracker$4(owner, callback, attribution, sdkId));
    }
}
