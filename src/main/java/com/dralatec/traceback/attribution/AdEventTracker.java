/*
 * Turns ad lifecycle callbacks, each given as a JSONObject, into named events: the onAd methods
 * add derived fields to the object and pass it to dispatchEvent, which posts sendEvent on the
 * supplied Handler. Full-screen ads (any type other than banner, native, native HTML or external)
 * get a display time measured from lastResetTime, which onAdDisplayed and resetTimer move. Per-ad
 * state keyed by the unique id field links the calls: onAdDisplayed marks the ad as shown and
 * zeroes its counters, onAdRendered, onAdCounted and onAdCompleted raise the counters, and
 * onAdClosed clears the shown mark. Ads stored by fillAdIdentifiers in an ExpiringCache are sent
 * again by expireOldAds, at most once every ten seconds, on each dispatch and whenever the app
 * moves between background and foreground.
 */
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

    /**
     * Minimum gap between two runs of expireOldAds; a call that comes sooner returns without
     * touching adStore.
     */
    private static final long AD_TTL_MS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Key and table used by decodeString; every event name, extra field name and log text in this
     * class is built from encodedChars at a fixed offset and length.
     */
    private static long decodeKey = -1495006391310823574L;
    private static char[] encodedChars;

    static {
        try {
            char[] chars = new char[772];
            // Each literal char is at most 255, so ISO-8859-1 turns it into exactly one byte; the
            // ByteBuffer then reads the bytes in big-endian pairs, giving 772 chars from 1544
            // bytes.
            ByteBuffer.wrap("\000_\317\017\236\254nJ\000a\317\016\236\213nZ=\301\ra\334\014\253\212{1J\303\032A\351\352\000a\317\016\236\213nR=\307\rs\334\030\253\217{>J\335\032{\351\350\270\221\210\014W\245'E\366\310\306o\225\020\024\351\333\206\212\003z\331)U\031\356\310\220\277\017o\254^W\016\310\000a\317\016\236\213nR=\311\rg\334\022\253\205{8J\337\032@\013\240\304\354\225Ae\25169\006\204\327\351\240qp\317An\021\261\342\036\263,\203\342\\J,\243\3757\315\225\236\345oX\2065Is\030\327\350$\273\272\213DZd-\377\375R\314\354\234 o\235>\357\016p\321\232\2414p\276@\031\023\"\342\311\262Z\205\344U\036$\211\367\366\307I\226\222f7)\234\371T\310j\233\325kB:\374\n\026\335`\254\373|\004O\256\0379\356\225\261\374\201~P\331 7\363\364\303\016\222ie\3735Yj\237\245\360\364u\004\251W%g\263\266\361\301p\021\301 3p\264\317T\000)Q\234\241|\362\321\302W\0234d\264\265\\z\032+\276\333M\210\323\270-i\r\036\226\316;\377\205\257I\\\364\r\206=\031\342\363\222]C\327sp K\321\240\2013\266\215fw\027\340\304\237\364 \245\373U^\032\365\312=\373\003\250\274X+\011\2259\177\356\011\237\222Om|\321,\\\335\341\202\201\262\036c\243\023\007\300\331\360r\241\035V\236\000i\317\007\236\244nL=\315\ra\334\017\253\217{?J\324\000i\317\004\236\247nJ=\311\r~\334\020\253\203{4\000a\317\032\236\244na=\301\r|\334\017\253\222{1J\326\032H\351\353\270\234\036\336\321\221\200kp\307#^\023\343\302\212\265\ne\247T@\004\337\367+\246G\226\236I29\307\350Q\330\372\213\237za*\245\035H\315\342\274}oO_\261\016\"\376\301\261ba\275P\234\003;\363\377\242T\222\357E\2054W\344\271\327K\207\334v/)\021\031\222\310<\270\302k\035[\340\n\201\375\020\255\242\234E3$\374K\255\316]\023\016\214>$\357f\230\306H{y\233)\004\332\257\311\273\006\364W\016\247\267\364&\304\211\025\364bh\262\317\203$\323\344 TqaA\371\236X\356\242?5\017\204\\\256\255V\375\327\312)\032\202k\\\270~\210\331\331N)\261fB\266\227\207\344\324\014$\333u4E\212\222\244\343f3\300\000#P\374\241\036\376i\316\363\037Qo\342\274+\214\236\335\343*mz\336\000a\317\016\236\213nM=\334\rs\334\016\253\222{9J\324\032C\000A\317\016\236\364nL=\315\ra\334\011\253\213{5J\336\032\036\351\256\270\233\210\003W\242'X\366\317\306~\225Td\2544-\003\323\323x\242\246q\204A#\020\264\340K\257\270\177mN\036\035\366\355!\274\316\214p[^*\214\372;\311\317\231Vh\3747\233\007\035\326\356\246Lu\313Ea\024\023\000a\317\016\236\213nL=\315\ra\334\011\253\213{5\000C\317\005\236\241nR=\314\r2\334\022\253\211{$J\232\032T\351\373\270\214\210BW\270'^\366\305\306*\225\027d\2624!\003\321\323w\242\343q\224Az\020\264\340O\257\373\177iN\r\035\261\355%\274\220\2144\000i\317\004\236\247nJ=\311\r~\334\020\253\203{4\016H\301\016\220\252`Y3\307\0039\322\031\245\202u/D\221\024_\347\360\266\207\206IY\263)U\370\316\310!\233\026j\273:0\r\315\335v\254\341\177\227O4\036\253\356\005\241\362qy@\027\023\375\343-\262\315\202~U\022$\331\364y\000C\317\013\236\272nP=\307\rf\334\\\253\226{%J\316\032\004\351\372\270\220\210\007W\354'W\366\304\306|\225\021d\2544<\003\333\323o\242\343q\202Az\020\255\340J\257\270\177fN\r\035\242\355!\000a\317\016\236\213n]=\304\r}\334\017\253\203{4\000a\317\016\236\213nW=\333\rM\334\037\253\211{%J\324\032P\351\353\270\234\022\354\335\203\214\006|\301/@\037\353\316\203\271\022i\202XS\010\306\373m\252\020\000a\317\016\236\213nX=\335\r~\334\020\253\237{\017J\314\032M\351\353\270\217\210\007W\250\203\305L\252\035/\355\366\276i\216\327_\256('\370\207\311A\231\341jZ;,\000a\317\016\236\213nQ=\312\ra\334\037\253\223{\"J\337\032@\265\350z\207+\002\333\332\210T\270\357i\220\0360\316\266\377]\000l\317\017\236\265nH=\315\rM\334\037\253\216{5J\331\032O\000e\317\030\236\246nQ=\332\rM\334\025\253\210{\017J\333\032@\000a\317\016\236\213nM=\303\r{\334\014\253\226{9J\324\032CQ\\\2363\317\266?ml\372\\p\215'\372\262*\001\033\353\000a\317\016\236\213nM=\334\r}\334\014\253\226{9J\324\032C\000a\317\016\236\213nL=\315\rt\334\016\253\203{#J\322\032{\351\352\270\227\210\014W\251\2315VZ\007\337\367\035\244\235\2245Ew2\302\342h\323\217\203\011p\277!\310\000C\317\013\236\272nP=\307\rf\334\\\253\202{5J\326\032E\351\367\270\330\210\007W\272'S\366\316\306~\225Td\2524!\003\337\323y~;\261U\340\366\0203C\231s.\242Z\003\337\314\227\235&m\314>[\016\372\337\300\250\nx\271IR\031\230\352{\273\011\213\216T\"$\317\365O\305\345\226\201g-7\272\000\016\320\343\241ur\031B\250\023,\343\301\254>|\276\031\250\326\340\207Qw\273$,\024\215\305\267\262~b\317S>\003\275\360\000\2413Y\357\226\314\307u7\321d\003T\274\205\307\362H\"\245\023U".getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 772);
            encodedChars = chars;
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 is a charset every Java platform must support, so this branch is not
            // expected to run.
            throw new RuntimeException(e);
        }
    }

    private AdListener adListener;

    /**
     * Start point for display times; an event's display time is its timestamp field minus this
     * value.
     */
    private long lastResetTime = System.currentTimeMillis();
    /**
     * Timestamp of the last onAdClosed; 0 until then, so the first close always passes the 2000 ms
     * gap check there.
     */
    private long lastActiveTime = 0;
    /**
     * Unique ids displayed and not yet closed; a full-screen ad already in this set is not
     * reported again by onAdDisplayed unless forced.
     */
    private Set<String> shownAds = new HashSet<>();
    /**
     * Render count per unique id, reset to 0 by onAdDisplayed and raised by each onAdRendered call
     * that is not a refresh.
     */
    private Map<String, Integer> impressionCounts = new HashMap<>();
    /**
     * Counted or completed plays per full-screen unique id; a value above 1 makes
     * putImpressionCount add it to the event.
     */
    private Map<String, Integer> impressions = new HashMap<>();
    /**
     * True once onAdCounted has run for a unique id since its last display, so onAdCompleted does
     * not count the same play again.
     */
    private Map<String, Boolean> pendingFlags = new HashMap<>();
    private Handler handler;
    /**
     * Starts at 0, so the first expireOldAds call always runs.
     */
    private long lastExpireCheck;
    private ExpiringCache adStore;

    public AdEventTracker(Context context, Handler handler, EventReporter reporter, ConfigManager configManager) {
        super(reporter, configManager);
        this.handler = handler;
        this.adStore = new ExpiringCache(context);

        final AdEventTracker tracker = this;

        // Lifecycle hooks give adStore a chance to flush even when no ad events arrive; the
        // ten-second throttle in expireOldAds still applies.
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

    /**
     * Moves the display-time origin to now, so later display times count from this call.
     */
    public final void resetTimer() {
        this.lastResetTime = System.currentTimeMillis();
    }

    /**
     * Records a display and reports it. The text40 flag forces a report even for a full-screen ad
     * already in shownAds, and is removed so it is not sent on; any earlier display time is also
     * removed.
     */
    public final void onAdDisplayed(JSONObject data) {
        String unique = data.optString(StringTable.text38, "");

        boolean isForced = data.optBoolean(StringTable.text40);
        data.remove(StringTable.text40);
        data.remove(StringTable.text26);
        int adType = data.optInt(StringTable.text36);

        // External ads get a fixed suffix on their unique id, written back to data, so every later
        // lookup by this ad's id uses the suffixed form.
        if (Advertising.AdType.fromInt(adType) == Advertising.AdType.EXTERNAL) {
            unique += decodeString(4, 0, '\0').intern();
            try {
                data.put(StringTable.text38, unique);
            } catch (JSONException e) {
                //wont be thrown
            }
        }


        // Full-screen ads pass only when forced or not yet shown; banner, native, native HTML and
        // external ads pass every time.
        if (isForced || !shownAds.contains(unique) || Advertising.AdType.fromInt(adType) == Advertising.AdType.BANNER || Advertising.AdType.fromInt(adType) == Advertising.AdType.NATIVE
                || Advertising.AdType.fromInt(adType) == Advertising.AdType.NATIVE_HTML || Advertising.AdType.fromInt(adType) == Advertising.AdType.EXTERNAL) {
            impressionCounts.put(unique, 0);

            boolean notFullScreen = (Advertising.AdType.fromInt(adType) == Advertising.AdType.BANNER) || (Advertising.AdType.fromInt(adType) == Advertising.AdType.NATIVE) ||
                    (Advertising.AdType.fromInt(adType) == Advertising.AdType.NATIVE_HTML) || (Advertising.AdType.fromInt(adType) == Advertising.AdType.EXTERNAL);

            // Only full-screen ads restart the display-time origin and their play counters; for
            // example a timestamp of 5000 makes lastResetTime 5000, so a later event stamped 8200
            // gets a display time of 3200.
            if (!notFullScreen) {
                lastResetTime = data.optLong(StringTable.text42, System.currentTimeMillis());
                impressions.put(unique, 0);
                pendingFlags.put(unique, false);
            }

            shownAds.add(unique);

            // With text39 present the ad is recorded as shown, but neither the listener nor
            // dispatchEvent is called.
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

    /**
     * Display time and advertiser id are added before the timestamp shift below, so the display
     * time still uses the unshifted timestamp.
     */
    public final void onAdClicked(JSONObject data) {
        this.putDisplayTime(data);
        resolveAdvertiserId(data);


        // A click timestamp of 1000 becomes 1005; the event is then sent 5 ms later through a
        // Handler tied to the calling thread's Looper, so this method must run on a thread that
        // has one.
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
            private static char[] localChars = {'\u1612', '\u5d77', '\u80ec', '\uf427', '\u3b92', '\u6ee3', '\ud243', '\u19b6', '\u4d17'};

            @Override
            public final void safeRun() {
                dispatchEvent(decodeLocal(9, 0, '\u1673').intern(), object);
            }

            // Decodes a string from this runnable's own character table.
            private static String decodeLocal(int length, int offset, char mask) {
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    // Same scheme as decodeString, but reading from this runnable's own nine-char
                    // table and key.
                    result[i] = (char) (localChars[offset + i] ^ i * localKey ^ mask);
                }
                return new String(result);
            }
        }, 5);
    }

    public final void onAdExpired(JSONObject data) {
        dispatchEvent(decodeString(11, 35, '\u1488').intern(), data);
    }

    public final void onAdOpened(JSONObject data) {
        putDisplayTime(data);
        dispatchEvent(decodeString(11, 46, '\0').intern(), data);
    }

    /**
     * If text36 is missing or not an int, the error is logged and the event is sent without a
     * display time.
     */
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

    /**
     * dataCopy is taken before resolveAdvertiserId and fillAdIdentifiers add fields, so a display
     * triggered below sees the fields as they came in.
     */
    public final void onAdRendered(JSONObject data) {
        JSONObject dataCopy = JsonHelper.copy(data);
        String unique = data.optString(StringTable.text38, "");

        // Refresh renders leave the render count unchanged and are sent under the same event name
        // as onAdShown.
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
                // Safe to unbox because the entry was written just above for non-refresh renders;
                // for example, a second render after a display gives 2, which adds the count
                // field.
                if (impressionCounts.get(unique) > 1) {
                    data.put(decodeString(8, 138, '\ucf26').intern(), impressionCounts.get(unique));
                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(49, 146, '\ub51f').intern());
        }

        // A full-screen ad flagged with text41 that is not in shownAds is reported as displayed
        // first, so its display event is sent before this render event.
        boolean hasPendingFlag = data.optBoolean(StringTable.text41);
        if (trackDisplayTime && hasPendingFlag && !shownAds.contains(unique)) {
            onAdDisplayed(dataCopy);
        }
        final String eventType = isRefresh
                ? decodeString(11, 127, '\u6afe').intern()
                : decodeString(10, 195, '\0').intern();

        dispatchEvent(eventType, data);
    }

    /**
     * The event name used here is the same one expireOldAds uses for stored ads.
     */
    public final void onAdDismissed(JSONObject data) {
        data.remove(decodeString(9, 205, '\0').intern());
        dispatchEvent(decodeString(13, 214, '\0').intern(), data);
    }

    /**
     * Adds a display time the same way as putDisplayTime, logging its own message when text36
     * cannot be read.
     */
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

    /**
     * Same display-time step as onAdFinished, with a different log text when text36 cannot be
     * read.
     */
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

    /**
     * Same display-time step as onAdStarted, with its own log text.
     */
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


    /**
     * Sets text28 from text29 when missing, then uses it, or for package-name advertiser ids
     * text49, as the key in adStore. A key already present in adStore's time store gets a flag
     * field set to true; a new key is stored with its timestamp and data for expireOldAds to send
     * later.
     */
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

        // The default of -1 keeps an object without text50 from matching the package-name type. In
        // onAdRendered, resolveAdvertiserId runs first, so text49 and text50 may already be set
        // here.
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

    /**
     * Fills text49 and text50 once, from text31 or, when that is empty, text30. The first
     * non-empty result wins: extractUrlPart gives a package-name id, then extractDomain an Amazon
     * id, then getHost a domain id; if all three are empty neither field is set.
     */
    private static void resolveAdvertiserId(JSONObject data) {
        if (!data.has(StringTable.text49)) {
            //first try package name
            try {
                String packageName, advertiserId, url = data.optString(StringTable.text31);
                if (TextUtils.isEmpty(url)) {
                    url = data.optString(StringTable.text30);
                }

                packageName = RequestSigner.extractUrlPart(url);
                if (!TextUtils.isEmpty(packageName)) {
                    data.put(StringTable.text49, packageName);
                    data.put(StringTable.text50, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                    return;
                }

                advertiserId = RequestSigner.extractDomain(url);
                if (!TextUtils.isEmpty(advertiserId)) {
                    data.put(StringTable.text49, advertiserId);
                    data.put(StringTable.text50, Advertising.AdvertiserIdType.AMAZON_ID.getValue());
                }
                else {
                    advertiserId = RequestSigner.getHost(url);
                    if (!TextUtils.isEmpty(advertiserId)) {
                        data.put(StringTable.text49, advertiserId);
                        data.put(StringTable.text50, Advertising.AdvertiserIdType.DOMAIN.getValue());
                    }
                }
            } catch (JSONException e) {
                LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(33, 490, '\0').intern(), e);
            }
        }
    }

    /**
     * A flagged full-screen ad that was never marked shown is reported as displayed first, unless
     * the previous close was 2000 ms or less earlier; for example a close at 10000 followed by one
     * at 11500 skips it.
     */
    public final void onAdClosed(JSONObject data) {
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

        // Removing the id lets a later onAdDisplayed for the same full-screen ad pass the shownAds
        // check again.
        shownAds.remove(unique);
        this.lastActiveTime = data.optLong(StringTable.text42, System.currentTimeMillis());
    }

    /**
     * Marks the current play as counted and raises its count; from the second counted play on, the
     * count is added to the event.
     */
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

    /**
     * Reads the current count without raising it, adding it only when above 1.
     */
    public final void onAdRetried(JSONObject data) {
        final String unique = data.optString(StringTable.text38, "");

        int impression = ((impressions.get(unique) == null) ? 0 : impressions.get(unique));
        if (impression > 1) {
            putImpressionCount(data);
        }

        this.putDisplayTime(data);
        this.dispatchEvent(decodeString(13, 545, '\u128d').intern(), data);
    }

    public final void onAdCompleted(JSONObject data) {
        final String unique = data.optString(StringTable.text38, "");

        // Counts the play only if onAdCounted has not already done so since the last display.
        // Display then counted gives 1 and completed leaves it at 1; display then completed alone
        // also gives 1.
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

    public final void onAdLeftAppCheck(JSONObject data) {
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

    /**
     * Writes the impressions entry for the data's unique id, or 0 when there is none, under a
     * fixed field name.
     */
    private void putImpressionCount(JSONObject data) {
        String uniqueId = data.optString(StringTable.text38, "");
        try {
            data.put(decodeString(7, 712, '\u7e52').intern(), impressions.get(uniqueId) == null ? 0 : impressions.get(uniqueId));
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(20, 57, '\u0bf4').intern(), decodeString(30, 719, '\u039c').intern() + e.getLocalizedMessage());
        }
    }

    /**
     * Adds text26 once, only for full-screen types; a missing or non-int text36 makes getInt
     * throw, and the error is logged.
     */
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

    /**
     * First lets expireOldAds flush stored ads, then strips an empty unique id and the text41 flag
     * before queuing the send. The runnable holds this same data object, so it is sent as it
     * stands when the Handler runs it.
     */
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

    /**
     * The check time is updated before the loop; each dispatchEvent in the loop calls back into
     * this method, which then returns at once instead of looping again.
     */
    private void expireOldAds() {
        boolean didExpire = (System.currentTimeMillis() - this.lastExpireCheck) > AD_TTL_MS;
        if (!didExpire) {
            return;
        }

        this.lastExpireCheck = System.currentTimeMillis();
        // Each entry returned by getValidEntries is sent under the same event name as
        // onAdDismissed.
        for (JSONObject ad : adStore.getValidEntries().values()) {
            this.dispatchEvent(decodeString(13, 214, '\0').intern(), ad);
        }
    }

    // Decodes an obfuscated string from the packed character table.
    private static String decodeString(int length, int offset, char mask) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output char is the table char at offset + i XORed with i times decodeKey and
            // with mask; the long result is narrowed to its low 16 bits by the cast.
            result[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ mask);
        }
        return new String(result);
    }
}
