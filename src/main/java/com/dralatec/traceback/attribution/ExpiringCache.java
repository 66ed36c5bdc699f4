package com.dralatec.traceback.attribution;

import android.content.Context;

import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a JSON entry per package name with an expiry time seven days after the given
 * timestamp. Backed by {@link KeyValueStore} for storage and {@link PackageInfoHelper}
 * for selecting and timing the entries that are read back.
 */
public final class ExpiringCache {
    private static long key = -4135335383661704953L;
    private static int counter = 0;
    private static final long expiryMillis = TimeUnit.DAYS.toMillis(7);
    private static char[] table = new char[]{
        'd', '\u8975', '\u126f', '\u9b79', '\u247d', '\uad57', '\u364f', '\ubf52', '\u4867', '\ud14b',
        '\u5a34', '\ue32c', '\u6c37', '\uf53e', '\u7e00', '\u0708', '\u9013', '\u191c', '\ua221', '\u2be4',
        '\ub4e8', '\u3dcc', '\uc6f3', '\u4fcf', '\ud8db', '\u61db', '\uead7', '\u73d1', '\ufca8', '\u85b8',
        'T', '\u897d', '\u1238', '\u9b44', '\u246b', '\uad10', '\u3664', '\ubf41', '\u4800', '\ud169',
        '\u5a2d', '\ue37f', '\u6c06', '\uf536', '\u7e57', '\u0731', '\u9013', '\u194e', '\ua232', '\u2be7',
        '\ub4b8', '\u3ddb', '\uc6e9', '\u4f96', '\ud8e2', '\u61cb', '\uea87', '\u73fa', '\ufca2', 'e',
        '\u897f', '\u127e', '\u9b7c', '\u246e', '\uad46', '\u3659', '\ubf70', '\u484c', '\u7edc', '\uf7de',
        '\u6cc7', '\u4f8b', '\uc6b9', '\u5db0', '\ud4ad', '\u6bbf', '\ue28b', '\u7995', '\uf08f', '\u079b',
        '\u9e9a', '\u15e2', '\uacc2', '\u23e6', '\ubae1', '\u31c1', '\u48d1', '\udfd3', '\u56d3', '\uedd3',
        '\u640c', '\ufb27', '\u723a', '\u8938', '\u000e', 'C', '\u8968', '\u127b', '\u9b79', '\u2478',
        '\uad03', '\u3644', '\ubf5e', '\u484c', '\ud11f', '\u5a27', '\ue329', '\u6c30', '\uf57b', '\u7e07',
        '\u0711', '\u9000', '\u191e', '\ua20c', '\u2bfc', '\ub4ac', '\u3de7', '\uc6f5', '\u4f81', '\ud8dc',
        '\u61c7', '\uead3', '\u739d', '\ufca5', '\u85af', '\u0ef2', '\u97bc', '\u208e', '\ua993', '\u329c',
        '\ubb8c', '\u44c6', '\uce23', '%', '\ufd31', '\u7431', '\uef25', '\u6639', '\ud925', '\u5017',
        '\ucb1e', '\u422d', '\ub505', '\u2c0b', '\ua77f', '\u1e6c', '\u9141', '\u0870', '\ubcc9', '\u35cf',
        '\uaed7', '\u27dd', '\u98d2', '\u11fa', '\u8ae2', '\u03f8', '\uf4d1', '\u6df7', '\ue687', '\u5f81',
        '\ud080', '\u49bb', '\uc2bc', 'C', '\u8968', '\u127b', '\u9b79', '\u2478', '\uad03', '\u3644',
        '\ubf5e', '\u484c', '\ud11f', '\u5a36', '\ue32c', '\u6c26', '\uf528', '\u7e07', '\u0749', '\u9011',
        '\u1957', '\ua20d', '\u2bf1', '\ub4e3', '\u3de1', '\uc6ff', '\u4fc5', '\ud888', '\u61ce', '\uead2',
        '\u739d', '\ufcab', '\u85ad', '\u0ef2', '\u97b8', '\u208e', '\ua9c7', '\u3287', '\ubb9b', '\u448f',
        '\uce77', '\u576b', '\ue07d', '\u6974', '\uf27a', '\u7b42', '\u040d', '\u8d55', '\u164b', '\u9f32',
        '\u2873', '\ub170', 'C', '\u8968', '\u127b', '\u9b79', '\u2478', '\uad03', '\u3644', '\ubf5e',
        '\u484c', '\ud11f', '\u5a36', '\ue32c', '\u6c26', '\uf528', '\u7e07', '\u0749', '\u9011', '\u1957',
        '\ua20d', '\u2bf1', '\ub4e3', '\u3de1', '\uc6ff', '\u4fc5', '\ud888', '\u61ce', '\uead2', '\u739d',
        '\ufcb0', '\u85a4', '\u0ef2', '\u97aa', '\u2085', '\ua982', '\u32ce', '\ubb9c', '\u449a', '\uce23',
        '\u5763', '\ue065', '\u6938', '\uf27a', '\u7b5e', '\u045d', '\u8d5d', '\u1649', '\u9f27', '\u282d',
        '\ub16a', '\u3a77', '\u9ec7', '\u17c5', '\u8cf7', '\u05da', '\ubad4', '\u33f6', '\ua8f8', '\u21f6',
        '\ud6f2', '\u4ff5', '\uc4bf', '\u7d9b', '\uf297', '\u6b93', '\ue0a0', '\u99a6', '\u0eb8', '\u87b6',
        '\u3c87'
    };
    private static int cursor = 1;

