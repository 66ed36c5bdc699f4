package com.dralatec.traceback.attribution;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yandex.metrica.AppMetricaDeviceIDListener;

/**
 * AppMetrica device-id listener that passes the loaded id on to DeviceIdReporter. onLoaded calls
 * dispatch with the owner's reporter map and the id, then finish. Any Throwable is logged through
 * ErrorReporter.logJson with three strings built by decodeString. Each decoded string comes from a
 * slice of keyChars chosen by a four-int parameter array. That slice goes through optional
 * bit-mask unpacking, rotation, reversal and subtraction, in that order. onError only advances the
 * parity counters.
 */
final class DeviceIdListener implements AppMetricaDeviceIDListener {
    // Counters driving the obfuscated control flow.
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Source table for decodeString. The three calls in onLoaded take adjacent ranges: 26 chars
     * from 0, 42 from 26 and 19 from 68.
     */
    private static char[] keyChars = {'>', '{', 'u', 's', 'u', 'g', 'R', 'N', '<', '7', '_', 'w', 'e', '`', 's', 'z', 't', 'm', 'i', 'G', 'G', 'q', '{', 'z', 't', 'l', '8', 'H', 'G', 'q', 'J', 'B', 'd', 'h', 'j', 'e', 'S', 'U', 'f', 'D', 'B', 'd', 'f', 'o', 'm', 'd', 'B', '@', 'b', 'f', 'm', 's', 'l', 'Y', '^', 'p', 'X', '0', 'B', 'f', 'n', 'J', 'G', 'n', 'G', 'I', 's', 'j', 'u', 'h', 'q', 'h', 'w', 'v', 'l', 'o', '#', 'd', 'f', 'l', 'u', 'w', 'h', 'P', 's', 's', 'D'};
    private DeviceIdReporter owner;
    private AttributionCallback callback;

    DeviceIdListener(DeviceIdReporter owner, AttributionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onLoaded(@Nullable String deviceId) {
        // From counterA 0 the step is 105, which is odd, so branch 1 runs the default case.
        int step = counterA + 105;
        counterB = step % 128;
        int branch = step % 2 == 0 ? 0 : 1;
        try {
            switch (branch) {
                case 0:
                    {
                        // dispatch runs before finish in both branches; finish is reached only if
                        // dispatch returns normally.
                        DeviceIdReporter.dispatch(owner, callback, DeviceIdReporter.findReporterMap(owner), deviceId);
                        DeviceIdReporter.finish(owner);
                        int trap = 30 / 0;
                        break;
                    }
                default:
                    {
                        DeviceIdReporter.dispatch(owner, callback, DeviceIdReporter.findReporterMap(owner), deviceId);
                        DeviceIdReporter.finish(owner);
                        break;
                    }
            }
        } catch (Throwable cause) {
            // Each params array is offset, length, subtrahend, rotation. A mask string, when
            // given, needs at least length entries.
            ErrorReporter.logJson(decodeString(new int[]{0, 26, 7, 5}, false, "\0\1\1\0\1\1\1\1\1\1\1\0\1\0\1\0\1\0\0\1\1\1\0\0\1\1").intern(), decodeString(new int[]{26, 42, 0, 11}, true, "\0\0\1\1\0\0\1\1\1\0\1\0\1\1\1\0\0\1\1\1\0\1\0\0\1\0\1\0\1\0\1\1\1\1\0\0\0\1\1\1\0\0").intern(), decodeString(new int[]{68, 19, 3, 0}, true, null).intern(), cause, null);
        }
    }

    // Decodes an obfuscated string constant from the key table.
    private static String decodeString(int[] params, boolean reverse, String bitMask) {
        try {
            Object maskBytes;
            if (bitMask != null) {
                int step = counterB + 69;
                counterA = step % 128;
                if (step % 2 != 0) {}
                // ISO-8859-1 maps each char from U+0000 to U+00FF to one byte, so "\0" and "\1"
                // become the bytes 0 and 1 that the unpacking loop tests.
                maskBytes = bitMask.getBytes("ISO-8859-1");
            } else {
                maskBytes = bitMask;
            }
            byte[] bits = (byte[]) maskBytes;
            int offset = params[0];
            int length = params[1];
            int subtrahend = params[2];
            int rotation = params[3];
            char[] source = keyChars;
            char[] slice = new char[length];
            // Copies length chars starting at offset. An offset + length past the end of keyChars
            // throws, and rethrow passes that exception on.
            System.arraycopy(source, offset, slice, 0, length);
            char[] unpacked;
            switch (bits != null ? 54 : 81) {
                case 54:
                    {
                        unpacked = new char[length];
                        char previous = '\0';
                        for (int index = 0; index < length; index++) {
                            if (bits[index] == 1) {
                                int inner = counterA + 95;
                                counterB = inner % 128;
                                if (inner % 2 == 0) {}
                                // Each output char is twice the slice char, plus the mask bit,
                                // minus the previous output. For example, slice 3 with bit 1 after
                                // 0 gives 7, and then slice 5 with bit 0 gives 10 - 7 = 3.
                                unpacked[index] = (char) ((slice[index] << 1) + 1 - previous);
                            } else {
                                unpacked[index] = (char) ((slice[index] << 1) - previous);
                            }
                            previous = unpacked[index];
                        }
                        break;
                    }
                default:
                    unpacked = slice;
                    break;
            }
            // Rotates left by rotation places. For example, length 5 and rotation 2 turn abcde
            // into cdeab.
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(unpacked, 0, copy, 0, length);
                System.arraycopy(copy, 0, unpacked, length - rotation, rotation);
                System.arraycopy(copy, rotation, unpacked, 0, length - rotation);
            }
            char[] ordered;
            if (reverse) {
                int step = counterB + 91;
                counterA = step % 128;
                int index;
                if (step % 2 != 0) {
                    ordered = new char[length];
                    index = 0;
                } else {
                    ordered = new char[length];
                    index = 0;
                }
                while (true) {
                    switch (index < length ? 1 : 0) {
                        case 0:
                            break;
                        default:
                            // Writes the chars in reverse order, so abc becomes cba.
                            ordered[index] = unpacked[length - index - 1];
                            index++;
                            continue;
                    }
                    break;
                }
            } else {
                ordered = unpacked;
            }
            if (subtrahend > 0) {
                int step = counterA + 75;
                counterB = step % 128;
                if (step % 2 == 0) {}
                int index = 0;
                while (true) {
                    switch (index < length ? 99 : 53) {
                        case 53:
                            break;
                        default:
                            {
                                int inner = counterB + 33;
                                counterA = inner % 128;
                                switch (inner % 2 != 0 ? 45 : 40) {
                                    case 45:
                                        ordered[index] %= params[3];
                                        index += 61;
                                        continue;
                                    default:
                                        // Subtracts params[2] from each char; a subtrahend of zero
                                        // skips this pass.
                                        ordered[index] -= params[2];
                                        index++;
                                        continue;
                                }
                            }
                    }
                    break;
                }
            }
            return new String(ordered);
        } catch (Throwable undeclared) {
            // Any failure, including the checked UnsupportedEncodingException from getBytes,
            // leaves decodeString through rethrow unchanged.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final void onError(@NonNull AppMetricaDeviceIDListener.Reason reason) {
        // The reason is ignored; the method only advances the parity counters.
        int step = counterB + 83;
        counterA = step % 128;
        switch (step % 2 != 0 ? 0 : 1) {
            case 0:
                {
                    ((DeviceIdListener) null).superHashCode();
                    break;
                }
            default:
                break;
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(...), a statement that is
        // never reached.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
