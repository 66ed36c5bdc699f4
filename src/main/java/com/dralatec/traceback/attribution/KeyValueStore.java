package com.dralatec.traceback.attribution;

import android.content.Context;

import com.dralatec.keeva.Keeva;
import com.dralatec.keeva.KeevaConfig;
import com.dralatec.traceback.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * A thin wrapper around Keeva.
 */
public final class KeyValueStore {
    private Keeva keeva;

    /**
     * Constructs a key value store backed by Keeva.
     */
    public KeyValueStore(Context context, String filename, String secret) {
        KeevaConfig.logDebug |= LogUtils.logDebug;
        this.keeva = new Keeva(context, filename, secret);
    }

    /**
     * Gets the count of key/value pairs that match the query.
     * The matching is not encrypted.
     */
    public final int countNonEncrypted(String query) {
        return this.keeva.countForNonEncryptedQuery(query);
    }

    /**
     * Gets a map of key/value pairs that match the query.
     * The matching is not encrypted.
     */
    public final HashMap<String, String> queryNonEncrypted(String query) {
        return this.keeva.getForNonEncryptedQuery(query);
    }

    /**
     * Gets a map of key/value pairs that match the query, passing pagesize on to Keeva.
     * The matching is not encrypted.
     */
    public final HashMap<String, String> queryNonEncryptedPage(String query, int pagesize) {
        return this.keeva.getForNonEncryptedQuery(query, pagesize);
    }

    /**
     * Gets the asociated value of a key.
     * The value is not encrypted.
     */
    public final String getNonEncrypted(String key) {
        return this.keeva.getForNonEncryptedKey(key);
    }

    /**
     * Remove the asociated value of a key.
     * The value is not encrypted.
     */
    public final void removeNonEncrypted(String key) {
        this.keeva.removeForNonEncryptedKey(key);
    }

    /**
     * Adds a key/value pair.
     * The value is not encrypted.
     */
    public final void putNonEncrypted(String key, String value) {
        this.keeva.putForNonEncryptedKey(key, value);
    }

    /**
     * Returns true if no timestamp is stored for key, or if the stored timestamp is at least age old.
     */
    public final boolean isExpired(String key, long age) throws UnsupportedEncodingException {
        String timestampKey = key + decodeString(false, "\0\0\1\1\1\1\0\0\0\1", new int[]{0, 10, 7, 3}).intern();
        String timestamp = this.getNonEncrypted(timestampKey);
        if (timestamp == null) {
            return true;
        }
        long elapsed = RequestSigner.getTimeMillis() - Long.parseLong(timestamp);
        return elapsed >= age;
    }

    /**
     * Records the time the key was stored creating a timestamp stored alongside the value.
     */
    public final void putTimestamped(String key, String value) throws UnsupportedEncodingException {
        this.putNonEncrypted(key, value);
        String timestampKey = key + decodeString(false, "\0\0\1\1\1\1\0\0\0\1", new int[]{0, 10, 7, 3}).intern();
        String timestamp = Long.toString(RequestSigner.getTimeMillis());
        this.putNonEncrypted(timestampKey, timestamp);
    }

    /**
     * Gets the value stored with {@link #putTimestamped}, or null if it is at least age old.
     */
    public final String getValue(String key, long age) throws UnsupportedEncodingException {
        return isExpired(key, age) ? null : getNonEncrypted(key);
    }

    private static char[] keyChars = {
        '4', 'n', 'u', 'n', 'p', 'u', 'r', 'p', 's', 'z'
    };

    /**
     * Decodes a string stored in keyChars at the given offset, length, subtrahend and rotation.
     */
    private static String decodeString(boolean simple,
                                       String str,
                                       int[] offsetAndLength) throws UnsupportedEncodingException {
        byte[] modBytes = null;
        if (str != null) {
            modBytes = str.getBytes("ISO-8859-1");
        }

        int offset = offsetAndLength[0];
        int length = offsetAndLength[1];
        int kmod = offsetAndLength[2];
        int shiftBy = offsetAndLength[3];

        char[] inputChars = new char[length];
        System.arraycopy(keyChars, offset, inputChars, 0, length);

        if (modBytes != null) {
            char last = 0;
            char this_char;

            char[] inputDelta = new char[length];

            for (int ii = 0; ii < length; ii++) {
                if (modBytes[ii] == 1) {
                    this_char = (char) ((inputChars[ii] * 2) + 1 - last);
                } else {
                    this_char = (char) ((inputChars[ii] * 2) - last);
                }
                inputDelta[ii] = this_char;
                last = this_char;
            }

            inputChars = inputDelta;
        }

        if (shiftBy > 0) {
            char[] inputShifted = new char[length];

            System.arraycopy(inputChars, 0, inputShifted, 0, length);
            System.arraycopy(inputShifted, 0, inputChars, length - shiftBy, shiftBy);
            System.arraycopy(inputShifted, shiftBy, inputChars, 0, length - shiftBy);
        }

        if (simple) {
            // de-reverse
            char[] inputReversed = new char[length];

            for (int ii = 0; ii < length; ii++) {
                inputReversed[ii] = inputChars[length - ii - 1];
            }

            inputChars = inputReversed;
        }

        if (kmod > 0) {
            for (int ii = 0; ii < length; ii++) {
                inputChars[ii] -= offsetAndLength[2];
            }
        }

        String outputString = new String(inputChars);
        return outputString;
    }
}
