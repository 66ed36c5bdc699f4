/*
 * Detects which attribution SDKs are on the class path, registers one source for each, and always
 * appends an AttributionLoader last. startTracking loads every source with one shared callback.
 * The callback hashes each delivered map and forwards a payload to the EventReporter only when
 * that hash differs from the one stored under the source's code. Presence is probed through six
 * abstract class-lookup methods: ReflectiveSdkClasses resolves names at run time, while
 * DefaultSdkClasses returns class literals. Store names, cache keys, log tags and payload field
 * names are all built at run time by decode from the shared character table.
 */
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
    /**
     * Mixed into every decoded character after being multiplied by the character's index; only the
     * low 16 bits of that long product survive the cast to char.
     */
    private static long xorKey = 321355727329998431L;
    /**
     * Read only through decode, where each call reads the slice from offset to offset plus length
     * minus one. Several calls reuse the slice at offset 53, length 25, as the log tag.
     */
    private static char[] encodedChars = {'\u74e2', '\uc2ab', '\u1859', '\u57f7', '\uad9b', '\ufb29', '\u32d9', '\u887c', '\uc621', '\u1da5', '\u6b42', '\ua2f2', '\uf891', '\u3630', '\u8dd6', '\udb76', '\u1115', '\u68a2', '\ua677', '\ufdf8', '\u4b8e', '\u8126', '\ud8f3', '\u166e', '\u6c1a', '\ubbb5', '\uf152', 'V', '\ub63d', '\u6c86', '\u2376', '\ud932', '\u8fe8', '\u464b', '\ufcc1', '\ub2cf', '\u6923', '\u1ffa', '\ud662', '\u8c46', '\u4281', '\uf948', '\uafdb', '\u65c5', '\u1c22', '\ud2fe', '\u896e', '\u3f55', '\uf592', '\uac59', '\u62c1', '\u18dc', '\ucf23', '\ua606', '\u104e', '\ucaa0', '\u8568', '\u7f48', '\u29fa', '\ue01b', '\u5abe', '\u14c4', '\ucf60', '\ub996', '\u7034', '\u2a48', '\ue4e9', '\u5f09', '\u09e4', '\uc3d7', '\uba7f', '\u748b', '\u2f37', '\u994b', '\u53ea', '\u0a16', '\uc4b2', '\ubeda', 'E', '\ub62d', '\u6ccc', '\u2372', '\ud90e', '\u8ffb', '\u4649', '\ufced', '\ub299', '\u6925', '\u1fc2', '\ud67c', '\u8c1a', '\u42b4', '\uf912', '\uafc2', '\u65b4', '\u1c04', '\ud28e', '\u896c', '\u3f18', '\uf5bf', '\uac58', '\u62e0', '\u188a', '\ucf32', '\u85d2', '\u3c6c', '\uf20b', '\ua8ad', 'S', '\ub61b', '\u6cf5', '\u233d', '\ud908', '\u8fa9', '\u465b', '\ufcfa', '\ub293', '\u6932', '\u1fc4', 'a', '\ub62b', '\u6cca', '\u236f', '\ud923', '\u8fb3', '\u465b', '\ufcea', '\ub290', '\u6908', '\u1fc5', '\ud667', '\u8c17', '\u428c', 'a', '\ub62b', '\u6cca', '\u236f', '\ud923', '\u8fbf', '\u465b', '\ufced', '\ub299', '\u6d22', '\udb5f', '\u01b1', '\u4e12', '\ub472', '\ue2ce', '\u2b7b', '\u9188', '\udff8', '\u0445', '\u72a4', '\ubb54', '\ue154', '\u2fc2', '\u9423', '\uc283', '\u08d7', '\u7142', '\ubfb6', '\ue409', '\u527f', '\u988a', '\uc12f', '\u0f89', '\u75fd', '\ua247', 'A', '\ub62f', '\u6cce', '\u236e', '\ud93a', '\u8fb7', '\u4643', '\ufcfc', '\ub28a', 's', '\ub62d', '\u6cdd', 'a', '\ub62b', '\u6cca', 's', '\ub63b', '\u6cd7', '\u2379', '\u8467', '\u321f', '\ue8f6', '\ua750', '\u5d38', '\u0b9e', '\uc23b', '\u78cc', '\u36b6', '\ued56', '\u9bf5', '\u5241', '\u083c', '\uc69e', '\u7d77', '\u2b90', '\ue1a5', '\u9806', '\u56ea', '\u0d0c', '\ubb28', '\u719c', '\u286e', '\ue6c6', '\u9cbd', '\u4b46', '\u01cd', '\ub877', '\u760a', '\u2cac', '\u652c', '\ud35a', '\u09a1', '\u4619', '\ubc72', '\uea91', '\u2324', '\u999b', '\ud7f7', '\u0c1d', '\u7a9d', '\ub30f', '\ue96e', '\u27ca', '\u9c1e', '\uca97', '\u00e3', '\u7940', '\ub7b6', '\uec47', '\u5a55', '\u90e5', '\uc90b', 'C', '\ub63e', '\u6cd0', '\u233a', '\ud908', '\u8ffb', '\u465c', '\ufcf0', '\ub296', '\u6933', '\u1f96', '\ud661', '\u8c1c', '\u42b6', '\uf912', '\uafd0', '\u6580', '\u1c3f', '\ud2dd', '\u894b', '\u3f00', '\uf5b2', '\uac4f', '\u62fb', '\u18c8', '\ucf14', '\u85e2', '\u3c4e', 'F', '\ub630', '\u6ccb', '\u2373', '\ud918', '\u8ffb', '\u464e', '\ufcf1', '\ub29d', '\u6977', '\u1ff7', '\ud671', '\u8c1e', '\u42a6', '\uf941', '\uafe5', '\u65d0', '\u1c1c', '\ud2ea', '\u8946', '\u8590', '\u33ed', '\ue903', '\ua6e9', '\u5cdb', '\u0a28', '\uc38f', '\u7923', '\u3745', '\uece0', '\u9a45', '\u53b2', '\u09cf', '\uc765', '\u7cc1', '\u2a03', '\ue047', '\u99f6', '\u5708', '\u0cad', '\ubacb', '\u7038', '\u29aa', '\ue71e', '\u9d70', '\u9cfc', '\u2a8a', '\uf071', '\ubfc9', '\u45a2', '\u1341', '\udaf4', '\u604b', '\u2e27', '\uf5cd', '\u8347', '\u4ac0', '\u10ad', '\ude01', '\u65e9', '\u335d', '\uf92b', '\u80d5', '\u4e47', '\u15f3', '\ua39d', '\uc9c1', '\u7fbc', '\ua552', '\ueab8', '\u108a', '\u4679', '\u8fde', '\u3572', '\u7b14', '\ua0b1', '\ud614', '\u1fe3', '\u459e', '\u8b34', '\u3090', '\u6658', '\uac1d', '\ud5ae', '\u1b44', '\u40ee', '\uf698', '\u3c28', '\u6588', '\uab58', '\ud12e', '\u068e', '\ua09d', '\u16eb', '\ucc10', '\u83a8', '\u79c3', '\u2f20', '\ue695', '\u5c2a', '\u1246', '\uc9ac', '\ubf3e', '\u76a7', '\u2cc1', '\ue26f', '\u599c', '\u0f26', '\uc54a', '\ubce6', '\u7255', '\u2985', '\u9ff3', '\u555b', '\u2dec', '\u9b91', '\u417f', '\u0e95', '\uf4a7', '\ua254', '\u6bf3', '\ud15f', '\u9f39', '\u449c', '\u3239', '\ufbce', '\ua1b3', '\u6f19', '\ud4bd', '\u826d', '\u4836', '\u318e', '\uff66', '\ua4d7', '\u12af', '\ud805', '\u81f7', '\u4f06', '\u3514', '\ue2ac', '\ua842', '\ua9bc', '\u1fca', '\uc531', '\u8a89', '\u70e2', '\u2601', '\uefb4', '\u550b', '\u1b67', '\uc08d', '\ub618', '\u7f8a', '\u25e0', '\ueb43', '\u50a1', '\u0605', '\ucc2a', '\ub5e6', '\u7b10', '\u20bc', 'C', '\ub63e', '\u6cd0', '\u233a', '\ud908', '\u8ffb', '\u465c', '\ufcf0', '\ub296', '\u6933', '\u1f96', '\ud661', '\u8c1c', '\u42b6', '\uf912', '\uafc5', '\u6595', '\u1c21', '\ud2c4', '\u8964', '\u3f02', '\uf5eb', '\uac79', '\u62cd', '\u18a3', 'F', '\ub630', '\u6ccb', '\u2373', '\ud918', '\u8ffb', '\u464e', '\ufcf1', '\ub29d', '\u6977', '\u1ff7', '\ud665', '\u8c04', '\u429e', '\uf957', '\uafe5', '\u6582', '\u1c26', '\ud2cd', '\u896c', '\u3f4c', '\uf598', '\uac6e', '\u62c2', '\u67e3', '\ud19e', '\u0b70', '\u449a', '\ubea8', '\ue85b', '\u21fc', '\u9b50', '\ud536', '\u0e93', '\u7836', '\ub1c1', '\uebbc', '\u2516', '\u9eb2', '\uc870', '\u0220', '\u7b9f', '\ub543', '\ueec8', '\u58b8', '\u9219', '\ucbe3', '\u054a', '\u7f29', '\ua8c7', '\ue255', '\u5be1', '\u958f'};

    /**
     * Persistent store for the last reported hash of each source, one entry per source code; the
     * constructor opens it with two decoded strings.
     */
    private KeyValueStore cache;
    /**
     * Receives one event for each delivery whose hash differs from the stored one.
     */
    private EventReporter sink;

    /**
     * Filled by startTracking in a fixed order that follows the presence checks.
     */
    private List<AttributionSource> trackers = new ArrayList<AttributionSource>();

    public SdkTrackerManager(Context context, EventReporter sink) {
        // The store must exist before any callback runs, because every delivery reads and writes
        // it.
        this.cache = new KeyValueStore(context, decode(27, '\u7486', 0).intern(), decode(26, '\0', 27).intern());
        this.sink = sink;
    }

    /**
     * Probes each SDK, builds the source list, then loads every source; the ordering comes from
     * the order of these checks.
     */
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

            // Every source gets an identical callback; the sourceCode it receives, not the tracker
            // instance, selects the cache entry, so two sources reporting the same code share one
            // stored hash.
            for (AttributionSource tracker : trackers) {
                tracker.load(ctx, new AttributionCallback() {
                    @Override
                    public final void deliver(String sourceCode, Map<String, String> data, String sdkId) {
                        // A null map is ignored and leaves the stored hash unchanged.
                        if (data == null) {
                            return;
                        }

                        // Map.hashCode is the sum of the entries' hash codes, so key order does
                        // not matter. A negative hash such as -1 becomes the eight hex digits
                        // "ffffffff", and two different maps with equal hashes would count as
                        // unchanged.
                        String hash = Integer.toHexString(data.hashCode());
                        String storedHash = cache.getNonEncrypted(decode(14, '\0', 119).intern() + sourceCode);
                        // A missing or empty stored hash counts as changed, so the first delivery
                        // for each source code is always reported.
                        boolean sameData = TextUtils.isEmpty(storedHash) ? false : storedHash.equals(hash);
                        if (!sameData) {
                            // The new hash is stored before trackEvent runs, so the entry already
                            // counts as reported even if trackEvent then throws.
                            cache.putNonEncrypted(decode(14, '\0', 119).intern() + sourceCode, hash);
                            sink.trackEvent(decode(9, '\0', 133).intern(), buildPayload(sourceCode, data, sdkId));
                        }
                    }
                });
            }
        }
        catch (Throwable e) {
            // Any Throwable during detection or registration is logged and swallowed; sources
            // added to the list before the failure stay there.
            ErrorReporter.logJson(decode(25, '\ua655', 53).intern(), decode(30, '\0', 78).intern(), decode(11, '\0', 108).intern(), e, null);
        }
    }

    /**
     * Passes externally received attribution JSON to AppsFlyerTracker's static handler, and only
     * when the AppsFlyer check succeeds; other SDKs are not consulted here.
     */
    public final void handleAttribution(Context ctx, JSONObject data) {
        try {
            if (isAppsFlyerPresent()) {
                AppsFlyerTracker.handleAttribution(ctx, data);
            }
        } catch (Throwable e) {
            ErrorReporter.logJson(decode(25, '\ua655', 53).intern(), decode(26, '\u6d61', 142).intern(), decode(9, '\0', 168).intern(), e, null);
        }
    }

    /**
     * Builds a three-field JSON object from the source code, the attribution map and the SDK id;
     * if a put fails, the error is logged and the partly filled object is still returned.
     */
    private static JSONObject buildPayload(String sourceCode, Map<String, String> data, String sdkId) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(decode(3, '\0', 177).intern(), sourceCode);
            // The map is nested as its own JSON object rather than flattened into the payload.
            payload.put(decode(3, '\0', 180).intern(), new JSONObject(data));
            payload.put(decode(4, '\0', 183).intern(), sdkId);
        } catch (JSONException e) {
            LogUtils.LogError(decode(25, '\ua655', 53).intern(), decode(30, '\u8421', 187).intern(), e);
        }
        return payload;
    }

    /**
     * Returns true when the lookup returns normally. Any Throwable gives false, including a
     * linkage error raised when a class literal names a missing class.
     */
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

    /**
     * Same pattern as the AppsFlyer check, using adjustClass.
     */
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

    /**
     * Same pattern, using kochavaClass; a true result adds the source made by
     * AttributionHook.create.
     */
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

    /**
     * Same pattern, using singularClass; a true result adds an AttributionReporter.
     */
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

    /**
     * Same pattern, using tenjinClass; a true result adds a TenjinTracker.
     */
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

    /**
     * Same pattern, using yandexClass; a true result adds a DeviceIdReporter.
     */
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
        // Offset plus length must stay within the table, or the loop throws
        // ArrayIndexOutOfBoundsException.
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // A key of zero adds no per-call mask, leaving only the index-scaled xorKey term.
            result[i] = (char) (encodedChars[offset + i] ^ i * xorKey ^ key);
        }
        return new String(result);
    }

    /**
     * Each lookup either returns a class or throws; the presence checks treat any throw as "SDK
     * absent".
     */
    protected abstract Class appsFlyerClass() throws ClassNotFoundException;
    protected abstract Class adjustClass() throws ClassNotFoundException;
    protected abstract Class kochavaClass() throws ClassNotFoundException;
    protected abstract Class singularClass() throws ClassNotFoundException;
    protected abstract Class tenjinClass() throws ClassNotFoundException;
    protected abstract Class yandexClass() throws ClassNotFoundException;

    /**
     * Resolves the six SDK classes by name through Class.forName; the names are decoded on each
     * call rather than cached.
     */
    static class ReflectiveSdkClasses extends SdkTrackerManager {
        public ReflectiveSdkClasses(Context ctx, EventReporter sink) {
            super(ctx, sink);
        }

        @Override
        protected Class appsFlyerClass() throws ClassNotFoundException {
            // The final argument is the decoded length, so it must not exceed the literal's
            // character count.
            return Class.forName(decodeClassName(237, 15, false,
                    "\002\017\uffcb\uffde\r\r\020\uffe3\011\026\002\017\uffe9\006\uffff\000\014\n\uffcb\ufffe\r\r\020\003\011\026",
                    26).intern());
        }

        @Override
        protected Class adjustClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(235, 18, false,
                    "\uffcd\000\003\011\024\022\023\uffcd\022\003\n\uffcd\uffe0\003\011\024\022\023\002\016\014",
                    21).intern());
        }

        @Override
        protected Class kochavaClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(234, 24, true,
                    "\022\005\013\003\001\022\ufff4\uffce\005\023\001\002\uffce\001\026\001\010\003\017\013\uffce\r\017\003",
                    24).intern());
        }

        @Override
        protected Class singularClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(237, 15, true,
                    "\001\020\uffcb\017\ufffe\011\022\004\013\006\020\uffcb\021\002\013\017\ufffe\011\022\004\013\006\ufff0\uffcb\010",
                    25).intern());
        }

        @Override
        protected Class tenjinClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(233, 14, false,
                    "\023\020\n\005\uffcf\ufff5\006\017\013\n\017\ufff4\uffe5\uffec\004\020\016\uffcf\025\006\017\013\n\017\uffcf\002\017\005",
                    28).intern());
        }

        @Override
        protected Class yandexClass() throws ClassNotFoundException {
            return Class.forName(decodeClassName(237, 25, false,
                    "\001\002\025\uffcb\n\002\021\017\006\000\ufffe\uffcb\ufff6\ufffe\013\001\002\025\uffea\002\021\017\006\000\ufffe\000\014\n\uffcb\026\ufffe\013",
                    32).intern());
        }

        /**
         * Subtracted from every character in decodeClassName, so with an offset of 237 each
         * character shifts by 99 in total.
         */
        private static int seed = 138;

        // Shifts each character, rotates the result left and optionally reverses it.
        private static String decodeClassName(int offset, int rotation, boolean reverse, String data, int length) {
            // A null data string leaves source null, so any positive length throws
            // NullPointerException in the loop.
            char[] source = data != null ? data.toCharArray() : null;
            char[] shifted = new char[length];
            for (int i = 0; i < length; i++) {
                shifted[i] = (char) (source[i] + offset);
                shifted[i] -= seed;
            }
            // A rotation of zero skips the copy, and rotation must not exceed length or arraycopy
            // throws.
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(shifted, 0, copy, 0, length);
                // The copy is required because reading from shifted while overwriting it would
                // lose the first rotation characters.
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

    /**
     * Replaces every lookup with a class literal, so this subclass never calls the inherited
     * Class.forName path. If an SDK is missing, the literal fails when the method runs, and the
     * presence check catches that Throwable.
     */
    public static final class DefaultSdkClasses extends ReflectiveSdkClasses {
        public DefaultSdkClasses(Context ctx, EventReporter sink) { super(ctx, sink); }

        @Override
        protected final Class appsFlyerClass() throws ClassNotFoundException {
            // Each override is final, so these literal lookups cannot be changed further down the
            // hierarchy.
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
