package io.presage.common.util;

public final class StringNormalizer {
    private StringNormalizer() {
    }

    /** Removes all whitespace, so that <code>"method" : "close"</code> reads as <code>"method":"close"</code>. */
    public static String normalize(String text) {
        // Whitespace inside quoted values goes too: "a b" becomes "ab".
        return text.replaceAll("\\s", "");
    }
}
