package com.dralatec.traceback.attribution;

import org.json.JSONObject;

/**
 * Reads two boolean flags from the settings payload; both default to {@code true}.
 */
public final class FlagSettings extends PayloadHolder {
    private final boolean enabledFirst;
    private static int opCounter = 0;
    private static byte[] table = new byte[]{-85, -8, 71, -7, -86, -8, -116};
    private final boolean enabledSecond;
    private static int seedA = 1741946586;
    private static int seedB = 89;
    private static int opIndex = 1;
    private static int seedC = -1422023855;

    public FlagSettings(SettingsStore setting) {
        enabledFirst = true;
        enabledSecond = true;
        setInfo(setting);
    }

    public final boolean isEnabled() {
        int headOne = 67 + opIndex;
        opCounter = headOne % 128;
        boolean enabled;
        switch (headOne % 2 != 0 ? 1 : 0) {
            case 0:
                enabled = getPayload().optBoolean(decode(1422023958, (short) 90, -1741946586, -90, (byte) -87).intern(), true);
                break;
            default:
                enabled = getPayload().optBoolean(decode(1422023958, (short) 1, -1741946586, 111, (byte) 56).intern(), true);
                break;
        }
        int headOne2 = 29 + opIndex;
        opCounter = headOne2 % 128;
        switch (headOne2 % 2 == 0 ? 'L' : 'C') {
        }
        return enabled;
    }

    public final boolean isActive() {
        boolean active;
        int headOne = 35 + opIndex;
        opCounter = headOne % 128;
        switch (headOne % 2 == 0 ? '7' : '2') {
        }
        active = getPayload().optBoolean(decode(1422023958, (short) -70, -1741946582, -90, (byte) -72).intern(), true);
        int headOne2 = 113 + opCounter;
        opIndex = headOne2 % 128;
        switch (headOne2 % 2 == 0 ? '\u0012' : '\u0001') {
            case 18:
                int i = 18 / 0;
            default:
                return active;
        }
    }

    /**
     * @return the four seed values of the payload ("seed1" to "seed4"), null where absent
     */
    public final ConfigSnapshot getSeeds() {
        JSONObject payload = getPayload();
        return new ConfigSnapshot().setFirst(payload.optString("seed1", null)).setSecond(payload.optString("seed2", null))
                .setThird(payload.optString("seed3", null)).setFourth(payload.optString("seed4", null));
    }

    // Builds a string by stepping through the table from a computed start index.
    private static String decode(int size, short secondSize, int thirdSize, int fourthSize, byte fifthSize) {
        int extra = 0;
        int count = 1;
        StringBuilder result = new StringBuilder();
        int length = fourthSize + seedB;
        boolean lengthIsMarker = length == -1;

        if (lengthIsMarker) {
            int step = opCounter + 11;
            opIndex = step % 128;
            boolean tableMissing;
            if (step % 2 != 0) {
                tableMissing = table == null;
            } else {
                byte[] bytes = table;
                int fail = 15 / 0;
                tableMissing = bytes == null;
            }
            if (tableMissing) {
                length = (short) (((short[]) null)[seedA + thirdSize] + seedB);
            } else {
                int step2 = opCounter + 5;
                opIndex = step2 % 128;
                length = step2 % 2 == 0 ? (byte) (table[thirdSize << seedA] << seedB) : (byte) (table[seedA + thirdSize] + seedB);
            }
        }

        if (length > 0) {
            int step = opIndex + 113;
            opCounter = step % 128;
            int startIndex;
            if (step % 2 != 0) {
                startIndex = (thirdSize >>> length) * 5 >> seedA;
            } else {
                startIndex = thirdSize + length - 2 + seedA;
            }
            if (lengthIsMarker) {
                extra = 1;
            }
            int index = startIndex + extra;
            char current = (char) (seedC + size);
            result.append(current);
            while (count < length) {
                int next;
                if (table != null) {
                    next = index - 1;
                    current += (byte) (table[index] + secondSize) ^ fifthSize;
                } else {
                    next = index - 1;
                    current += (short) (((short[]) null)[index] + secondSize) ^ fifthSize;
                }
                result.append(current);
                count++;
                index = next;
            }
        }
        return result.toString();
    }
}
