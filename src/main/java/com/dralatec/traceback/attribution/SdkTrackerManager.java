package com.dralatec.traceback.attribution;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.kochava.base.Tracker;
import com.dralatec.traceback.LogUtils;
import com.tenjin.android.TenjinSDK;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.singular.sdk.Singular;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the tracking of attribution info from all supported SDKs that are present.
 * A hash of the last reported data is stored per source, so unchanged attribution info
 * is not reported again.
 */

public abstract class SdkTrackerManager {
    private static long xorKey = 321355727329998431L;
    private static char[] encodedChars = {};

    private KeyValueStore cache;
    private EventReporter sink;

    private List<AttributionSource> trackers = new ArrayList<AttributionSource>();

    public SdkTrackerManager(Context context, EventReporter sink) {
        this.cache = new KeyValueStore(context, decode(27, '\u7486', 0).intern(), decode(26, '\0', 27).intern());
        this.sink = sink;
    }

    public final void startTracking(Context ctx) {
        try {
            if (isAppsFlyerPresent()) {
                trackers.add(new AppsFlyerTracker());
            }

            if (isAdjustPresent()) {
                trackers.add(new AttributionTracker());
            }

            if (isKochavaPresent()) {
                trackers.add(AttributionHook.create());
            }

            if (isSingularPresent()) {
                trackers.add(new AttributionReporter());
            }

            if (isTenjinPresent()) {
                trackers.add(new TenjinTracker());
            }

            if (isYandexPresent()) {
                trackers.add(new DeviceIdReporter());
            }

            // AttributionLoader is always added last.
            trackers.add(new AttributionLoader());

            for (AttributionSource tracker : trackers) {
                tracker.load(ctx, new AttributionCallback() {
                    @Override
                    public final void deliver(String amount, Map<String, String> data, String store) {
                        if (data == null) {
                            return;
                        }

                        String hash = Integer.toHexString(data.hashCode());
                        String current = cache.getNonEncrypted(decode(14, '\0', 119).intern() + amount);
                        boolean sameData = TextUtils.isEmpty(current) ? false : current.equals(hash);
                        if (!sameData) {
                            cache.putNonEncrypted(decode(14, '\0', 119).intern() + amount, hash);
                            sink.trackEvent(decode(9, '\0', 133).intern(), buildPayload(amount, data, store));
                        }
                    }
                });
            }
        }
        catch (Throwable e) {
            ErrorReporter.logJson(decode(25, '\ua655', 53).intern(), decode(30, '\0', 78).intern(), decode(11, '\0', 108).intern(), e, null);
        }
    }

    public final void handleAttribution(Context ctx, JSONObject data) {
        try {
            if (isAppsFlyerPresent()) {
                AppsFlyerTracker.handleAttribution(ctx, data);
            }
        } catch (Throwable e) {
            ErrorReporter.logJson(decode(25, '\ua655', 53).intern(), decode(26, '\u6d61', 142).intern(), decode(9, '\0', 168).intern(), e, null);
        }
    }

