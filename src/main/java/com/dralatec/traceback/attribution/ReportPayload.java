package com.dralatec.traceback.attribution;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
  * A JSON payload together with its id and completion flag.
  */
public final class ReportPayload {
    private JSONObject payload;
    private boolean complete;
    private String id;
    private static char[] decodeTable;
    private static int decodeIndex;
    private static int decodeCounter;

    static {
        decodeTable = new char[] {
            '<', '\177', '\201', 'y', '\177', '\204', '\211', '@',
            '\203'
        };
        decodeIndex = 1;
        decodeCounter = 0;
    }
    

    ReportPayload(JSONObject payload) {
        this(payload, false, UUID.randomUUID().toString());
    }

    ReportPayload(JSONObject payload, boolean complete, String id) {
        this.payload = payload;
        this.complete = complete;
        this.id = id;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(decode(true, "\000\001\000\001\000\001\001", new int[] {0, 7, 23, 2}).intern(),
                this.payload);
        jsonObject.put(decode(true, "\001\001", new int[] {7, 2, 29, 0}).intern(),
                this.id);
        decodeCounter = (decodeIndex + 123) % 128;
        if ((decodeIndex + 123) % 2 != 0) {
            int trap = 40 / 0;
        }
        return jsonObject;
    }

    public JSONObject getPayload() {
        decodeIndex = (decodeCounter + 119) % 128;
        if ((decodeCounter + 119) % 2 == 0) {
        }
        JSONObject current = this.payload;
        decodeIndex = (decodeCounter + 79) % 128;
        if ((decodeCounter + 79) % 2 == 0) {
            int trap = 28 / 0;
        }
        return current;
    }

    public String getId() {
        decodeCounter = (decodeIndex + 21) % 128;
        if ((decodeIndex + 21) % 2 != 0) {
        }
        String current = this.id;
        decodeIndex = (decodeCounter + 3) % 128;
        if ((decodeCounter + 3) % 2 == 0) {
        }
        return current;
    }

    private static String decode(boolean reverse, String flags, int[] params) {
        try {
            decodeIndex = (decodeCounter + 83) % 128;
            byte[] bits;
            if ((decodeCounter + 83) % 2 == 0) {
                int trap = 95 / 0;
                bits = flags != null ? flags.getBytes("ISO-8859-1") : null;
            } else {
                bits = flags != null ? flags.getBytes("ISO-8859-1") : null;
            }
            int start = params[0];
            int length = params[1];
            int delta = params[2];
            int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(decodeTable, start, chars, 0, length);
            if (bits != null) {
                decodeIndex = (decodeCounter + 107) % 128;
                char[] decoded = new char[length];
                char previous = (decodeCounter + 107) % 2 == 0 ? '\u0001' : '\0';
                int index = 0;
                while (index < length) {
                    decodeIndex = (decodeCounter + 3) % 128;
                    if ((decodeCounter + 3) % 2 == 0) {
                    }
                    if (bits[index] == 1) {
                        decodeIndex = (decodeCounter + 31) % 128;
                        if ((decodeCounter + 31) % 2 == 0) {
                        }
                        decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                    } else {
                        decoded[index] = (char) ((chars[index] << 1) - previous);
                    }
                    previous = decoded[index];
                    index++;
                }
                chars = decoded;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - rotation, rotation);
                System.arraycopy(copy, rotation, chars, 0, length - rotation);
            }
            if (reverse) {
                char[] reversed = new char[length];
                int index = 0;
                while (index < length) {
                    decodeCounter = (decodeIndex + 93) % 128;
                    if ((decodeIndex + 93) % 2 != 0) {
                    }
                    reversed[index] = chars[(length - index) - 1];
                    index++;
                }
                chars = reversed;
            }
            if (delta > 0) {
                int index = 0;
                while (index < length) {
                    chars[index] = (char) (chars[index] - params[2]);
                    index++;
                }
            }
            return new String(chars);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
