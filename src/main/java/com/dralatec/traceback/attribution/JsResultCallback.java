/*
 * Finishes a deferred JavaScript call once the setup script has run. onResult parses the script's
 * JSON result, stores two of its string fields on the owning task's context as namespace and
 * identifier, marks the context initialized, then makes the call the task first asked for. If
 * parsing fails, or onError is called, the task's callback gets an error text and the function is
 * not called. Packed literal text is unpacked with a block cipher.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class JsResultCallback implements JsCallback {
    private static int counterA = 0;
    private static int counterB = 1;
    private static int[] keys = {107751764, 76410547, -1586199551, -641231804, 859207379, 768494989,
            -1284187629, 2040281273, -1704219574, -1892953946, 1028319464, -756197293,
            -170280024, -684385839, 578548, -1361106176, 1379293770, -463552478};
    /**
     * Task whose context, executor, callback, function name and arguments are reused.
     */
    private JsCallTask owner;

    // Decodes packed string literals with the block cipher.
    private static String decodeChunks(int[] chunks, int length) {
        int i1 = counterA + 17;
        counterB = i1 % 128;
        char[] block;
        char[] out;
        int[] key;
        if (i1 % 2 == 0) {
            block = new char[2];
        } else {
            block = new char[4];
        }
        // Each input int gives two chars, so chunks.length must be even or chunks[i3 + 1]
        // overruns.
        out = new char[(chunks.length << 1)];
        // The cipher gets its own copy, so changes it makes to the key never reach the shared keys
        // array.
        key = (int[]) keys.clone();
        int i2 = counterA + 63;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {}
        int i3 = 0;
        while (i3 < chunks.length) {
            // Each pair of ints becomes four chars, high half then low half; for example, two ints
            // give four chars, and a length of 1 keeps only the first.
            block[0] = (char) (chunks[i3] >> 16);
            block[1] = (char) chunks[i3];
            block[2] = (char) (chunks[i3 + 1] >> 16);
            block[3] = (char) chunks[i3 + 1];
            CharBlockCipher.process(block, key, false);
            out[(i3 << 1)] = block[0];
            out[(i3 << 1) + 1] = block[1];
            out[(i3 << 1) + 2] = block[2];
            out[(i3 << 1) + 3] = block[3];
            i3 += 2;
            int i4 = counterB + 113;
            counterA = i4 % 128;
            if (i4 % 2 != 0) {}
        }
        String decoded = new String(out, 0, length);
        int i4 = counterA + 47;
        counterB = i4 % 128;
        if (i4 % 2 == 0) {}
        return decoded;
    }

    JsResultCallback(JsCallTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String result) {
        try {
            // A JSONException here skips all state changes; a missing key makes optString return
            // an empty string.
            JSONObject json = new JSONObject(result);
            JsContextImpl.setNamespace(this.owner.owner, json.optString(decodeChunks(new int[]{1499799642, -666993236}, 1).intern()));
            JsContextImpl.setIdentifier(this.owner.owner, json.optString(decodeChunks(new int[]{-898393737, 1111834826}, 1).intern()));
            // Set last, so later JsCallTask runs skip the script only after both fields are
            // stored.
            JsContextImpl.markInitialized(this.owner.owner);
        } catch (JSONException e) {
            this.owner.callback.onError(new StringBuilder()
                    .append(decodeChunks(new int[]{-1267209158, -929711867, 351616695, 1214186366, 1350261888, 1843454607,
                            -957310886, -1792081929, -640032383, 1948232371, 900107645, 382463480,
                            1356160309, 955253556, 2085818970, -2061593433}, 29).intern()).append(result).toString());
            // The context stays uninitialized, so the next call runs the script again.
            return;
        }
        int i1 = counterA + 97;
        counterB = i1 % 128;
        if (i1 % 2 == 0) {}
        // Same namespace-qualified call JsCallTask makes directly once the context is initialized.
        this.owner.executor.callFunction(this.owner.callback,
                new StringBuilder().append(JsContextImpl.getNamespace(this.owner.owner))
                .append(decodeChunks(new int[]{-1651982664, -1085733031}, 1).intern()).append(this.owner.functionName).toString(),
                this.owner.args);
        int i2 = counterA + 85;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public final void onError(String error) {
        // The script's failure goes to the original caller with a prefix, and the context is left
        // uninitialized.
        this.owner.callback.onError(new StringBuilder()
                .append(decodeChunks(new int[]{1451746891, 1783876050, -1903406423, 54708836, 471495646, 1667774085,
                            -339593739, 226271133, 1700830254, 1617732038, 1209872325, 573002833}, 22).intern()).append(error).toString());
        int i = counterB + 63;
        counterA = i % 128;
        if (i % 2 != 0) {
            int i2 = 23 / 0;
        }
    }
}
