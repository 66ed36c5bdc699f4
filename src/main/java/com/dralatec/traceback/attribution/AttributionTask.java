package com.dralatec.traceback.attribution;

import com.adjust.sdk.AdjustAttribution;
import com.dralatec.traceback.SafeRunnable;

/**
 * Main-thread task that reports a ready Adjust attribution through the callback. It sends three
 * things: a name string built by decode, the attribution's non-null fields from
 * AttributionTracker.readFields, and the Adjust adid from AttributionTracker.readAdid. The static
 * counterA/counterB pair is advanced mod 128 on each call, and its parity picks which argument set
 * decode receives. decode builds its characters cumulatively from keyBytes, keyB and keyC, so the
 * static key fields and the constants passed from safeRun must stay in step.
 */
final class AttributionTask extends SafeRunnable {
    /**
     * Shared parity counters, always kept in 0–127 by the mod 128 updates; safeRun and decode both
     * read and write them.
     */
    private static int counterA = 0;
    private static int counterB = 1;
    private static int keyA = 888683693;
    private static int keyB = 65;
    /**
     * Source bytes that decode indexes at keyA + offset and at the running position.
     */
    private static byte[] keyBytes = {120, 0};
    private static int keyC = -116930926;
    private AttributionTracker owner;
    private AttributionCallback callback;
    private AdjustAttribution attribution;

    AttributionTask(AttributionTracker owner, AttributionCallback callback, AdjustAttribution attribution) {
        this.owner = owner;
        this.callback = callback;
        this.attribution = attribution;
    }

    @Override
    public final void safeRun() throws Exception {
        // The parity of counterA + 47 selects the decode arguments. Starting from counterA 0 the
        // sum is 47, which is odd, so case 0 runs and counterB becomes 47.
        int step = counterA + 47;
        counterB = step % 128;
        switch (step % 2 == 0 ? 1 : 0) {
            case 0:
                // Both branches pass the same attribution map and adid; only the shift, lengthSeed
                // and mask given to decode differ.
                callback.deliver(decode(116931023, (short) 84, -888683693, -63, (byte) -59).intern(), AttributionTracker.readFields(attribution),
                        AttributionTracker.readAdid());
                break;
            default:
                callback.deliver(decode(116931023, (short) 107, -888683693, 122, (byte) 92).intern(), AttributionTracker.readFields(attribution),
                        AttributionTracker.readAdid());
                break;
        }
        int next = counterB + 13;
        counterA = next % 128;
        if (next % 2 != 0) {}
    }

    // Decodes an obfuscated string constant from the key bytes.
    private static String decode(int base, short shift, int offset, int lengthSeed, byte mask) {
        int zero = 0;
        StringBuilder builder = new StringBuilder();
        // Output length is lengthSeed + keyB, so the caller picks the length through lengthSeed.
        // The value -1 is special: it makes the length be read from keyBytes below.
        int length = lengthSeed + keyB;
        int lookup;
        if (length == -1) {
            int step = counterA + 77;
            counterB = step % 128;
            switch (step % 2 == 0 ? 0 : 1) {
                case 1:
                    lookup = 1;
                    break;
                default:
                    lookup = 1;
                    break;
            }
        } else {
            lookup = 0;
        }
        if (lookup != 0) {
            int step = counterB + 103;
            counterA = step % 128;
            if (step % 2 != 0) {
                byte[] bytes = keyBytes;
                ((AttributionTask) null).superHashCode();
                switch (bytes != null ? 98 : 33) {
                    case 33:
                        length = (short) (((short[]) null)[keyA + offset] + keyB);
                        break;
                    default:
                        length = (byte) (keyBytes[keyA + offset] + keyB);
                        break;
                }
            } else if (keyBytes != null) {
                // Here the length is keyBytes[keyA + offset] + keyB truncated to a signed byte.
                // Callers pass offset as the negation of keyA, so the index is keyA + offset.
                length = (byte) (keyBytes[keyA + offset] + keyB);
            } else {
                length = (short) (((short[]) null)[keyA + offset] + keyB);
            }
        }
        // A length of zero or less skips the loop, and decode returns an empty string.
        if (length > 0) {
            // Start index for the backward walk through keyBytes. With lookup 0 it is offset +
            // keyA + length - 2, so the walk starts length - 2 bytes past keyA + offset.
            int position = (lookup != 0 ? 1 : zero) + (offset + length - 2 + keyA);
            // The first character is keyC + base; each later character is built relative to the
            // one before it.
            char c = (char) (keyC + base);
            builder.append(c);
            int count = 1;
            while (true) {
                switch (count < length ? 83 : 10) {
                    case 10:
                        break;
                    default:
                        {
                            int nextPosition;
                            if (keyBytes != null) {
                                byte[] bytes = keyBytes;
                                nextPosition = position - 1;
                                // Each next character is the previous character plus
                                // ((keyBytes[position] + shift) as a byte, XOR mask). The position
                                // then steps down by one, so bytes are read in reverse order.
                                c = (char) (((byte) (bytes[position] + shift) ^ mask) + c);
                            } else {
                                nextPosition = position - 1;
                                c = (char) (((short) (((short[]) null)[position] + shift) ^ mask) + c);
                            }
                            builder.append(c);
                            count++;
                            position = nextPosition;
                            continue;
                        }
                }
                break;
            }
        }
        // Returns exactly length characters when length is positive.
        return builder.toString();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
