package com.dralatec.keeva;

/**
 * Base64 with the standard alphabet, padded, on one line.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP writes the whole text on one line, with no line breaks to strip before storing
        // it in one column.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Android's decoder throws IllegalArgumentException on bad input. Keeva.decrypt catches it
        // and reads the value as null.
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
