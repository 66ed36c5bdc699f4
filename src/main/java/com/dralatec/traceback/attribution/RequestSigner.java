package com.dralatec.traceback.attribution;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dralatec.keeva.Base64;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {

    // Branch state read and updated by the odd/even checks throughout this class.
    private static int flowState;
    private static int flowToggle;
    private static long keyInit;
    private static char[] encodedChars;
    private static final String keyPrefix;

    static {
        try {
            flowState = 0;
            flowToggle = 1;
            keyInit = -9012235630484968928L;
            char[] chars = new char[539];
            ByteBuffer.wrap("7\u0015\u001drc\u001eI#\u009f\u0088\u0000&O\u00a4e\u0083\u001b\u00cc1\u00bd\u00e7\"\u0000U*rT\u000c~@\u00a8\u00e1\u00d2\u00ce\u00fc\u00a4&\u00c0Qs{I\u00a5'\u00cf\u000e\u00f9\u00e9#\u00ceM\u00a7w\u00c0\u00a2t\u00ccO\u00f6/ \u000cJ\u00f3\u0000E*RT2~\u000f\u00a8\u00f2\u00d2\u0080\u00fc\u00a6&\u0089Qn{D\u00a5)\u00cf\u000e\u00f9\u00e7#\u0080\u009a\u00d1\u00b0\u00b8\u00ce\u00df\u00e4\u00b12\u0016H8fG\u00bct\u00cb\u009f\u00e1\u00f1?\u00c5U\u00f4c\u0009\u00b9%\u00d7\u001f\u0000?\u0000=\u00c8\u000f\u00e2.\u009c\\\u00b6\u0017`\u00e2\u0000h*TT4~\u0010\u00a8\u00ba\u00d2\u008f\u00fc\u00ef\u0000h*TT4~\u0010\u00a8\u00f3\u00d2\u009a\u00fc\u00ef&\u00cfH\u00a2b\u00a5\u001c\u00cd6\u00e8\u00e0\u0001\u009a \u00b4\u0004np\u0019\u008b3\u00e4\u00ed\u00c0\u0087\u00e1\u00b1\u0007k+\u0005@?a\u00ea\u00c4\u0084\u00aa\u00be\u00c1h\u00f7\u0002\u0010<!\u00d6@\u0080$\u00bb\u0091U\u00b6\u000f\u00c89\u00be\u00d3D\u00bf\u0084\u0095\u00a1\u00eb\u00af\u00c1\u0092\u0017fmQCB_\u000buY\u0000t*RT!~\u0003\u00a8\u00e5\u00d2\u00c2\u00fc\u00a1&\u0083Qk{\u007f\u00a53\u00cf\u0008\u00f9\u00e1#\u00d2M\u00a5w\u0084?3\u0015\u0005kcAR\u0097\u00a5\u00ed\u0094\u0011!;\u001bEuo\\\u00b9\u00bb\u00c3\u009c\u00ed\u00f5a\u00b0K\u00955\u00f9\u001f\u00db\u00c9\u0013\u00b3\u001d\u009da`\u0019\u0007\u009c\u0000\r\u0000E*RT2~\u000f\u00a8\u00f2\u00d2\u009a\u00fc\u00e0\u0096\u00da\u00bc\u00fe\u00c2\u0088\u00e8\u00d4>XDyj\u0018\u00b0T\u00c7\u00cb\u00ed\u00f03\u0098Y\u00a8o.\u00b5k\u00db:\u00e1\u001f4\u00ffZ\u00d2`\u00b5\u00b6\u009c\u00e6\u0016\u00cc$\u00b2C\u0098qN\u008f4\u00b2\u001a\u00ce\u00c0\u00eb\u00b7\u0002\u009dSCG)h\u001f\u0082\u00c5\u00d4\u00ab\u00b3\u0091\u0090D\u0004*/\u0010R\u00c6g\u00ac\u0083\u0092\u00b5x\u00ab.\u00e5\u0015\u0004\u00fb%\u00a1+\u0097i}\u0096#\u00a3\u0009\u00c8\u00ff\u00f5\u00a2\u0015\u0088*\u0000B*c\u0000F*AT)~\u000c\u00a8\u00e5\u00d2\u00c4\u00fc\u00e0&\u0094Qo{\u0000\u00a5$\u00cf\u0005\u00f9\u00e3#\u00d2M\u00b9w\u0090\u00a2t\u00cc\u0000\u00f6$ \u0001J\u00f4t\u00c1\u009e\u00ee\u0000h*TT4~\u0010\u00a8\u00f3\u00d2\u009f\u00fc\u00fa&\u00cfQ/{P\u00a5,\u00cf\u0001\u00f9\u00f9#\u00fcM\u00eew\u0087\u00a2o\u00ccO\u00f6' \u000cJ\u00e5t\u00fc\u009e\u00ee\u00c8\u0083\u00f3o\u001dMGoq\u0013\u009b\u00f4\u00c5\u00cf\u00ef\u00b2\u0019\u0085D/nA\u00980\u00c2\u0010\u00ec\u00f3\u0016\u008f@\u00a4j\u0085\u0095t\u00bfA\u00e9)\u0013\u000c=\u00f3g\u00fc\u0091\u00ff\u00bb\u00c8\u00e6?\u0010\u001a:ndJ\u008e\u00a6\u00b8\u0089\u00e2\u00ff\u000c\u00897da\u001d\u008bh\u00b5;\u00df\u00de\u0009\u00863\u009d]\u00cb\u0088)\u00b2\u000e\u00dcj\u00ccy\u00e6U\u0098&\u00b2\u001fd\u00f1\u001e\u00c00\u00ee\u00ea\u00db\u009d;\u00b7Gi1\u0003\u00155\u00e6\u00ef\u00d7\u0081\u00bc\u00bb\u00a8n+\u0000E:i\u00ec\u0004\u0086\u00fa\u00b8\u00d5R\u00b9\u0004\u0091?.\u00d1\u001c\u008b\u000f\u00bd*W\u00b2\u0009\u00e9#\u00ff\u00d5\u00dd\u0088:\u00a2\u001e\u0081\u00dd\u00ab\u00f1\u00d5\u0086\u00ff\u00b2)\u0006S3}S\u00a7=\u00d0\u00cc\u00fa\u00ec$\u008fN\u00f3x]\u00a2r\u00cc\u0018\u00f6.#\u00d3M\u00f5w\u0098\u00a1\u0080\u00cb\u0003\u00f5l\u001fAItr\u00e7\u009c\u00c2\u00c6\u00da\u00f0\u0081\u001a\u0017D5nR\u0098v\u00b3m\u0099A\u00e72\u00cd\u000b\u001b\u00e5a\u00d4O\u00fa\u0095\u00cf\u00e2/\u00c8D\u0016%|\u0014J\u00e1\u0090\u00c9\u00fe\u00ac\u00c4\u0093\u0011\\\u007f\u001fEn\u0093J\u00f9\u00bf\u00c7\u00fc-\u00a2{\u0089@d\u00ae\u001d\u00f4h\u00c2;(\u00dcv\u00d7\\\u00ee\u00aa\u00bd\u00f7+\u00dd\u0009+nqJ\u0000.*\nT!~\r\u00a8\u00e1\u00d2\u00da\u00fc\u00af&\u008eQ\\{\u000e\u00a5n\u00cfK\u00f9\u00af#\u00c7M\u00b0w\u00cf\u00a2m\u00ccA\u00f63 OJ\u00e4t\u00cc\u009e\u00ef\u00c8\u0081\u00f3n\u001dDG2q\u000f\u009b\u00e9\u00c5\u00c4\u00ef\u009c\u0019\u00dfDpn\u001d\u0098h\u00c2;\u00ec\u00de\u0016\u0086@\u009dj\u00cb\u0095)\u00bf\u000e\u00e9j\u008f3\u00a5\u0017\u00db<\u00f1\u0010'\u00fc]\u00c7s\u00b2\u00a9\u0093\u00deA\u00f4\u0013*\u0006@!v\u00ea\u00ac\u0093\u00c2\u0080\u00f8\u00d6-2C\u0015yb\u00afG\u00c5\u00b3\u00fb\u0097\u0011\u00f2G\u00d4|\"\u0092Y\u00c8-\u00feR\u0014\u00b5J\u00e1`\u00aa\u0096\u0086\u00cb,\u00e1\r\u0017 MTc\u00b3\u0099\u0097\u0000F*AT)~\u000c\u00a8\u00e5\u00d2\u00c4\u00fc\u00e0&\u0094Qo{\u0000\u00a5'\u00cf\u0005\u00f9\u00f4#\u0080M\u00a8w\u008f\u00a2s\u00ccT\u00f6` \u0006J\u00f2t\u00cf\u009e\u00ad\u00c8\u00c0\u00f3u\u001dRG,qZ\u009b\u00a0\u00d4\u0012\u00fe$\u00806V\u00b5\u0000%*\u0013T\u0006\u0000%*\u0013T\u0004\u00fa \u00d0\u0017\u00ae\u0003\u00a8\u00cb"
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 539);
            encodedChars = chars;
            keyPrefix = new String(new char[]{'N', 'H', 'g', '8', '2', 'h', 'S', 'F'});
            int i = flowToggle + 87;
            flowState = i % 128;
            if (i % 2 != 0) {}
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @TargetApi(3)
    public static void executeTask(AsyncTask<Object, Object, Object> task, Object... params) {
        if (Build.VERSION.SDK_INT >= 11) {
            int i = flowToggle + 5;
            flowState = i % 128;
            if (i % 2 == 0) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                return;
            }
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            ((RequestSigner) null).superHashCode();
            return;
        }
        task.execute(params);
        int i = flowState + 113;
        flowToggle = i % 128;
        if (i % 2 == 0) {}
    }

    public static String getQueryParameter(String url, String name) {
        UrlQuerySanitizer sanitizer;
        boolean hasParameter;
        try {
            String normalized = url.replace(decodeString(5, '\u3733', 0).intern(), decodeString(1, '\0', 5).intern());
            sanitizer = new UrlQuerySanitizer(normalized);
            hasParameter = sanitizer.hasParameter(name);
        } catch (Exception e) {
            return null;
        }
        if (hasParameter) {
            int i = flowToggle + 61;
            flowState = i % 128;
            try {
                if (i % 2 == 0) {
                    return sanitizer.getValue(name);
                }
                String value = sanitizer.getValue(name);
                ((RequestSigner) null).superHashCode();
                return value;
            } catch (Exception e) {
                // falls through to null
            }
        } else {
            int i = flowToggle + 33;
            flowState = i % 128;
            if (i % 2 != 0) {}
        }
        return null;
    }

    public static List<String> findOccurrences(String text, String prefix) {
        List<String> list = new ArrayList<>();
        try {
            String[] parts = text.split(prefix);
            for (int index = 1; index < parts.length; index++) {
                list.add(new StringBuilder().append(prefix).append(parts[index].split(decodeString(5, '\u4fff', 6).intern())[0]).toString());
            }
        } catch (Exception e) {
            ErrorReporter.logThrowable(decodeString(21, '\0', 11).intern(),
                    new StringBuilder().append(decodeString(14, '\0', 32).intern()).append(prefix)
                    .append(decodeString(15, '\u9af1', 46).intern()).toString(), e, false);
            return list;
        }
        int i = flowToggle + 103;
        flowState = i % 128;
        return list;
    }

    private static String decodeNestedUrl(String url) {
        int i = flowState + 117;
        flowToggle = i % 128;
        if (i % 2 == 0) {
            if (!url.contains(decodeString(1, '\0', 20).intern())) {
                return url;
            }
        } else {
            if (!url.contains(decodeString(1, '\0', 61).intern())) {
                return url;
            }
        }

        try {
            String[] parts = url.substring(url.indexOf(decodeString(1, '\0', 61).intern()) + 1).split(decodeString(1, '\0', 5).intern());
            for (int index = 0; index < parts.length; index++) {
                int i2 = flowState + 9;
                flowToggle = i2 % 128;
                String[] pair;
                if (i2 % 2 == 0) {
                    pair = parts[index].split(decodeString(0, '\0', 6).intern());
                    if (pair.length <= 0) {
                        continue;
                    }
                } else {
                    pair = parts[index].split(decodeString(1, '\0', 62).intern());
                    if (pair.length <= 1) {
                        continue;
                    }
                }
                int i4 = flowToggle + 11;
                flowState = i4 % 128;
                String val;
                if (i4 % 2 != 0) {
                    val = URLDecoder.decode(pair[1], decodeString(2, '\uc85a', 54).intern());
                    if (val.startsWith(decodeString(104, '\0', 73).intern())) {
                        return decodeNestedUrl(val);
                    }
                } else {
                    val = URLDecoder.decode(pair[1], decodeString(5, '\uc85a', 63).intern());
                    if (val.startsWith(decodeString(7, '\0', 68).intern())) {
                        return decodeNestedUrl(val);
                    }
                }
                if (val.startsWith(decodeString(8, '\0', 75).intern())) {
                    return decodeNestedUrl(val);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logThrowable(decodeString(21, '\0', 11).intern(),
                    new StringBuilder().append(decodeString(29, '\u48e4', 83).intern()).append(url).toString(), e, false);
        }
        int i1 = flowToggle + 73;
        flowState = i1 % 128;
        if (i1 % 2 != 0) {}
        return url;
    }

    public static int compareVersions(String version, String compared) {
        int i = flowToggle + 67;
        flowState = i % 128;
        if (i % 2 != 0) {}
        String[] v1Elements = version.replaceAll(decodeString(7, '\ubfdf', 112).intern(), "").split(decodeString(2, '\u5f57', 119).intern());
        String[] v2Elements = compared.replaceAll(decodeString(7, '\ubfdf', 112).intern(), "").split(decodeString(2, '\u5f57', 119).intern());

        int index = 0;
        while (index < v1Elements.length && index < v2Elements.length && v1Elements[index].equals(v2Elements[index])) {
            index++;
            int i2 = flowToggle + 55;
            flowState = i2 % 128;
        }

        if (index < v1Elements.length) {
            int i3 = flowToggle + 9;
            flowState = i3 % 128;
            boolean comparable;
            if (i3 % 2 != 0) {
                int length = v2Elements.length;
                int unused = ((Object[]) null).length;
                comparable = index < length;
            } else {
                comparable = index < v2Elements.length;
            }
            if (comparable) {
                return Integer.signum(Integer.valueOf(v1Elements[index]).compareTo(Integer.valueOf(v2Elements[index])));
            }
        }

        return Integer.signum(v1Elements.length - v2Elements.length);
    }

    public static long getTimeMillis() {
        int i = flowToggle + 41;
        flowState = i % 128;
        long timeInMillis;
        if (i % 2 != 0) {
            timeInMillis = Calendar.getInstance().getTimeInMillis();
            int unused = 48 / 0;
        } else {
            timeInMillis = Calendar.getInstance().getTimeInMillis();
        }
        return timeInMillis;
    }

    public static long getElapsedRealtime() {
        int i = flowToggle + 85;
        flowState = i % 128;
        long elapsedRealtime;
        if (i % 2 != 0) {
            elapsedRealtime = SystemClock.elapsedRealtime();
            int unused = 71 / 0;
        } else {
            elapsedRealtime = SystemClock.elapsedRealtime();
        }
        return elapsedRealtime;
    }

    public static void removeKnownKeys(JSONObject json) {
        int i = flowToggle + 93;
        flowState = i % 128;
        List<String> keys = getKeyNames();
        keys.add(IntentExtras.FIRST_EXTRA_KEY);
        keys.add(IntentExtras.SECOND_EXTRA_KEY);
        Iterator<String> it = keys.iterator();
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        while (it.hasNext()) {
            int i1 = flowState + 47;
            flowToggle = i1 % 128;
            json.remove(it.next());
            if (i1 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }
    }

    public static JSONObject copyKnownKeys(JSONObject json) {
        List<String> keys = getKeyNames();
        keys.add(IntentExtras.FIRST_EXTRA_KEY);
        keys.add(IntentExtras.SECOND_EXTRA_KEY);

        JSONObject copied = new JSONObject();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            int i = flowToggle + 1;
            flowState = i % 128;
            if (i % 2 != 0) {}
            String key = it.next();
            try {
                copied.put(key, json.opt(key));
            } catch (JSONException e) {
                // consume
            }
        }
        int i = flowState + 25;
        flowToggle = i % 128;
        if (i % 2 == 0) {}
        return copied;
    }

    public static boolean hasAnyValue(JSONObject json) {
        Iterator<String> it = getKeyNames().iterator();
        while (it.hasNext()) {
            if (!TextUtils.isEmpty(json.optString(it.next()))) {
                int i = flowState + 41;
                flowToggle = i % 128;
                if (i % 2 == 0) {}
                return true;
            }
        }
        int i = flowState + 117;
        flowToggle = i % 128;
        if (i % 2 == 0) {}
        return false;
    }

    private static List<String> getKeyNames() {
        List<String> keys = new ArrayList<>();
        keys.add(IntentExtras.FIRST_TRACKED_KEY);
        keys.add(IntentExtras.SECOND_TRACKED_KEY);
        keys.add(IntentExtras.THIRD_TRACKED_KEY);
        keys.add(IntentExtras.FOURTH_TRACKED_KEY);
        keys.add(IntentExtras.FIFTH_TRACKED_KEY);
        keys.add(IntentExtras.SIXTH_TRACKED_KEY);
        keys.add(IntentExtras.SEVENTH_TRACKED_KEY);
        int i = flowToggle + 117;
        flowState = i % 128;
        if (i % 2 != 0) {}
        return keys;
    }

    public static SharedPreferences getPreferences(Context context) {
        int i = flowToggle + 111;
        flowState = i % 128;
        SharedPreferences sharedPreferences;
        if (i % 2 != 0) {
            sharedPreferences = context.getSharedPreferences(decodeString(127, '\0', 74).intern(), 0);
        } else {
            sharedPreferences = context.getSharedPreferences(decodeString(16, '\0', 121).intern(), 0);
        }
        int i1 = flowState + 71;
        flowToggle = i1 % 128;
        if (i1 % 2 == 0) {}
        return sharedPreferences;
    }

    public static String hmacSign(String content) {
        int[] offsets = {12, 5, 7, 14, 9, 3, 7, 7, 18, 5, 4, 15, 20, 3, 2, 2, 9, 5};
        char[] keyChars = {'i', 'I', 'o', 't', '5', 'C', 'F', 'Z', 'R', 'F', 'l', 'L', 'D', 'E', 'O', 'L', 'Z', 'B', 'X', 'r', 'h'};
        decodeString(6, '\u3f40', 137).intern();
        int index = 0;
        while (index < 21) {
            int i1 = flowState + 21;
            flowToggle = i1 % 128;
            boolean found;
            if (i1 % 2 == 0) {
                found = keyChars[index] >>> 5 == 0;
            } else {
                found = keyChars[index] % 2 == 0;
            }
            if (found) {
                int i2 = flowToggle + 113;
                flowState = i2 % 128;
                if (i2 % 2 != 0) {
                    decodeString(63, '\u1152', 22646).intern();
                } else {
                    decodeString(7, '\u1152', 143).intern();
                }
                break;
            }
            index++;
            int i2 = flowState + 33;
            flowToggle = i2 % 128;
            if (i2 % 2 == 0) {}
        }

        String scrambled = new String(keyChars);
        int i1 = flowToggle + 47;
        flowState = i1 % 128;
        int position;
        if (i1 % 2 != 0) {
            position = 0;
        } else {
            position = 0;
        }
        while (position < 21 && keyChars[position] % 3 != 0) {
            position++;
        }
        if (position < 21) {
            decodeString(7, '\u61d8', 150).intern();
        }

        String keyPart = KeySource.getKeyPart();
        String prefix = keyPrefix;
        String empty = new String(new char[]{});
        String firstSource = new StringBuilder().append(empty).append(scrambled).toString();
        String secondSource = new StringBuilder().append(prefix).append(keyPart).toString();
        // The signing key is assembled from slices of both sources.
        StringBuilder builder = new StringBuilder().append(firstSource.substring(offsets[offsets[3]], offsets[offsets[3]] + offsets[2]))
                .append(firstSource.substring(offsets[offsets[14]], offsets[offsets[14]] + offsets[offsets[16]]))
                .append(firstSource.substring(offsets[5] + offsets[offsets[17]], offsets[5] + offsets[offsets[17]] + 4))
                .append(firstSource.substring(offsets[offsets[13]], offsets[offsets[13]] + offsets[2]))
                .append(firstSource.substring(offsets[offsets[4]], offsets[offsets[4]] + offsets[10])).append(decodeString(1, '\u6034', 157).intern())
                .append(secondSource.substring(offsets[7] - (offsets[5] + offsets[offsets[17]]), offsets[7] - (offsets[5] + offsets[offsets[17]]) + offsets[2] - offsets[1]))
                .append(secondSource.substring(offsets[offsets[7] - 2], offsets[offsets[7] - 2] + offsets[6] - offsets[5]))
                .append(secondSource.substring(offsets[offsets[7] - 2] << 1, (offsets[offsets[7] - 2] << 1) + offsets[16] - offsets[13]))
                .append(secondSource.substring(offsets[12] - (offsets[7] - 2), offsets[12] - (offsets[7] - 2) + 1));
        int start = offsets[12] - (offsets[7] - offsets[6] / 2) - 2;
        int end = offsets[12] - (offsets[7] - offsets[6] / 2) - 2;
        String secret = builder.append(secondSource.substring(start, offsets[2] + end)).toString();
        String md5Mac;

        try {
            Mac hmac = Mac.getInstance(new String(new char[]{'H', 'm', 'a', 'c', 'M', 'D', '5'}));
            hmac.init(new SecretKeySpec(secret.getBytes(decodeString(5, '\uc85a', 63).intern()), hmac.getAlgorithm()));
            md5Mac = Base64.encode(hmac.doFinal(content.replaceAll(decodeString(1, '\u0796', 158).intern(), "")
                    .replaceAll(decodeString(1, '\0', 159).intern(), "").getBytes(decodeString(5, '\uc85a', 63).intern())));
        } catch (Exception e) {
            LogUtils.LogError(decodeString(21, '\0', 11).intern(),
                    new StringBuilder().append(decodeString(7, '\0', 160).intern()).append(e.getLocalizedMessage())
                    .toString());
            md5Mac = null;
        }
        return md5Mac;
    }

    public static String decryptAes(String encrypted, String password, String ivHex, String saltHex) {
        byte[] rawData = android.util.Base64.decode(encrypted.getBytes(), 0);
        byte[] ciphers = Arrays.copyOfRange(rawData, 16, rawData.length);
        InputStream decipherStream = null;
        StringBuilder sb = new StringBuilder();

        try {
            try {
                byte[] ivBytes = hexToBytes(ivHex);
                byte[] saltBytes = hexToBytes(saltHex);
                Cipher cipher = Cipher.getInstance(decodeString(20, '\u969b', 167).intern());
                PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, 1, 256);
                cipher.init(2,
                        SecretKeyFactory.getInstance(decodeString(34, '\ue646', 187).intern(),
                        decodeString(2, '\0', 221).intern()).generateSecret(spec),
                        new IvParameterSpec(ivBytes, 0, cipher.getBlockSize()));
                decipherStream = new CipherInputStream(new ByteArrayInputStream(ciphers), cipher);
                decodeString(5, '\uc85a', 63).intern();
                byte[] bytes = new byte[8192];
                int lenRead = decipherStream.read(bytes);
                int i = flowToggle + 119;
                flowState = i % 128;
                if (i % 2 != 0) {}
                while (lenRead >= 0) {
                    sb.append(new String(bytes, 0, lenRead, decodeString(5, '\uc85a', 63).intern()));
                    lenRead = decipherStream.read(bytes);
                }
            } catch (Exception e) {
                ErrorReporter.logThrowable(decodeString(21, '\0', 11).intern(), decodeString(23, '\0', 223).intern(), e, false);
            }
        } catch (Throwable thrown) {
            if (decipherStream != null) {
                try {
                    decipherStream.close();
                } catch (IOException e) {
                    throw sneakyThrow(thrown);
                }
                int i = flowState + 9;
                flowToggle = i % 128;
                if (i % 2 == 0) {}
            }
            throw sneakyThrow(thrown);
        }
        if (decipherStream != null) {
            try {
                decipherStream.close();
            } catch (IOException e) {}
        }
        String result = sb.toString();
        int i = flowToggle + 113;
        flowState = i % 128;
        if (i % 2 != 0) {}
        return result;
    }

    private static byte[] hexToBytes(String s) {
        int i = flowState + 119;
        flowToggle = i % 128;
        int len = s.length();
        byte[] data;
        if (i % 2 == 0) {
            data = new byte[len / 5];
        } else {
            data = new byte[len / 2];
        }
        for (int index = 0; index < len; index += 2) {
            int i2 = flowToggle + 71;
            flowState = i2 % 128;
            if (i2 % 2 != 0) {}
            data[index / 2] = (byte) ((Character.digit(s.charAt(index), 16) << 4)
                    + Character.digit(s.charAt(index + 1), 16));
        }
        return data;
    }

    public static String extractUrlPart(String url) {
        String result = null;
        if (url != null) {
            String decodedUrl = fullyDecode(url);
            String[] patterns = {
                    decodeString(67, '\0', 246).intern(),
                    decodeString(34, '\ucc14', 313).intern(),
                    decodeString(32, '\u81bc', 347).intern(),
                    decodeString(36, '\ub300', 379).intern(),
                    decodeString(43, '\0', 415).intern()
            };
            for (int index = 0; index < 5; index++) {
                Matcher matcher = Pattern.compile(patterns[index]).matcher(decodedUrl);
                if (matcher.matches()) {
                    int i = flowState + 45;
                    flowToggle = i % 128;
                    if (i % 2 == 0) {}
                    return matcher.group(1);
                }
            }
            return result;
        }
        int i = flowState + 41;
        flowToggle = i % 128;
        if (i % 2 == 0) {
            ((RequestSigner) null).superHashCode();
        }
        return result;
    }

    public static String extractDomain(String urlStr) {
        String domain = null;
        if (urlStr == null) {
            int i = flowToggle + 55;
            flowState = i % 128;
            if (i % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        } else {
            String decodedUrl = fullyDecode(urlStr);
            Matcher matcher = Pattern.compile(decodeString(38, '\u8f1d', 458).intern()).matcher(decodedUrl);
            if (matcher.matches()) {
                int i = flowState + 69;
                flowToggle = i % 128;
                if (i % 2 != 0) {
                    domain = matcher.group(1);
                } else {
                    domain = matcher.group(0);
                }
            }
        }
        return domain;
    }

    public static String getHost(String rawUrl) {
        String url = decodeNestedUrl(rawUrl);
        String host;
        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            try {
                if (url.contains(decodeString(1, '\0', 5).intern())) {
                    String sub = url.substring(0, url.indexOf(decodeString(1, '\0', 5).intern()));
                    return new URI(sub).getHost();
                }
                if (url.contains(decodeString(1, '\0', 61).intern())) {
                    String sub = url.substring(0, url.indexOf(decodeString(1, '\0', 61).intern()));
                    return new URI(sub).getHost();
                }
            } catch (URISyntaxException t) {
                LogUtils.LogError(decodeString(21, '\0', 11).intern(),
                        new StringBuilder().append(decodeString(29, '\0', 496).intern()).append(url).toString(), t);
                return null;
            }
            int i = flowState + 55;
            flowToggle = i % 128;
            if (i % 2 == 0) {}
            return null;
        }
        int i = flowState + 91;
        flowToggle = i % 128;
        if (i % 2 == 0) {}
        return host;
    }

    private static String fullyDecode(String encoded) {
        String decoded = encoded;
        while (true) {
            String temp;
            try {
                temp = URLDecoder.decode(decoded, decodeString(5, '\uc85a', 63).intern());
                if (temp.equals(decoded)) {
                    return temp;
                }
            } catch (Exception e) {
                // Decoding failed: replace the escapes by hand until nothing changes.
                String target = decodeString(3, '\ud437', 525).intern();
                String replacement = decodeString(1, '\u568f', 528).intern();
                String replaced = decoded;
                while (true) {
                    String next = replaced.replace(target, replacement);
                    if (next.equals(replaced)) {
                        break;
                    }
                    replaced = next;
                }

                target = decodeString(3, '\0', 529).intern();
                replacement = decodeString(1, '\0', 61).intern();
                while (true) {
                    String next = replaced.replace(target, replacement);
                    if (next.equals(replaced)) {
                        break;
                    }
                    replaced = next;
                }

                int i = flowState + 63;
                flowToggle = i % 128;
                if (i % 2 == 0) {
                    target = decodeString(5, '\0', 27942).intern();
                    replacement = decodeString(1, '\0', 63).intern();
                } else {
                    target = decodeString(3, '\0', 532).intern();
                    replacement = decodeString(1, '\0', 62).intern();
                }
                while (true) {
                    String next = replaced.replace(target, replacement);
                    if (next.equals(replaced)) {
                        break;
                    }
                    replaced = next;
                }

                int i1 = flowState + 37;
                flowToggle = i1 % 128;
                if (i1 % 2 == 0) {}
                target = decodeString(3, '\ufa05', 535).intern();
                replacement = decodeString(1, '\ua8e4', 538).intern();
                int i2 = flowToggle + 15;
                flowState = i2 % 128;
                if (i2 % 2 != 0) {}
                while (true) {
                    String next = replaced.replace(target, replacement);
                    if (next.equals(replaced)) {
                        break;
                    }
                    replaced = next;
                }

                int i3 = flowState + 73;
                flowToggle = i3 % 128;
                if (i3 % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return replaced;
            }
            decoded = temp;
        }
    }

    public static void showDialog(final Context context, final String message) {
        MainThread2.runOnMainThread(new SafeRunnable() {
            private static int labelState = 0;
            private static int labelToggle = 1;
            private static long labelKey = 2939860312482777336L;

            @Override
            public final void safeRun() {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(decodeLabel("\u0f73\uff15\u92d6\uf054\uf9e4\ub344\ud0a8\ufb01\uac77\u33e6\uab8b\u059c\ud9d7")
                        .intern());
                alertDialog.setMessage(message);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, decodeLabel("\u0f77\uff75\u92b8\uf07f\uf9fb\ub31d").intern(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
                int i = labelState + 37;
                labelToggle = i % 128;
                if (i % 2 == 0) {}
            }

            private static String decodeLabel(String s) {
                Object source;
                if (s != null) {
                    int i = labelToggle + 75;
                    labelState = i % 128;
                    if (i % 2 != 0) {
                        source = s.toCharArray();
                        int length = ((Object[]) null).length;
                    } else {
                        source = s.toCharArray();
                    }
                    int i1 = labelToggle + 95;
                    labelState = i1 % 128;
                    if (i1 % 2 != 0) {}
                } else {
                    source = s;
                }
                char[] chars = (char[]) source;
                char[] decoded = CharArrayUtils.decode(labelKey, chars);
                int i = labelState + 101;
                labelToggle = i % 128;
                int index;
                if (i % 2 == 0) {
                    index = 4;
                } else {
                    index = 4;
                }
                // The first four chars are the seed for the remaining ones.
                while (index < decoded.length) {
                    decoded[index] = (char) (decoded[index] ^ decoded[index % 4] ^ (index - 4) * labelKey);
                    index++;
                }
                return new String(decoded, 4, decoded.length - 4);
            }
        });
        int i = flowToggle + 43;
        flowState = i % 128;
        if (i % 2 != 0) {
            int unused = 74 / 0;
        }
    }

    private static String decodeString(int length, char mask, int offset) {
        int i = flowToggle + 91;
        flowState = i % 128;
        if (i % 2 != 0) {}
        char[] temp = new char[length];
        int index = 0;
        while (index < length) {
            int i1 = flowToggle + 17;
            flowState = i1 % 128;
            if (i1 % 2 != 0) {}
            temp[index] = (char) (encodedChars[offset + index] ^ index * keyInit ^ mask);
            index++;
        }
        return new String(temp);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
