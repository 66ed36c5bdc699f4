package com.dralatec.traceback.attribution;

/**
 * First stage of the string decoders that keep a four-char header: XORs each char with a
 * keystream drawn from a 64-bit linear congruential generator seeded with the key.
 */
final class CharArrayUtils {
    private CharArrayUtils() {
    }

    static char[] decode(long key, char[] data) {
        char[] out = new char[data.length];
        long state = key;
        for (int i = 0; i < data.length; i++) {
            // Knuth's MMIX constants; the top 16 bits of each new state are the keystream char, so
            // the same call also encodes.
            state = state * 6364136223846793005L + 1442695040888963407L;
            out[i] = (char) (data[i] ^ (char) (state >>> 48));
        }
        return out;
    }
}
