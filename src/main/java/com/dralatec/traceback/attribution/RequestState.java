/*
 * Holds per-request settings: a title that starts empty, a url string built at construction from
 * the static key table, enabled and visible flags that start true, and a body that starts null.
 * Each getter and setter reads or writes its field and also advances the static counters stepA and
 * stepB, which every instance shares. Only getUrl and setUrl are synchronized, and they lock the
 * instance, so that lock does not cover the static counters across instances.
 */
package com.dralatec.traceback.attribution;

public final class RequestState {
    /**
     * Starting at 0 and 1, each counter is later set to a positive sum modulo 128, so it stays
     * within 0 to 127.
     */
    private static int stepA = 0;
    private static int stepB = 1;
    /**
     * keyMask and keyTable are read only by decode; the table has 7 chars, so decode's bpsz plus
     * length must not exceed 7.
     */
    private static long keyMask = -5096401732778050746L;

    private static char[] keyTable = {'\u0064', '\u3b23', '\u76ea', '\ub1b3', '\ued6d', '\u2832', '\u63d0'};

    private String title = "";
    /**
     * Built once per instance by decode over all 7 table entries, then interned so equal contents
     * share one String instance.
     */
    private String url = decode(7, 0, '\0').intern();
    private boolean enabled = true;
    private boolean visible = true;
    /**
     * Stays null until setBody is called, so getBody returns null before that.
     */
    private String body = null;

    public RequestState() {
    }

    public final String getTitle() {
        // From the initial state, step = 0 + 117 sets stepB to 117, then next = 117 + 43 = 160
        // sets stepA to 32; the returned title never depends on these counters.
        int step = stepA + 117;
        stepB = step % 128;
        if (step % 2 == 0) {}
        String value = this.title;
        int next = stepB + 43;
        stepA = next % 128;
        if (next % 2 != 0) {}
        return value;
    }

    public final void setTitle(String title) {
        int step = stepB + 67;
        stepA = step % 128;
        switch (step % 2 != 0 ? 93 : 36) {
            case 36:
                this.title = title;
                break;
            default:
                this.title = title;
                int zero = 96 / 0;
                break;
        }
    }

    /**
     * Locks the instance, as setUrl does, so url reads and writes through these two methods are
     * ordered with each other.
     */
    public final synchronized String getUrl() {
        int step = stepA + 107;
        stepB = step % 128;
        if (step % 2 == 0) {}
        String value = this.url;
        int next = stepA + 63;
        stepB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                break;
            default:
                Object[] sit = null;
                int len = sit.length;
                break;
        }
        return value;
    }

    /**
     * Stores url under the instance lock that getUrl also takes.
     */
    public final synchronized void setUrl(String url) {
        int step = stepA + 35;
        stepB = step % 128;
        switch (step % 2 == 0 ? 41 : 35) {
            case 35:
                this.url = url;
                break;
            default:
                this.url = url;
                RequestState les = null;
                les.hashCode();
                break;
        }
    }

    /**
     * Returns the enabled flag, which is true until setEnabled changes it.
     */
    public final boolean isEnabled() {
        int step = stepB + 121;
        stepA = step % 128;
        boolean state;
        switch (step % 2 != 0 ? 68 : 30) {
            case 68:
                state = this.enabled;
                Object[] sit = null;
                int len = sit.length;
                break;
            default:
                state = this.enabled;
        }
        int step2 = stepA + 95;
        stepB = step2 % 128;
        switch (step2 % 2 == 0 ? 18 : 32) {
            case 18:
                int zero = 5 / 0;
                break;
            default: {
            }
        }
        return state;
    }

    public final void setEnabled(boolean enabled) {
        int step = stepA + 29;
        stepB = step % 128;
        if (step % 2 == 0) {}
        this.enabled = enabled;
        int step2 = stepB + 101;
        stepA = step2 % 128;
        switch (step2 % 2 != 0 ? 1 : 0) {
            default:
                break;
            case 1: {
                RequestState requestState = (RequestState) null;
                requestState.hashCode();
            }
        }
    }

    /**
     * Returns the visible flag, which is true until setVisible changes it.
     */
    public final boolean isVisible() {
        int step = stepA + 7;
        stepB = step % 128;
        boolean result;
        switch (step % 2 == 0 ? 95 : 51) {
            case 51:
                result = this.visible;
                break;
            default: {
                result = this.visible;
                RequestState sitality = (RequestState) null;
                sitality.hashCode();
            }
        }
        return result;
    }

    public final void setVisible(boolean visible) {
        int step = stepA + 39;
        stepB = step % 128;
        if (step % 2 == 0) {}
        this.visible = visible;
        int next = stepA + 13;
        stepB = next % 128;
        switch (next % 2 == 0 ? 45 : 83) {
            case 45:
                Object[] object = null;
                int mask = object.length;
                break;
            default:
                break;
        }
    }

    public final String getBody() {
        int step = stepA + 123;
        stepB = step % 128;
        switch (step % 2 != 0 ? 1 : 0) {
            case 1: {
                return this.body;
            }
            default: {
                String value = this.body;
                int zero = 46 / 0;
                return value;
            }
        }
    }

    public final void setBody(String body) {
        int step = stepB + 67;
        stepA = step % 128;
        if (step % 2 != 0) {}

        this.body = body;
        int next = stepA + 89;
        stepB = next % 128;
        if (next % 2 == 0) {
        }
    }

    // Decodes an obfuscated string constant from the key table.
    private static String decode(int length, int bpsz, char keyMask1) {
        // Output length equals length; each char comes from one table entry starting at index
        // bpsz.
        char[] result = new char[length];

        int step = stepB + 11;
        stepA = step % 128;
        switch (step % 2 != 0 ? 1 : 0) {}

        // Loops once per output char and returns the built string when i reaches length, so length
        // 0 gives an empty string.
        int i = 0;
        while (true) {
            switch (i < length ? 62 : 84) {
                case 84:
                    return new String(result);
                default:
                    int step2 = stepB + 49;
                    stepA = step2 % 128;
                    if (step2 % 2 != 0) {}
                    // Multiplication binds before XOR, so this is keyTable[bpsz + i] XOR (i *
                    // keyMask) XOR keyMask1, computed as a long and cut to its low 16 bits by the
                    // char cast.
                    result[i] = (char) (keyTable[bpsz + i] ^ i * keyMask ^ keyMask1);
                    i++;
                    int next = stepA + 49;
                    stepB = next % 128;
                    if (next % 2 == 0) {}
                    break;
            }
        }
    }
}
