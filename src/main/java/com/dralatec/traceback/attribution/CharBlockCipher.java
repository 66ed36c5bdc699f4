package com.dralatec.traceback.attribution;

import java.math.BigInteger;

// Blowfish on one 64-bit block of 4 chars; the key is used as the P-array as is.
public final class CharBlockCipher {

    // The standard S-boxes: the hexadecimal digits of pi after the 18 words of the initial P-array.
    private static final int[][] SBOX = new int[4][256];

    static {
        int bits = 32 * (18 + 1024) + 64;
        BigInteger one = BigInteger.ONE.shiftLeft(bits);
        BigInteger pi = arctan(5, one).shiftLeft(4).subtract(arctan(239, one).shiftLeft(2));
        BigInteger digits = pi.subtract(BigInteger.valueOf(3).shiftLeft(bits)).shiftRight(64);
        for (int i = 1023; i >= 0; --i) {
            SBOX[i >> 8][i & 255] = digits.intValue();
            digits = digits.shiftRight(32);
        }
    }

    // arctan(1/x) scaled by one, from its series.
    private static BigInteger arctan(int x, BigInteger one) {
        BigInteger term = one.divide(BigInteger.valueOf(x));
        BigInteger sum = term;
        BigInteger square = BigInteger.valueOf((long) x * x);
        for (int n = 3; term.signum() != 0; n += 2) {
            term = term.divide(square);
            BigInteger part = term.divide(BigInteger.valueOf(n));
            sum = (n & 2) != 0 ? sum.subtract(part) : sum.add(part);
        }
        return sum;
    }

    private static int round(int x) {
        return ((SBOX[0][x >>> 24] + SBOX[1][(x >>> 16) & 255]) ^ SBOX[2][(x >>> 8) & 255]) + SBOX[3][x & 255];
    }

    public static void process(char[] block, int[] key, boolean encrypt) {
        int left = (block[0] << 16) | block[1];
        int right = (block[2] << 16) | block[3];
        for (int i = 0; i < 16; ++i) {
            left ^= key[encrypt ? i : 17 - i];
            right ^= round(left);
            int swap = left;
            left = right;
            right = swap;
        }
        // The halves stay swapped after the last round: right holds the left half.
        left ^= key[encrypt ? 16 : 1];
        right ^= key[encrypt ? 17 : 0];
        block[0] = (char) (right >>> 16);
        block[1] = (char) right;
        block[2] = (char) (left >>> 16);
        block[3] = (char) left;
    }
}