    static {
        int seed = counter + 113;
        cursor = seed % 128;
    }

    private PackageInfoHelper timeStore;
    private KeyValueStore preferences;

    ExpiringCache(Context context) {
        this.timeStore = new PackageInfoHelper(context);
        this.preferences = new KeyValueStore(context, decode(30, 0, (char) 0).intern(), decode(29, 30, (char) 0).intern());
    }

    public final PackageInfoHelper getTimeStore() {
        int header = 17 + cursor;
        counter = header % 128;
        switch (header % 2 != 0 ? '\u000b' : 26) {
            case 26:
                break;
            default:
                Object[] missing = null;
                int length = missing.length;
        }
        return this.timeStore;
    }

    public final void put(String packageName, long firstInstall, JSONObject payload) {
        int cast = 15 + counter;
        cursor = cast % 128;
        cast = cast % 2;
        JSONObject copyPayload = JsonHelper.copyJson(payload, true);
        Long expiresAt = firstInstall + expiryMillis;
        try {
            copyPayload.put(decode(9, 59, (char) 0).intern(), expiresAt);
            copyPayload.put(decode(3, 68, (char) '纽').intern(), firstInstall);
            cast = 81 + counter;
            cursor = cast % 128;
        } catch (JSONException e) {
            LogUtils.LogError(decode(24, 71, (char) '俊').intern(), decode(38, 95, (char) 0).intern() + e.getLocalizedMessage());
        }
        this.preferences.putNonEncrypted(decode(19, 262, (char) '麦').intern() + packageName, copyPayload.toString());
    }

