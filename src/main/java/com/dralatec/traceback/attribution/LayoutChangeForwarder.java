package com.dralatec.traceback.attribution;

import android.view.View;

final class LayoutChangeForwarder implements View.OnLayoutChangeListener
{
    private static int flowCounter = 0;
    private static int flowSeed = 1;
    private static char[] alphabet = {'m', 'T', 's', 'y', 'F', 'h', 'k', 'd', 'u', 'c', 'a', 'z', 'n', 'v', ' ', 'p', 'l', 'r', 'w', 'o', 'b', 'g', 't', 'e', 'i'};
    private static char gridSize = '\u0005';
    private ViewAdEntry.LayoutHost layoutHost;

    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        int entryBranch = flowSeed + 73;
        flowCounter = entryBranch % 128;
        if (entryBranch % 2 != 0) {}
        try {
            ViewAdEntry.LayoutHost.findAdViews(this.layoutHost, view);
        }
        catch (Throwable t) {
            ErrorReporter.logThrowable(decodeString("\u0002\u0010\u000e\u0005\u0018\u0015\u000e\u0005\u0009\u000b\u000e\u0017\u0003\u0017\u000b\u0013\r\u0000\u0012\u0009\u0091", 21, (byte) 29).intern(), decodeString("\u0000\u000e\u0015\u0013\u0016\u0008\u000c\u0018\u0018\u0013\n\u000f\u0011\u000c\u0012\u0015\u000b\u0013\r\u0000\u0012\u0009\u008d", 23, (byte) 25).intern(), t, false);
            return;
        }
        int exitBranch = flowSeed + 19;
        flowCounter = exitBranch % 128;
        switch (exitBranch % 2 != 0 ? 0 : 1) {
            case 0: {
                int length = ((Object[]) null).length;
                break;
            }
            default:
                break;
        }
    }

    // Decodes an obfuscated string by substituting character pairs through the alphabet grid.
    private static String decodeString(String encoded, int length, final byte key) {
        int entryBranch = flowCounter + 71;
        flowSeed = entryBranch % 128;
        if (entryBranch % 2 == 0) {}
        Object source;
        if (encoded != null) {
            int sourceBranch = flowSeed + 61;
            flowCounter = sourceBranch % 128;
            if (sourceBranch % 2 != 0) {
                source = encoded.toCharArray();
                int trap = 82 / 0;
            } else {
                source = encoded.toCharArray();
            }
        } else {
            source = encoded;
        }
        char[] input = (char[]) source;
        char[] table = alphabet;
        char width = gridSize;
        char[] output = new char[length];
        switch (length % 2 != 0 ? 1 : 0) {
            case 1: {
                int branch = flowCounter + 115;
                flowSeed = branch % 128;
                if (branch % 2 == 0) {
                    length += 88;
                    output[length] = (char) (input[length] << key);
                } else {
                    length--;
                    output[length] = (char) (input[length] - key);
                }
                break;
            }
            default:
                break;
        }
        if (length > 1) {
            int index = 0;
            while (true) {
                switch (index < length ? 73 : 81) {
                    case 73: {
                        char first = input[index];
                        char second = input[index + 1];
                        if (first == second) {
                            int branch = flowCounter + 11;
                            flowSeed = branch % 128;
                            switch (branch % 2 == 0 ? 20 : 42) {
                                case 20:
                                    output[index] = (char) (first * key);
                                    output[index << 0] = (char) (second >> key);
                                    break;
                                default:
                                    output[index] = (char) (first - key);
                                    output[index + 1] = (char) (second - key);
                                    break;
                            }
                            int after = flowSeed + 5;
                            flowCounter = after % 128;
                            switch (after % 2 != 0 ? 1 : 0) {
                                default:
                                    break;
                            }
                        } else {
                            int firstRow = IntMath.divide(first, width);
                            int firstCol = IntMath.remainder(first, width);
                            int secondRow = IntMath.divide(second, width);
                            int secondCol = IntMath.remainder(second, width);
                            switch (firstCol == secondCol ? 1 : 0) {
                                case 1: {
                                    int prevFirstRow = IntMath.previousIndex(firstRow, width);
                                    int prevSecondRow = IntMath.previousIndex(secondRow, width);
                                    int firstIndex = IntMath.multiplyAdd(prevFirstRow, firstCol, width);
                                    int secondIndex = IntMath.multiplyAdd(prevSecondRow, secondCol, width);
                                    output[index] = table[firstIndex];
                                    output[index + 1] = table[secondIndex];
                                    break;
                                }
                                default: {
                                    if (firstRow == secondRow) {
                                        int prevFirstCol = IntMath.previousIndex(firstCol, width);
                                        int prevSecondCol = IntMath.previousIndex(secondCol, width);
                                        int firstIndex = IntMath.multiplyAdd(firstRow, prevFirstCol, width);
                                        int secondIndex = IntMath.multiplyAdd(secondRow, prevSecondCol, width);
                                        output[index] = table[firstIndex];
                                        output[index + 1] = table[secondIndex];
                                        break;
                                    }
                                    int firstIndex = IntMath.multiplyAdd(firstRow, secondCol, width);
                                    int secondIndex = IntMath.multiplyAdd(secondRow, firstCol, width);
                                    output[index] = table[firstIndex];
                                    output[index + 1] = table[secondIndex];
                                    break;
                                }
                            }
                        }
                        index += 2;
                        int loopBranch = flowCounter + 81;
                        flowSeed = loopBranch % 128;
                        if (loopBranch % 2 == 0) {}
                        continue;
                    }
                    default:
                        break;
                }
                break;
            }
        }
        String decoded = new String(output);
        int exitBranch = flowSeed + 29;
        flowCounter = exitBranch % 128;
        if (exitBranch % 2 != 0) {}
        return decoded;
    }

    LayoutChangeForwarder(final ViewAdEntry.LayoutHost layoutHost) {
        this.layoutHost = layoutHost;
    }
}
