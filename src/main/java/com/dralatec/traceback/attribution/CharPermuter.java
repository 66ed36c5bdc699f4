/*
 * Runs sixteen reverse rounds over the first two chars of the array, using four key chars and a
 * sum that starts at 0xE370 and drops by 0x9E37 each round.
 */
package com.dralatec.traceback.attribution;

public final class CharPermuter {

    public static void decipher(char[] vector, char v0, char v1, char v2, char v3) {
        char v4 = 0xE370;
        for (int i = 0; i < 16; ++i) {
            // Since + binds tighter than ^, three sums are XORed together here.
            vector[1] = (char) (vector[1] - (vector[0] + v4 ^ (vector[0] << 4) + v2 ^ (vector[0] >>> 5) + v3));
            vector[0] = (char) (vector[0] - (vector[1] + v4 ^ (vector[1] << 4) + v0 ^ (vector[1] >>> 5) + v1));
            v4 = (char) (v4 - 0x9E37);
        }
    }

}
