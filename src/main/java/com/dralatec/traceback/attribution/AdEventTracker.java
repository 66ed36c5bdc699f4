package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventTracker extends AdEventBase {

    private static final long AD_TTL_MS = TimeUnit.SECONDS.toMillis(10);

    private static long decodeKey = -1495006391310823574L;
    private static char[] encodedChars;

    static {
        try {
            char[] chars = new char[772];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 772);
            encodedChars = chars;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private AdListener adListener;

    private long lastResetTime = System.currentTimeMillis();
    private long lastActiveTime = 0;
    private Set<String> shownAds = new HashSet<>();
    private Map<String, Integer> impressionCounts = new HashMap<>();
    private Map<String, Integer> impressions = new HashMap<>();
    private Map<String, Boolean> pendingFlags = new HashMap<>();
    private Handler handler;
    private long lastExpireCheck;
    private ExpiringCache adStore;

    public AdEventTracker(Context context, Handler handler, EventReporter reporter, ConfigManager configManager) {
        super(reporter, configManager);
        this.handler = handler;
        this.adStore = new ExpiringCache(context);

        final AdEventTracker tracker = this;

        ActivityTracker.getInstance().addListener(new ActivityLifecycleAdapter() {
            @Override
            public final void onAppSentToBackground(Activity activity) {
                tracker.expireOldAds();
            }

            @Override
            public final void onAppReturnedToForeground(Activity activity) {
                tracker.expireOldAds();
            }
        });
    }

    public final void setAdListener(final AdListener listener) {
        this.adListener = listener;
    }

    public final void resetTimer() {
        this.lastResetTime = System.currentTimeMillis();
    }

    public final void onAdDisplayed(JSONObject data) {
        String unique = data.optString(StringTable.text38, "");

        boolean isForced = data.optBoolean(StringTable.text40);
        data.remove(StringTable.text40);
        data.remove(StringTable.text26);
        int adType = data.optInt(StringTable.text36);

        if (Advertising.AdType.fromInt(adType) == Advertising.AdType.EXTERNAL) {
            unique += decodeString(4, 0, '\0').intern();
            try {
                data.put(StringTable.text38, unique);
            } catch (JSONException e) {
                //wont be thrown
            }
        }


        if (isForced || !shownAds.contains(unique) || Advertising.AdType.fromInt(adType) == Advertising.AdType.BANNER || Advertising.AdType.fromInt(adType) == Advertising.AdType.NATIVE
                || Advertising.AdType.fromInt(adType) == Advertising.AdType.NATIVE_HTML || Advertising.AdType.fromInt(adType) == Advertising.AdType.EXTERNAL) {
            impressionCounts.put(unique, 0);

            boolean trackImpressionAndPendingFlag = (Advertising.AdType.fromInt(adType) == Advertising.AdType.BANNER) || (Advertising.AdType.fromInt(adType) == Advertising.AdType.NATIVE) ||
                    (Advertising.AdType.fromInt(adType) == Advertising.AdType.NATIVE_HTML) || (Advertising.AdType.fromInt(adType) == Advertising.AdType.EXTERNAL);

            if (!trackImpressionAndPendingFlag) {
                lastResetTime = data.optLong(StringTable.text42, System.currentTimeMillis());
                impressions.put(unique, 0);
                pendingFlags.put(unique, false);
            }

            shownAds.add(unique);

            if (!data.has(StringTable.text39)) {
                if (adListener != null) {
                    adListener.adDisplayed(data.optString(StringTable.text20), Advertising.AdType.fromInt(adType));
                }

                resolveAdvertiserId(data);
                this.dispatchEvent(decodeString(12, 4, '\0').intern(), data);
            }
        }
    }

    public final void onAdLoaded(JSONObject data) {
        this.dispatchEvent(decodeString(19, 16, '\0').intern(), data);
    }

    public final void scheduleEvent(JSONObject data) {
        this.putDisplayTime(data);
        resolveAdvertiserId(data);


        if (data.has(StringTable.text42)) {
            try {
                data.put(StringTable.text42, data.optLong(StringTable.text42) + 5);
            } catch (JSONException e) {
                LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(23, 689, '\0').intern(), e);
            }
        }

        final JSONObject object = data;
        new Handler().postDelayed(new SafeRunnable() {
            private static long localKey = 7998150276400827232L;
            private static char[] localChars = {};

            @Override
            public final void safeRun() {
                dispatchEvent(decodeLocal(9, 0, '\u1673').intern(), object);
            }

            // Decodes a string from this runnable's own character table.
            private static String decodeLocal(int length, int offset, char mask) {
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = (char) (localChars[offset + i] ^ i * localKey ^ mask);
                }
                return new String(result);
            }
        }, 5);
    }

    public final void onAdFailed(JSONObject data) {
        dispatchEvent(decodeString(11, 35, '\u1488').intern(), data);
    }

    public final void onAdOpened(JSONObject data) {
        putDisplayTime(data);
        dispatchEvent(decodeString(11, 46, '\0').intern(), data);
    }

    public final void onAdShown(JSONObject data) {
        fillAdIdentifiers(data);

        boolean trackDisplayTime = false;

        try {
            int adType = data.getInt(StringTable.text36);
            trackDisplayTime = (Advertising.AdType.fromInt(adType) != Advertising.AdType.BANNER) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE) &&
                    (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE_HTML) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.EXTERNAL);
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(50, 77, '\u8676').intern());
        }

        if (trackDisplayTime && !data.has(StringTable.text26)) {
            try {
                data.put(StringTable.text26, data.optLong(StringTable.text42, System.currentTimeMillis()) - this.lastResetTime);
            } catch (JSONException e) {
                LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(50, 77, '\u8676').intern());
            }
        }
        dispatchEvent(decodeString(11, 127, '\u6afe').intern(), data);
    }

    public final void onAdRendered(JSONObject data) {
        JSONObject dwCopy = JsonHelper.copy(data);
        String unique = data.optString(StringTable.text38, "");

        boolean isRefresh = data.optBoolean(StringTable.refreshKey);
        if (!isRefresh) {
            Integer num = impressionCounts.get(unique);
            impressionCounts.put(unique, 1 + (num == null ? 0 : num));
        }

        resolveAdvertiserId(data);
        fillAdIdentifiers(data);

        int adType;
        boolean trackDisplayTime = false;
        try {
            adType = data.getInt(StringTable.text36);
            trackDisplayTime = (Advertising.AdType.fromInt(adType) != Advertising.AdType.BANNER) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE) &&
                    (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE_HTML) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.EXTERNAL);
            if (trackDisplayTime && !data.has(StringTable.text26)) {
                data.put(StringTable.text26, data.optLong(StringTable.text42, System.currentTimeMillis()) - this.lastResetTime);
            }

            if (!isRefresh) {
                if (impressionCounts.get(unique) > 1) {
                    data.put(decodeString(8, 138, '\ucf26').intern(), impressionCounts.get(unique));
                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(49, 146, '\ub51f').intern());
        }

        boolean hasPendingFlag = data.optBoolean(StringTable.text41);
        if (trackDisplayTime && hasPendingFlag && !shownAds.contains(unique)) {
            onAdDisplayed(dwCopy);
        }
        final String eventType = isRefresh
                ? decodeString(11, 127, '\u6afe').intern()
                : decodeString(10, 195, '\0').intern();

        dispatchEvent(eventType, data);
    }

    public final void onAdDismissed(JSONObject data) {
        data.remove(decodeString(9, 205, '\0').intern());
        dispatchEvent(decodeString(13, 214, '\0').intern(), data);
    }

    public final void onAdFinished(JSONObject data) {
        int adType;

        boolean trackDisplayTime = false;
        try {
            adType = data.getInt(StringTable.text36);
            trackDisplayTime = (Advertising.AdType.fromInt(adType) != Advertising.AdType.BANNER) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE) &&
                    (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE_HTML) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.EXTERNAL);
            if (trackDisplayTime && !data.has(StringTable.text26)) {
                data.put(StringTable.text26, data.optLong(StringTable.text42, System.currentTimeMillis()) - this.lastResetTime);
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(51, 227, '\u1e9f').intern());
        }

        dispatchEvent(decodeString(12, 278, '\u3345').intern(), data);
    }

    public final void onAdStarted(JSONObject data) {
        int adType;
        boolean trackDisplayTime;
        try {
            adType = data.getInt(StringTable.text36);
            trackDisplayTime = (Advertising.AdType.fromInt(adType) != Advertising.AdType.BANNER) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE) &&
                    (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE_HTML) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.EXTERNAL);
            if (data.has(StringTable.text26) || !trackDisplayTime) {
                //do nothing
            } else {
                data.put(StringTable.text26, data.optLong(StringTable.text42, System.currentTimeMillis()) - this.lastResetTime);
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(50, 290, '\uc9fa').intern());
        }
        dispatchEvent(decodeString(11, 340, '\0').intern(), data);
    }

    public final void onAdResumed(JSONObject data) {
        int adType;
        boolean trackDisplayTime;
        try {
            adType = data.getInt(StringTable.text36);
            trackDisplayTime = (Advertising.AdType.fromInt(adType) != Advertising.AdType.BANNER) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE) &&
                    (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE_HTML) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.EXTERNAL);
            if (data.has(StringTable.text26) || !trackDisplayTime) {
                //do nothing
            } else {
                data.put(StringTable.text26, data.optLong(StringTable.text42, System.currentTimeMillis()) - this.lastResetTime);
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(48, 351, '\0').intern());
        }
        dispatchEvent(decodeString(9, 399, '\0').intern(), data);
    }

    public final void onAdPlayed(JSONObject data) {
        this.dispatchEvent(decodeString(13, 676, '\u9954').intern(), data);
    }


    private void fillAdIdentifiers(JSONObject data) {
        if (data.has(StringTable.text29)) {
            if (!data.has(StringTable.text28)) {
                try {
                    data.put(StringTable.text28, RequestSigner.extractUrlPart(data.optString(StringTable.text29)));
                } catch (JSONException e) {
                    LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(35, 408, '\0').intern() + e.getLocalizedMessage());
                }
            }
        }
        String uniqueId = data.optString(StringTable.text28);

        if (TextUtils.isEmpty(uniqueId) && data.optInt(StringTable.text50, -1) == Advertising.AdvertiserIdType.PACKAGE_NAME.getValue()) {
            uniqueId = data.optString(StringTable.text49);
        }

        if (!TextUtils.isEmpty(uniqueId)) {
            boolean seen = adStore.getTimeStore().contains(uniqueId);
            if (seen) {
                try {
                    data.put(decodeString(9, 443, '\0').intern(), true);
                } catch (JSONException e) {
                    LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(38, 452, '\u0e0b').intern() + e.getLocalizedMessage());
                }
            } else {
                adStore.put(uniqueId, data.optLong(StringTable.text42, System.currentTimeMillis()), data);
            }
        }
    }

    private static void resolveAdvertiserId(JSONObject data) {
        if (!data.has(StringTable.text49)) {
            //first try package name
            try {
                String pn, creativeId, url = data.optString(StringTable.text31);
                if (TextUtils.isEmpty(url)) {
                    url = data.optString(StringTable.text30);
                }

                pn = RequestSigner.extractUrlPart(url);
                if (!TextUtils.isEmpty(pn)) {
                    data.put(StringTable.text49, pn);
                    data.put(StringTable.text50, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                    return;
                }

                creativeId = RequestSigner.extractDomain(url);
                if (!TextUtils.isEmpty(creativeId)) {
                    data.put(StringTable.text49, creativeId);
                    data.put(StringTable.text50, Advertising.AdvertiserIdType.AMAZON_ID.getValue());
                }
                else {
                    creativeId = RequestSigner.getHost(url);
                    if (!TextUtils.isEmpty(creativeId)) {
                        data.put(StringTable.text49, creativeId);
                        data.put(StringTable.text50, Advertising.AdvertiserIdType.DOMAIN.getValue());
                    }
                }
            } catch (JSONException e) {
                LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(33, 490, '\0').intern(), e);
            }
        }
    }

    public final void onAdClicked(JSONObject data) {
        final String unique = data.optString(StringTable.text38, "");

        boolean hasPendingFlag = data.optBoolean(StringTable.text41);
        if (hasPendingFlag && !shownAds.contains(unique)) {
            long current = data.optLong(StringTable.text42, System.currentTimeMillis());
            boolean shouldRestore = (current - this.lastActiveTime) > 2000;
            if (shouldRestore) {
                this.onAdDisplayed(JsonHelper.copy(data));
            }
        }

        this.putDisplayTime(data);
        resolveAdvertiserId(data);

        if (adListener != null) {
            adListener.adClosed(data.optString(StringTable.text20), Advertising.AdType.fromInt(data.optInt(StringTable.text36)));
        }

        this.dispatchEvent(decodeString(9, 523, '\0').intern(), data);

        shownAds.remove(unique);
        this.lastActiveTime = data.optLong(StringTable.text42, System.currentTimeMillis());
    }

    public final void onAdCounted(JSONObject data) {
        final String unique = data.optString(StringTable.text38, "");
        pendingFlags.put(unique, true);

        impressions.put(unique, 1 + ((impressions.get(unique) == null) ? 0 : impressions.get(unique)));
        int impression = ((impressions.get(unique) == null) ? 0 : impressions.get(unique));
        if (impression > 1) {
            putImpressionCount(data);
        }

        this.putDisplayTime(data);
        this.dispatchEvent(decodeString(13, 532, '\0').intern(), data);
    }

    public final void onAdRetried(JSONObject data) {
        final String unique = data.optString(StringTable.text38, "");

        int impression = ((impressions.get(unique) == null) ? 0 : impressions.get(unique));
        if (impression > 1) {
            putImpressionCount(data);
        }

        this.putDisplayTime(data);
        this.dispatchEvent(decodeString(13, 545, '\u128d').intern(), data);
    }

    public final void onAdFailedRetry(JSONObject data) {
        final String unique = data.optString(StringTable.text38, "");

        if (pendingFlags.get(unique) == null || !pendingFlags.get(unique)) {
            impressions.put(unique, 1 + ((impressions.get(unique) == null) ? 0 : impressions.get(unique)));
        }

        int impression = ((impressions.get(unique) == null) ? 0 : impressions.get(unique));
        if (impression > 1) {
            putImpressionCount(data);
        }

        this.putDisplayTime(data);
        this.resolveAdvertiserId(data);
        this.dispatchEvent(decodeString(15, 558, '\0').intern(), data);
    }

    public final void onAdLeftApp(JSONObject data) {
        this.dispatchEvent(decodeString(13, 573, '\u83a4').intern(), data);
    }

    public final void onAdHidden(JSONObject data) {
        fillAdIdentifiers(data);
        this.dispatchEvent(decodeString(11, 586, '\0').intern(), data);
    }

    public final void onAdMuted(JSONObject data) {
        this.dispatchEvent(decodeString(10, 597, '\ub589').intern(), data);
    }

    public final void onAdLeftAppAgain(JSONObject data) {
        this.dispatchEvent(decodeString(11, 607, '\0').intern(), data);
    }

    public final void onAdError(JSONObject data) {
        this.dispatchEvent(decodeString(11, 618, '\0').intern(), data);
    }

    public final void onAdSkipped(JSONObject data) {
        this.dispatchEvent(decodeString(11, 629, '\0').intern(), data);
    }

    public final void onAdLoadFailed(JSONObject data) {
        this.dispatchEvent(decodeString(10, 640, '\u513d').intern(), data);
    }

    public final void onAdStopped(JSONObject data) {
        this.dispatchEvent(decodeString(11, 650, '\0').intern(), data);
    }

    public final void onAdRefreshed(JSONObject data) {
        this.dispatchEvent(decodeString(15, 661, '\0').intern(), data);
    }

    private void putImpressionCount(JSONObject data) {
        String uniqueId = data.optString(StringTable.text38, "");
        try {
            data.put(decodeString(7, 712, '\u7e52').intern(), impressions.get(uniqueId) == null ? 0 : impressions.get(uniqueId));
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(30, 719, '\u039c').intern() + e.getLocalizedMessage());
        }
    }

    private void putDisplayTime(JSONObject data) {
        try {
            if (data.has(StringTable.text26)) {
                return;
            }

            int adType = data.getInt(StringTable.text36);
            boolean trackDisplayTime = (Advertising.AdType.fromInt(adType) != Advertising.AdType.BANNER) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE) &&
                    (Advertising.AdType.fromInt(adType) != Advertising.AdType.NATIVE_HTML) && (Advertising.AdType.fromInt(adType) != Advertising.AdType.EXTERNAL);

            if (!trackDisplayTime) {
                return;
            } else {
                data.put(StringTable.text26, data.optLong(StringTable.text42, System.currentTimeMillis()) - this.lastResetTime);
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(13, 749, '\u19eb').intern() + StringTable.text26
                    + decodeString(10, 762, '\u59cf').intern() + e.getLocalizedMessage());
        }
    }

    public final void dispatchEvent(String name, final JSONObject data) {
        this.expireOldAds();

        if (data.optString(StringTable.text38, "").equals("")) {
            data.remove(StringTable.text38);
        }

        data.optBoolean(StringTable.text41, false);
        data.remove(StringTable.text41);

        final String eventName = name;

        handler.post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                sendEvent(eventName, data);
            }
        });
    }

    private void expireOldAds() {
        boolean didExpire = (System.currentTimeMillis() - this.lastExpireCheck) > AD_TTL_MS;
        if (!didExpire) {
            return;
        }

        this.lastExpireCheck = System.currentTimeMillis();
        for (JSONObject ad : adStore.getValidEntries().values()) {
            this.dispatchEvent(decodeString(13, 214, '\0').intern(), ad);
        }
    }

    // Decodes an obfuscated string from the packed character table.
    private static String decodeString(int length, int offset, char mask) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ mask);
        }
        return new String(result);
    }
}
