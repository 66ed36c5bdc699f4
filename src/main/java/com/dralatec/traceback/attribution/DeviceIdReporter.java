package com.dralatec.traceback.attribution;

import android.content.Context;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

/**
 * Yandex AppMetrica source: reports the device id that AppMetrica gives the install, once it hands
 * it to the listener. The id is what this source reports: the map handed on with it is empty, and
 * it is handed on once only.
 */
final class DeviceIdReporter implements AttributionSource {
    private Map<String, String> reporterMap = new HashMap<>();

    @Override
    public final void load(Context context, AttributionCallback callback) {
        YandexMetrica.requestAppMetricaDeviceID(new DeviceIdListener(this, callback));
    }

    static Map findReporterMap(DeviceIdReporter owner) {
        return owner.reporterMap;
    }

    static void dispatch(DeviceIdReporter owner, AttributionCallback callback, Map map, String deviceId) {
        // The callback is reached on the main thread.
        MainThread2.runOnMainThread(new SendEventTask(owner, callback, map, deviceId));
    }

    /**
     * Drops the map, so findReporterMap returns null from then on.
     */
    static void finish(DeviceIdReporter owner) {
        owner.reporterMap = null;
    }
}
