/*
 * Reads AppsFlyer attribution from conversion data that the app stores in a static field through
 * handleAttribution, so every instance shares it. load posts a ScheduledReportTask to the main
 * thread. startReport marks the tracker initialized and runs a RetryTask. buildParams throws until
 * conversion data has been stored. The static helpers take the tracker as an argument, so the task
 * classes can read and set its initialized and reported flags and its retry count.
 */
package com.dralatec.traceback.attribution;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import org.json.JSONObject;

/**
 * AppsFlyer source: the conversion data that the app hands in from AppsFlyer's conversion
 * listener ({@link SdkTrackerManager#handleAttribution}), with AppsFlyer's id of the device.
 * Until the data is there each attempt fails and is retried every five seconds, at most 20 times.
 */
final class AppsFlyerTracker implements AttributionSource {
    /**
     * Volatile so that a value stored by handleAttribution on one thread is seen by buildParams on
     * another.
     */
    private static volatile JSONObject conversionData;
    private boolean initialized;
    private boolean reported;
    private int retryCount;

    static void handleAttribution(Context context, JSONObject data) {
        conversionData = data;
    }

    @Override
    public final void load(Context context, AttributionCallback callback) {
        MainThread2.postToMain(new ScheduledReportTask(this, context, callback));
    }

    static void startReport(AppsFlyerTracker owner, Context context, AttributionCallback callback) {
        owner.initialized = true;
        new RetryTask(owner, context, callback).run();
    }

    /**
     * Reads the field once into a local, so the null check and the conversion see the same object
     * even if handleAttribution replaces it in between.
     */
    static Map buildParams(Context context) {
        JSONObject data = conversionData;
        if (data == null) {
            throw new IllegalStateException("No AppsFlyer conversion data yet");
        }
        return JsonHelper.toStringMap(data);
    }

    static void report(AppsFlyerTracker owner, Context context, Map params, AttributionCallback callback) {
        MainThread2.runOnMainThread(new ReportEventTask(owner, callback, params, context));
    }

    static String getDeviceParams(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    static boolean isInitialized(AppsFlyerTracker owner) {
        return owner.initialized;
    }

    /**
     * Returns the reported flag that onReported sets; nothing in this class clears it again.
     */
    static boolean isRunning(AppsFlyerTracker owner) {
        return owner.reported;
    }

    static void onReported(AppsFlyerTracker owner) {
        owner.reported = true;
    }

    static void markAttempt(AppsFlyerTracker owner) {
        // Each call adds one to the per-instance counter that getRetryCount returns.
        owner.retryCount++;
    }

    static int getRetryCount(AppsFlyerTracker owner) {
        return owner.retryCount;
    }
}
