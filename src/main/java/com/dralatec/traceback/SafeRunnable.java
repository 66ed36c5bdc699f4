package com.dralatec.traceback;

import com.dralatec.traceback.attribution.ErrorReporter;


public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            try {
                onThrowableCaught(e);
            } catch (Throwable ex) {
                // swallow exception
            }
        }
    }

    public abstract void safeRun() throws Exception;

    public void onThrowableCaught(Throwable throwable) {
        ErrorReporter.logMessage(decodeString(true, "", new int[]{}).intern(),
                decodeString(false, "", new int[]{}).intern() + getClass().getName(),
                decodeString(false, "", new int[]{}).intern() + getClass().getName() + decodeString(false, "", new int[]{}).intern(),
                throwable);
        LogUtils.LogError(decodeString(true, "", new int[]{}).intern(), decodeString(false, "", new int[]{}).intern() + getClass().getName());
        LogUtils.LogError(decodeString(true, "", new int[]{}).intern(), decodeString(true, "", new int[]{}).intern(), throwable);
    }

    private static char[] decodeKey = {};

    private static String decodeString(boolean reverse, String text, int[] params) {
        try {
            byte[] bytes = text != null ? text.getBytes("") : null;
            int start = params[0];
            int length = params[1];
            int offset = params[2];
            int rotation = params[3];
            char[] table = decodeKey;
            char[] chars = new char[length];

            System.arraycopy(table, start, chars, 0, length);

            if (bytes != null) {
                char[] characters = new char[length];
                char last = 0;
                for (int i = 0; i < length; i++) {
                    if(bytes[i] == 1) {
                        characters[i] = (char) (((chars[i] << 1) + 1) - last);
                    }
                    else {
                        characters[i] = (char) ((chars[i] << 1) - last);
                    }
                    last = characters[i];
                }
                chars = characters;
            }

            if (rotation > 0) {
                char temp[] = new char[length];
                System.arraycopy(chars, 0, temp, 0, length);
                System.arraycopy(temp, 0, chars, length-rotation, rotation);
                System.arraycopy(temp, rotation, chars, 0, length-rotation);
            }

            if (reverse) {
                char temp[] = new char[length];
                for (int i = 0; i < length; i++) {
                    temp[i] = chars[length-i-1];
                }
                chars = temp;
            }

            if (offset > 0) {
                for (int i = 0; i < length; i++) {
                    chars[i] = (char) (chars[i] - params[2]);
                }
            }

            return new String(chars);


        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
