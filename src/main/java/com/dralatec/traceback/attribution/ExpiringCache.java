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
    private static char[] table = new char[0];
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
