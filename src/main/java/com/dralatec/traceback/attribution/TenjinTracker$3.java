package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.tenjin.android.TenjinSDK;

final class TenjinTracker$3 extends SafeRunnable {
    private static int cursorState = 0;
    private static int cursorStep = 1;
    private static char[] encodedChars = {'<', 'w', 'q', 'i', 'o', 'x', 'r', 'p', 'r', 'd', 'O', 'K', '9', '>', '`', 'm', 'p', 'm', 'o', 'K', 'D', 'n', '7', 'G', '(', '3', '*', 'I', 'c', '\\', 'i', 'l', 'i', 'k', 'G', 'D', 'n', 'I', 'G', 'n', 'q', 'J', 'A', 'i', 'n', 'n', 'i', 'd', 'k', 'l', 'd', 'B', 'L', 'o', 'l', 'P', '&', 'I', 'k', 'l', 's', 'u', 'q', 'k', 'j', 'C', 'D', 'B', 'x', 'w', '\u0083', '~', 'r', 'K', 'N', 'u', 'v', 'u', 'r', 'm', 't', '~', 'U', 'N', 'u', 'v', 'y', '~', 't', 'u', '~', 'T', '1', '[', 'v', 'o', 't', 'y', 'y', 't', 'L', 'U', '|', 'y', 'R', 'M', 'q', 'q', 'M', 'R', 'v', 't', 'w', 't', 'g', '8', 'l', 'E', 'F', 'p', 'u', 'K', 'J', 'j', 'k', 'k', 'i', 'k', 'n', 'n', 'm', 't', 'e', '^', 'k', 'n', 'k', 'm', 'I', 'F', 'p', 'K', 'C', 'k', 'p', 'p', 'k', 'f', 'm', 'n', 'f', 'J', '(', 'K', 'm', 'e', 'd', 'h'};
    final TenjinTracker owner;
    final String eventName;
    final AttributionCallback handler;
    final TenjinSDK sdk;
    private int retriesLeft = 2;

    TenjinTracker$3(TenjinTracker owner2, TenjinSDK sdk2, AttributionCallback attributionCallback, String str) {
        super();
        this.owner = owner2;
        this.sdk = sdk2;
        this.handler = attributionCallback;
        this.eventName = str;
    }

    @Override
    public final void safeRun() throws Exception {
        int next;
        switch (!TenjinTracker.findAsyncTask(this.owner, this.sdk) ? 'Y' : ';') {
            case ';':
                break;
            default:
                next = cursorStep + 87;
                cursorState = next % 128;
                if (TenjinTracker.hasCallback(this.owner, this.sdk)) {
                    break;
                }
                if (this.retriesLeft > 0) {
                    LogUtils.LogDebug(decodeLogMessage(false, "\0\0\1\1\1\1\1\0\1\1\1\1\1\0\1\1\0\1\1\0\1\1", new int[]{0, 22, 4, 9}).intern(), decodeLogMessage(false, "\0\0\1\0\1\1\1\1\1\0\1\1\0\1\0\1\0\1\1\0\1\0\1\0\1\0\1\1\1\0\1\0\1\0\0\0\1\1\0\1\0\1\1\1\1", new int[]{22, 45, 0, 6}).intern());
                    this.retriesLeft--;
                    TenjinTracker.getHandler(this.owner).postDelayed(this, 15000L);
                    return;
                }
                LogUtils.LogDebug(decodeLogMessage(false, "\0\0\1\1\1\1\1\0\1\1\1\1\1\0\1\1\0\1\1\0\1\1", new int[]{0, 22, 4, 9}).intern(), decodeLogMessage(true, "\0\0\0\0\1\1\1\1\1\1\0\0\0\1\0\0\1\1\1\1\0\1\1\1\1\0\0\1\0\1\0\1\0\1\0\1\1\0\0\1\1\0\0\1\1\0\1\1", new int[]{67, 48, 11, 0}).intern());
                TenjinTracker.startTracking(this.owner, this.sdk, this.handler, this.eventName);
                next = cursorState + 101;
                cursorStep = next % 128;
                return;
        }
        LogUtils.LogDebug(decodeLogMessage(false, "\0\0\1\1\1\1\1\0\1\1\1\1\1\0\1\1\0\1\1\0\1\1", new int[]{0, 22, 4, 9}).intern(), decodeLogMessage(false, "\0\1\1\1\1\1\1\0\1\1\1\0\0\1\1\1\1\1\1\1\0\1\1\0\1\0\1\1\0\1\0\1\0\1\1\1\0\0\0\1\0\1\1", new int[]{115, 43, 2, 17}).intern());
        new TenjinTracker$3$1(this).run();
    }

    // Decodes an obfuscated string from the encoded char table.
    private static String decodeLogMessage(boolean reverseFlag, String rawInput, int[] params) {
        try {
            byte[] decodedInput;
            if (rawInput != null) {
                decodedInput = rawInput.getBytes("ISO-8859-1");
            } else {
                decodedInput = null;
            }
            int offset = params[0];
            int totalLength = params[1];
            int shiftFactor = params[2];
            int divisor = params[3];
            char[] outputBuffer = new char[totalLength];
            System.arraycopy(encodedChars, offset, outputBuffer, 0, totalLength);
            if (decodedInput != null) {
                char[] restoredChars = new char[totalLength];
                char prevChar = '\u0000';
                for (int pos = 0; pos < totalLength; pos++) {
                    if (decodedInput[pos] == (byte) 1) {
                        restoredChars[pos] = (char) ((outputBuffer[pos] << 1) + 1 - prevChar);
                    } else {
                        restoredChars[pos] = (char) ((outputBuffer[pos] << 1) - prevChar);
                    }
                    prevChar = restoredChars[pos];
                }
                int next = cursorState + 35;
                cursorStep = next % 128;
                outputBuffer = restoredChars;
            }
            if (divisor > 0) {
                char[] unshuffledBuffer = new char[totalLength];
                System.arraycopy(outputBuffer, 0, unshuffledBuffer, 0, totalLength);
                System.arraycopy(unshuffledBuffer, 0, outputBuffer, totalLength - divisor, divisor);
                System.arraycopy(unshuffledBuffer, divisor, outputBuffer, 0, totalLength - divisor);
            }
            char[] finalBuffer;
            if (reverseFlag) {
                finalBuffer = new char[totalLength];
                for (int i = 0; i < totalLength; i++) {
                    finalBuffer[i] = outputBuffer[(totalLength - i) - 1];
                }
                int next2 = cursorStep + 35;
                cursorState = next2 % 128;
            } else {
                finalBuffer = outputBuffer;
            }
            if (shiftFactor > 0) {
                for (int i2 = 0; i2 < totalLength; i2++) {
                    int next3 = cursorStep + 73;
                    cursorState = next3 % 128;
                    finalBuffer[i2] = (char) (finalBuffer[i2] - shiftFactor);
                }
            }
            return new String(finalBuffer);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
