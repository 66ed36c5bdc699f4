package com.dralatec.traceback.attribution;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRecord implements Comparable {
    private ReportPayload data;
    private static int counter = 0;
    private static int seed = 1;
    private static char[] alphabet = {
            'e', 't', 'a', 'o', 'n', 's', 'l', 'm',
            'q', 'r', 'c', 'i', 'd', 'h', 'u', 'k'
    };
    private static char gridSize = '\u0004';

    @Override
    public final int compareTo(Object other) {
        int result = -1;
        int odd = 1;
        JsonRecord record = (JsonRecord)other;
        long first = this.getJson().optLong(decodeString((byte)33, "\005\t", 2).intern());
        long second = record.getJson().optLong(decodeString((byte)33, "\005\t", 2).intern());
        if (first < second) {
            int step = counter + 53;
            seed = step % 128;
            switch (step % 2 != 0 ? 0 : odd) {
                case 0:
                    break;
                default: {
                    int length = ((Object[]) null).length;
                    break;
                }
            }
        } else if (first == second) {
            long firstOrder = this.getJson().optInt(decodeString((byte)25, "\004\t", 2).intern());
            long secondOrder = record.getJson().optInt(decodeString((byte)25, "\004\t", 2).intern());
            switch (firstOrder < secondOrder ? 0 : 1) {
                case 0:
                    break;
                default: {
                    if (firstOrder == secondOrder) {
                        result = 0;
                        break;
                    }
                    int step = seed + 103;
                    counter = step % 128;
                    if (step % 2 != 0) {
                        int zero = 79 / 0;
                        result = 1;
                        break;
                    }
                    result = 1;
                    break;
                }
            }
        } else {
            result = 1;
        }
        return result;
    }

    public JsonRecord(ReportPayload payload) {
        this.data = payload;
    }

    public final synchronized JSONObject getJson() {
        int unused = 0;
        int step = seed + 119;
        counter = step % 128;
        JSONObject json;
        switch (step % 2 != 0 ? 0 : 1) {
            case 0: {
                json = this.data.getPayload();
                ((JsonRecord) null).baseHashCode();
                break;
            }
            default:
                json = this.data.getPayload();
                break;
        }
        int nextStep = seed + 97;
        counter = nextStep % 128;
        switch (nextStep % 2 == 0 ? 1 : unused) {
            case 0: {
                ((JsonRecord) null).baseHashCode();
                break;
            }
            default:
                break;
        }
        return json;
    }

    public final synchronized void saveLevel(int level) {
        int odd = 1;
        int step = counter + 107;
        seed = step % 128;
        if (step % 2 == 0) {
            JSONObject json = this.data.getPayload();
            int zero = 41 / 0;
            switch (json != null ? 1 : 0) {
                case 0:
                    return;
                default:
                    break;
            }
        } else {
            switch (this.data.getPayload() != null ? 0 : 1) {
                case 1:
                    return;
                default:
                    break;
            }
        }
        int nextStep = counter + 9;
        seed = nextStep % 128;
        if (nextStep % 2 == 0) {}
        JsonHelper.truncateStrings(this.data.getPayload(), level);
        int lastStep = counter + 107;
        seed = lastStep % 128;
        switch (lastStep % 2 != 0 ? 0 : odd) {
            default:
                break;
        }
    }

    public final ReportPayload getData() {
        int step = counter + 71;
        seed = step % 128;
        if (step % 2 == 0) {}
        ReportPayload payload = this.data;
        int nextStep = counter + 89;
        seed = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return payload;
    }

    public final String getText() {
        int step = seed + 77;
        counter = step % 128;
        if (step % 2 != 0) {}
        String text = this.getJson().optString(decodeString((byte)124, "\006\000\004\003", 4).intern());
        int nextStep = seed + 1;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {}
        return text;
    }

    public final String getAlias() {
        int step = seed + 77;
        counter = step % 128;
        String alias;
        switch (step % 2 != 0 ? 93 : 66) {
            case 93:
                alias = this.getJson().optString(decodeString((byte)99, "\006\n", 2).intern(), null);
                break;
            default:
                alias = this.getJson().optString(decodeString((byte)123, "\006\n\356", 3).intern(), null);
                break;
        }
        return alias;
    }

    public final void setText(String text) {
        int step = seed + 111;
        counter = step % 128;
        int branch = step % 2 != 0 ? 0 : 1;
        try {
            switch (branch) {
                case 0: {
                    this.getJson().put(decodeString((byte)126, "\006\n\361", 3).intern(), text);
                    break;
                }
                default: {
                    this.getJson().put(decodeString((byte)123, "\006\n\356", 3).intern(), text);
                    break;
                }
            }
        } catch (JSONException e) {
            return;
        }
        int nextStep = counter + 103;
        seed = nextStep % 128;
        if (nextStep % 2 == 0) {}
    }

    @Override
    public final String toString() {
        int step = seed + 85;
        counter = step % 128;
        String text;
        switch (step % 2 != 0 ? 1 : 0) {
            case 0:
                text = this.getJson().toString();
                break;
            default: {
                text = this.getJson().toString();
                int length = ((Object[]) null).length;
                break;
            }
        }
        return text;
    }

    @Override
    public final boolean equals(Object other) {
        int fallback = 23;
        boolean same;
        if (this == other) {
            int step = counter + 35;
            seed = step % 128;
            if (step % 2 == 0) {}
            same = true;
            int nextStep = counter + 103;
            seed = nextStep % 128;
            switch (nextStep % 2 == 0 ? 14 : 90) {
                case 14: {
                    int zero = 41 / 0;
                    break;
                }
                default:
                    break;
            }
        } else {
            check: switch (other != null ? 33 : 23) {
                case 23:
                    break;
                default: {
                    int step = seed + 91;
                    counter = step % 128;
                    switch (step % 2 == 0 ? 77 : fallback) {
                        case 23: {
                            Class ownClass = getClass();
                            Class otherClass = other.getClass();
                            int length = ((Object[]) null).length;
                            if (ownClass != otherClass) {
                                break check;
                            }
                            break;
                        }
                        default:
                            switch (getClass() != other.getClass() ? 49 : 34) {
                                case 34: {
                                    JsonRecord record = (JsonRecord)other;
                                    return this.data.getId().equals(record.data.getId());
                                }
                                default:
                                    break check;
                            }
                    }
                    JsonRecord record = (JsonRecord)other;
                    return this.data.getId().equals(record.data.getId());
                }
            }
            same = false;
        }
        return same;
    }

    @Override
    public final int hashCode() {
        int odd = 1;
        int hash = 0;
        int step = counter + 109;
        seed = step % 128;
        switch (step % 2 == 0 ? 70 : 60) {
            case 70: {
                JSONObject json = this.getJson();
                int length = ((Object[]) null).length;
                switch (json != null ? 0 : 1) {
                    case 0:
                        break;
                    default:
                        return hash;
                }
                break;
            }
            default:
                if (this.getJson() != null) {
                    break;
                }
                return hash;
        }
        int nextStep = seed + 81;
        counter = nextStep % 128;
        switch (nextStep % 2 == 0 ? 0 : odd) {
            case 1: {
                hash = this.getJson().hashCode();
                ((JsonRecord) null).baseHashCode();
                break;
            }
            default:
                hash = this.getJson().hashCode();
                break;
        }
        return hash;
    }

    // Decodes character pairs through a square grid cipher over the alphabet table.
    private static String decodeString(byte delta, String encoded, int length) {
        int step = counter + 27;
        seed = step % 128;
        if (step % 2 == 0) {}
        Object source;
        switch (encoded != null ? 34 : 63) {
            case 63:
                source = encoded;
                break;
            default:
                source = encoded.toCharArray();
                break;
        }
        char[] input = (char[])source;
        char[] table = alphabet;
        char size = gridSize;
        char[] output = new char[length];
        switch (length % 2 != 0 ? 93 : 86) {
            case 93:
                length--;
                output[length] = (char)(input[length] - delta);
                break;
            default:
                break;
        }
        if (length > 1) {
            int index = 0;
            while (true) {
                switch (index < length ? 1 : 0) {
                    case 1: {
                        int pairStep = seed + 41;
                        counter = pairStep % 128;
                        pair: {
                            char first;
                            char second;
                            if (pairStep % 2 != 0) {
                                first = input[index];
                                second = input[index / 1];
                                if (first == second) {
                                    output[index] = (char)(first - delta);
                                    output[index + 1] = (char)(second - delta);
                                    break pair;
                                }
                            } else {
                                first = input[index];
                                second = input[index + 1];
                                if (first == second) {
                                    output[index] = (char)(first - delta);
                                    output[index + 1] = (char)(second - delta);
                                    break pair;
                                }
                            }
                            int firstRow = IntMath.divide(first, size);
                            int firstColumn = IntMath.remainder(first, size);
                            int secondRow = IntMath.divide(second, size);
                            int secondColumn = IntMath.remainder(second, size);
                            if (firstColumn == secondColumn) {
                                int columnStep = counter + 57;
                                seed = columnStep % 128;
                                if (columnStep % 2 == 0) {}
                                int shiftedFirstRow = IntMath.previousIndex(firstRow, size);
                                int shiftedSecondRow = IntMath.previousIndex(secondRow, size);
                                int firstCell = IntMath.multiplyAdd(shiftedFirstRow, firstColumn, size);
                                int secondCell = IntMath.multiplyAdd(shiftedSecondRow, secondColumn, size);
                                output[index] = table[firstCell];
                                output[index + 1] = table[secondCell];
                            } else if (firstRow == secondRow) {
                                int shiftedFirstColumn = IntMath.previousIndex(firstColumn, size);
                                int shiftedSecondColumn = IntMath.previousIndex(secondColumn, size);
                                int firstCell = IntMath.multiplyAdd(firstRow, shiftedFirstColumn, size);
                                int secondCell = IntMath.multiplyAdd(secondRow, shiftedSecondColumn, size);
                                output[index] = table[firstCell];
                                output[index + 1] = table[secondCell];
                            } else {
                                int firstCell = IntMath.multiplyAdd(firstRow, secondColumn, size);
                                int secondCell = IntMath.multiplyAdd(secondRow, firstColumn, size);
                                output[index] = table[firstCell];
                                output[index + 1] = table[secondCell];
                            }
                        }
                        index += 2;
                        continue;
                    }
                    default:
                        break;
                }
                break;
            }
        }
        return new String(output);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