    private static JSONObject buildPayload(String amount, Map<String, String> data, String store) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(decode(3, '\0', 177).intern(), amount);
            payload.put(decode(3, '\0', 180).intern(), new JSONObject(data));
            payload.put(decode(4, '\0', 183).intern(), store);
        } catch (JSONException e) {
            LogUtils.LogError(decode(25, '\ua655', 53).intern(), decode(30, '\u8421', 187).intern(), e);
        }
        return payload;
    }

    private boolean isAppsFlyerPresent() {
        boolean isPresent = true;
        try {
            appsFlyerClass();
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(23, '\u656a', 217).intern());
        } catch (Throwable e) {
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(28, '\0', 240).intern());
            isPresent = false;
        }

        return isPresent;
    }

    private boolean isAdjustPresent() {
        boolean isPresent = true;
        try {
            adjustClass();
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(20, '\0', 268).intern());
        } catch (Throwable e) {
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(25, '\u85d3', 288).intern());
            isPresent = false;
        }

        return isPresent;
    }

    private boolean isKochavaPresent() {
        boolean isPresent = true;
        try {
            kochavaClass();
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(21, '\u9cba', 313).intern());
        } catch (Throwable e) {
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(26, '\uc982', 334).intern());
            isPresent = false;
        }

        return isPresent;
    }

    private boolean isSingularPresent() {
        boolean isPresent = true;
        try {
            singularClass();
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(22, '\ua0db', 360).intern());
        } catch (Throwable e) {
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(27, '\u2daf', 382).intern());
            isPresent = false;
        }

        return isPresent;
    }

    private boolean isTenjinPresent() {
        boolean isPresent = true;
        try {
            tenjinClass();
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(20, '\ua9fa', 409).intern());
        } catch (Throwable e) {
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(25, '\0', 429).intern());
            isPresent = false;
        }

        return isPresent;
    }

    private boolean isYandexPresent() {
        boolean isPresent = true;
        try {
            yandexClass();
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(24, '\0', 454).intern());
        } catch (Throwable e) {
            LogUtils.LogDebug(decode(25, '\ua655', 53).intern(), decode(29, '\u67a0', 478).intern());
            isPresent = false;
        }

        return isPresent;
    }

    // Decodes an obfuscated string from the encoded character table.
    private static String decode(int length, char key, int offset) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (encodedChars[offset + i] ^ i * xorKey ^ key);
        }
        return new String(result);
    }

    protected abstract Class appsFlyerClass() throws ClassNotFoundException;
    protected abstract Class adjustClass() throws ClassNotFoundException;
    protected abstract Class kochavaClass() throws ClassNotFoundException;
    protected abstract Class singularClass() throws ClassNotFoundException;
    protected abstract Class tenjinClass() throws ClassNotFoundException;
    protected abstract Class yandexClass() throws ClassNotFoundException;

    static class ReflectiveSdkClasses extends SdkTrackerManager {
        public ReflectiveSdkClasses(Context ctx, EventReporter sink) {
            super(ctx, sink);
        }

        @Override
        protected Class appsFlyerClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(237, 15, false,
                    "",
                    26).intern());
        }

        @Override
        protected Class adjustClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(235, 18, false,
                    "",
                    21).intern());
        }

        @Override
        protected Class kochavaClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(234, 24, true,
                    "",
                    24).intern());
        }

        @Override
        protected Class singularClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(237, 15, true,
                    "",
                    25).intern());
        }

        @Override
        protected Class tenjinClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(233, 14, false,
                    "",
                    28).intern());
        }

        @Override
        protected Class yandexClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(237, 25, false,
                    "",
                    32).intern());
        }

        private static int seed = 138;

        // Shifts each character, rotates the result left and optionally reverses it.
        private static String decodeClassName(int offset, int rotation, boolean reverse, String data, int length) {
            char[] source = data != null ? data.toCharArray() : null;
            char[] shifted = new char[length];
            for (int i = 0; i < length; i++) {
                shifted[i] = (char) (source[i] + offset);
                shifted[i] -= seed;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(shifted, 0, copy, 0, length);
                System.arraycopy(copy, 0, shifted, length - rotation, rotation);
                System.arraycopy(copy, rotation, shifted, 0, length - rotation);
            }
            char[] result;
            if (reverse) {
                result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = shifted[length - i - 1];
                }
            } else {
                result = shifted;
            }
            return new String(result);
        }
    }

    static final class DefaultSdkClasses extends ReflectiveSdkClasses {
        public DefaultSdkClasses(Context ctx, EventReporter sink) { super(ctx, sink); }

        @Override
        protected final Class appsFlyerClass() throws ClassNotFoundException {
            return AppsFlyerLib.class;
        }

        @Override
        protected final Class adjustClass() throws ClassNotFoundException {
            return Adjust.class;
        }

        @Override
        protected final Class kochavaClass() throws ClassNotFoundException {
            return Tracker.class;
        }

        @Override
        protected final Class singularClass() throws ClassNotFoundException {
            return Singular.class;
        }

        @Override
        protected final Class tenjinClass() throws ClassNotFoundException {
            return TenjinSDK.class;
        }

        @Override
        protected final Class yandexClass() throws ClassNotFoundException {
            return YandexMetrica.class;
        }
    }
}
