package com.dralatec.traceback.attribution;

import java.math.BigInteger;

/**
 * Blowfish on one 64-bit block held as four chars, in place. The key array is used as the
 * 18-word P-array as given (no key expansion); the four S-boxes hold their standard initial
 * values, the hexadecimal digits of pi that follow the P-array's, computed once here.
 */
final class CharBlockCipher {
    /**
     * The four S-boxes in one array: box k is S[256k] to S[256k+255], taken from pi past the
     * P-array's 18 words.
     */
    private static final int[] S = piWords(18, 1024);

    private CharBlockCipher() {
    }

    static void process(char[] block, int[] p, boolean encrypt) {
        // Each int holds two chars, the high one first.
        int left = (block[0] << 16) | block[1];
        int right = (block[2] << 16) | block[3];
        for (int i = 0; i < 16; i++) {
            // Decryption runs the P-array backwards, 17 down to 2, with 1 and 0 in the final
            // whitening.
            left ^= p[encrypt ? i : 17 - i];
            right ^= f(left);
            int swap = left;
            left = right;
            right = swap;
        }
        // Undoes the last round's swap before the final whitening.
        int swap = left;
        left = right ^ p[encrypt ? 17 : 0];
        right = swap ^ p[encrypt ? 16 : 1];
        block[0] = (char) (left >>> 16);
        block[1] = (char) left;
        block[2] = (char) (right >>> 16);
        block[3] = (char) right;
    }

    private static int f(int x) {
        return ((S[x >>> 24] + S[256 | (x >>> 16) & 0xff]) ^ S[512 | (x >>> 8) & 0xff]) + S[768 | x & 0xff];
    }

    /** Words skip .. skip+count-1 of the fraction of pi, 32 bits each (pi = 16 atan 1/5 - 4 atan 1/239). */
    private static int[] piWords(int skip, int count) {
        // The 64 guard bits absorb the truncation of each integer division in the series.
        int bits = 32 * (skip + count) + 64;
        BigInteger pi = atan(5, bits).shiftLeft(4).subtract(atan(239, bits).shiftLeft(2));
        int[] words = new int[count];
        for (int i = 0; i < count; i++) {
            // The shift leaves pi's bits up to word i's end; intValue keeps the low 32, dropping
            // the integer part 3 and earlier words.
            words[i] = pi.shiftRight(bits - 32 * (skip + i + 1)).intValue();
        }
        return words;
    }

    private static BigInteger atan(int inverse, int bits) {
        BigInteger x = BigInteger.valueOf(inverse);
        BigInteger square = x.multiply(x);
        BigInteger power = BigInteger.ONE.shiftLeft(bits).divide(x);
        BigInteger sum = power;
        // Stops when the power term divides down to 0; signs alternate, subtracting at n = 3, 7,
        // 11 and adding at 5, 9.
        for (int n = 3; power.signum() != 0; n += 2) {
            power = power.divide(square);
            BigInteger term = power.divide(BigInteger.valueOf(n));
            sum = (n & 2) != 0 ? sum.subtract(term) : sum.add(term);
        }
        return sum;
    }
}
