package com.yandex.metrica;

/**
 * Stand-in for AppMetrica's device id listener (see {@link YandexMetrica}).
 */
public interface AppMetricaDeviceIDListener {
    void onLoaded(String deviceId);

    void onError(Reason reason);

    enum Reason {
        UNKNOWN
    }
}