    /**
     * Reads the stored entries of the packages selected by the package helper, adds an elapsed
     * time to each and removes them from storage. Expired entries are removed as well.
     */
    public final Map<String, JSONObject> getValidEntries() {
        Map<String, JSONObject> validEntries = new HashMap<String, JSONObject>();
        Map<String, String> rawEntries = this.preferences.queryNonEncrypted(decode(19, 262, (char) '麦').intern() + decode(1, 133, (char) 0).intern());
        List<String> installedPackages = this.timeStore.filterInstalledPackages(keysFrom(rawEntries));

        for (String pkg : installedPackages) {
            String json = rawEntries.get(decode(19, 262, (char) '麦').intern() + pkg);
            long timestamp = this.timeStore.getFirstInstallTime(pkg);
            try {
                JSONObject entry = new JSONObject(json);
                if (timestamp > 0) {
                    entry.put(decode(14, 134, (char) '\ufd58').intern(), timestamp - (entry.getLong(decode(9, 59, (char) 0).intern()) - expiryMillis));
                } else {
                    entry.put(decode(15, 148, (char) '\ubcad').intern(), System.currentTimeMillis() - (entry.getLong(decode(9, 59, (char) 0).intern()) - expiryMillis));
                    int op = 11 + counter;
                    cursor = op % 128;
                    switch (op % 2 == 0 ? 43 : 85) {
                    }
                }
                validEntries.put(pkg, entry);
            } catch (JSONException e) {
                LogUtils.LogError(decode(24, 71, (char) '俊').intern(), decode(49, 163, (char) 0).intern() + e.getLocalizedMessage());
            }
            this.preferences.removeNonEncrypted(decode(19, 262, (char) '麦').intern() + pkg);
        }

        // remove expired entries
        List<String> expired = expiredKeys(rawEntries);
        for (String pkg : expired) {
            this.preferences.removeNonEncrypted(pkg);
            int mod = 77 + counter;
            cursor = mod % 128;

        }
        int mod2 = 61 + cursor;
        counter = mod2 % 128;
        switch (mod2 % 2 != 0 ? 18 : '4') {
        }
        return validEntries;
    }

    private static List<String> keysFrom(Map<String, String> entries) {
        List<String> keys = new ArrayList<String>();
        Iterator<String> iterator = entries.keySet().iterator();
        int mod = 93 + cursor;
        counter = mod % 128;
        switch (mod % 2 != 0 ? '\u0019' : '<') {
            default:
                while (iterator.hasNext()) {
                    int mod1 = 83 + counter;
                    cursor = mod1 % 128;
                    switch (mod1 % 2 == 0 ? '\\' : 5) {
                        case 5:
                    }
                    keys.add(iterator.next().substring(decode(19, 262, (char) '麦').intern().length()));
                }
                break;
        }
        return keys;
    }

    private static List<String> expiredKeys(Map<String, String> entries) {
        List<String> expired = new ArrayList<String>();
        Set<String> keySet = entries.keySet();
        int mod = 121 + counter;
        cursor = mod % 128;
        switch (mod % 2 != 0 ? 'C' : 'N') {
        }
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                JSONObject entry = new JSONObject(entries.get(key));
                if (System.currentTimeMillis() > entry.optLong(decode(9, 59, (char) 0).intern())) {
                    int mod1 = 95 + counter;
                    cursor = mod1 % 128;
                    expired.add(key);
                    if (mod1 % 2 == 0) {
                        Object[] missing = null;
                        int length = missing.length;
                    }
                }
            } catch (JSONException e) {
                LogUtils.LogError(decode(24, 71, (char) '俊').intern(), decode(50, 212, (char) 0).intern() + e.getLocalizedMessage());
            }
        }
        return expired;
    }

    public static String prefixedKey(String packageName) {
        String result = decode(19, 262, (char) '麦').intern() + packageName;
        int headOne = 117 + counter;
        cursor = headOne % 128;
        switch (headOne % 2 != 0 ? '\"' : 'K') {
            case 'K':
                ((ExpiringCache) null).hashCode();
                break;
        }
        return result;
    }

    // Builds a string by XOR-ing characters of the table with the key and the given character.
    private static String decode(int size, int secondSize, char firstChar) {
        int i = cursor + 5;
        counter = i % 128;
        i = i % 2;
        char[] data = new char[size];
        for (int j = 0; j < data.length; j++) {
            int k = cursor + 89;
            counter = k % 128;
            data[j] = (char)(table[j + secondSize] ^ j * key ^ firstChar);
            k = counter + 105;
            cursor = k % 128;
        }
        return new String(data);
    }
}
