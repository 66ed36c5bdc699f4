/*
 * Runs a unit of work so that nothing it throws escapes Runnable.run. Subclasses put their work in
 * safeRun, and run passes any Throwable to onThrowableCaught, which by default reports it to
 * ErrorReporter and writes two error lines through LogUtils. The tag and message texts are rebuilt
 * at each call by decodeString from the decodeKey table.
 */
package com.dralatec.traceback;

import com.dralatec.traceback.attribution.ErrorReporter;


public abstract class SafeRunnable implements Runnable {

    /**
     * Final so subclasses cannot replace the guard. Any Throwable, Errors included, goes to
     * onThrowableCaught, and a second failure inside that handler is dropped, so run itself never
     * throws.
     */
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

    /**
     * Declared to throw Exception so implementations need not wrap checked exceptions; run catches
     * them all.
     */
    public abstract void safeRun() throws Exception;

    /**
     * Overridable hook. The default reports the throwable with the runtime class name appended to
     * the messages, then logs the class name and the throwable on separate lines.
     */
    public void onThrowableCaught(Throwable throwable) {
        ErrorReporter.logMessage(decodeString(true, "\0\1\1\0\0\1\0\1\1\0\1\1", new int[]{0, 12, 5, 4}).intern(),
                decodeString(false, "\1\0\1\1\1\0\1\0\1\0\1\0\1", new int[]{12, 13, 11, 2}).intern() + getClass().getName(),
                decodeString(false, "\1\1\1", new int[]{25, 3, 3, 1}).intern() + getClass().getName() + decodeString(false, "\0\1\1\1\0\1\1\1\0\1", new int[]{28, 10, 9, 6}).intern(),
                throwable);
        LogUtils.LogError(decodeString(true, "\0\1\1\0\0\1\0\1\1\0\1\1", new int[]{0, 12, 5, 4}).intern(), decodeString(false, "\0\1\0\0\1\1\0\1\1\1\0\1\0\1\0\1\0\1\0\0", new int[]{38, 20, 13, 7}).intern() + getClass().getName());
        LogUtils.LogError(decodeString(true, "\0\1\1\0\0\1\0\1\1\0\1\1", new int[]{0, 12, 5, 4}).intern(), decodeString(true, "\0\1\0\1\1\0\1\1\0\1\1\1\0\0\1\0\1", new int[]{58, 17, 2, 5}).intern(), throwable);
    }

    private static char[] decodeKey = {
        '5', 'j', 'h', '_', 'a', 'm', 'l', 'f', 'l', 's',
        'v', 'h', '<', 'R', '=', 'i', 'x', 'o', 'u', '}',
        'y', 'w', 'y', 'R', 'O', '\u0011', 'C', 'm', '7', 'd',
        'l', 'z', 'T', '1', '4', 'Y', 's', 'l', ':', 't',
        '{', 'W', 'Q', 'x', 'T', '?', 'k', 'z', 'q', 'w',
        '\u007f', '{', 'y', '{', 'T', 'N', 'o', 'x', '9', 'l',
        'f', 'o', '`', '^', 'q', 'l', 'g', 'l', 'n', 'f',
        'D', 'I', 'p', 'n', 'p'
    };

    /**
     * params holds, in order: the start index in decodeKey, the length, a value subtracted from
     * each char, and a left-rotation count. Each char of text is a 0 or 1 flag, and text needs at
     * least length chars.
     */
    private static String decodeString(boolean reverse, String text, int[] params) {
        try {
            byte[] bytes = text != null ? text.getBytes("ISO-8859-1") : null;
            int start = params[0];
            int length = params[1];
            int offset = params[2];
            int rotation = params[3];
            char[] table = decodeKey;
            char[] chars = new char[length];

            System.arraycopy(table, start, chars, 0, length);

            // Each output char is twice the table char, plus its flag, minus the previous output
            // char, so each step depends on the one before. With a null text the table slice is
            // kept as it is.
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

            // Rotates left, then reverses if asked, then subtracts the offset. For abcde with
            // rotation 2, the first two chars move to the end, giving cdeab.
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
            // sneakyThrow lets checked exceptions, such as an unsupported charset, leave a method
            // that declares none, without wrapping them.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
