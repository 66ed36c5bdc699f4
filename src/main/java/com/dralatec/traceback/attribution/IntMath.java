package com.dralatec.traceback.attribution;

public final class IntMath {
    public static int divide(int dividend, int divisor) {
        // Truncates toward zero, so -7 / 2 gives -3.
        return dividend / divisor;
    }

    public static int remainder(int dividend, int divisor) {
        return dividend % divisor;
    }

    public static int multiplyAdd(int factor, int addend, int multiplier) {
        return (multiplier * factor) + addend;
    }

    // Index before the given one, wrapping around to the end of the range.
    public static int previousIndex(int index, int size) {
        // Index 0, size 5 gives 4; size zero throws ArithmeticException.
        return ((index + size) - 1) % size;
    }
}
