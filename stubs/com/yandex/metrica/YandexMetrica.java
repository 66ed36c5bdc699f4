package com.yandex.metrica;

/**
 * Stand-in for Yandex AppMetrica's Android SDK, whose device id comes from AppMetrica's servers:
 * the member the Traceback SDK calls. The id AppMetrica's server would have given is set by the
 * app's own call, {@link #setDeviceId}.
 */
public final class YandexMetrica {
    private static String deviceId;
    private static AppMetricaDeviceIDListener waiting;

    private YandexMetrica() {
    }

    /** Tells the listener the device id, at once when it is known, else once it is. */
    public static synchronized void requestAppMetricaDeviceID(AppMetricaDeviceIDListener listener) {
        if (deviceId != null) {
            listener.onLoaded(deviceId);
        } else {
            waiting = listener;
        }
    }

    /** Stand-in only: the app sets the id AppMetrica's server would have given (null: not yet). */
    public static synchronized void setDeviceId(String id) {
        deviceId = id;
        if (waiting != null && id != null) {
            waiting.onLoaded(id);
            waiting = null;
        }
    }
}
