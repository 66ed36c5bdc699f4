/*
 * Receives the outcome of the JSON fetch that SyncEventListener starts, and reports it back on the
 * main thread. onError receives every returned response, whatever its status: 2xx logs a debug
 * line, puts each record's data back on the reporter's queue and posts SuccessRunnable. A 403
 * triggers every reporter handler through ListenerNotifyRunnable and then, like any other non-2xx
 * code, posts StatusErrorRunnable with the code and text. onResult posts FailureRunnable with the
 * message unchanged. The listener field supplies the reporter, the records, the log array and the
 * final ResultCallback.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LogUtils;

import java.util.List;

final class ResponseHandler implements ResultCallback {
    final SyncEventListener listener;

    ResponseHandler(SyncEventListener listener) {
        this.listener = listener;
    }
    /**
     * Shared by all instances; the counters advance modulo 128, and mask is read by decode.
     */
    private static int counterA = 0;
    private static int counterB = 1;
    private static long mask = -508221189587838168L;

    @Override
    public final void onError(ServerResponse response) {
        // Reads the status code and the text from the response info. For example, 204 is treated
        // as success, while 403 and 500 both end in StatusErrorRunnable.
        int statusCode = response.getInfo().getCode();
        String message = response.getInfo().getText();
        boolean success = false;
        // The bounds are inclusive, so 200 and 299 both count as success and 300 does not.
        if (statusCode >= 200 && statusCode <= 299) {
            success = true;
            // The tag and message are decoded on each call and interned, and listener.array is
            // passed as an extra log argument.
            LogUtils.LogDebug(ResponseHandler.decode("\u7dec\u1117\u2051\ub758", '\ub5f0', "\u4a3e\u5db5\u03b0\u98fe\u213e\u0f2c\uf099\ua45d\u54a8\u5f4f\u8c52\u9a8a\u7078\ub776\udcab\u5407", "\u4005\u340c\ua397\u2ea9", 0).intern(), ResponseHandler.decode("\ua91d\ubc26\u1782\u96a2", '\0', "\u6518\u2e6b\uc008\u6c7c\udf22\u4d59\u5604\uef34\u11a8\u74fc\uff2a\u50ec\ufa14\u0274\u8e4c\uc40e\u9e21\u48b6\u3b9a\u666a\u250f\uf73e\u6d6b\u9d39\u8aac\u9feb\uad29\uda89\u82ff\u9f44", "\u2c49\u94d6\u553a\u796f", 94713622).intern(), listener.array);
        } else if (statusCode == 403) {
            // Holds the reporter's monitor while iterating its handlers, and wraps each handler in
            // its own ListenerNotifyRunnable for MainThread2.runOnMainThread.
            synchronized (listener.reporter) {
                for (Callback2 handler : EventReporter.getHandlers(listener.reporter)) {
                    MainThread2.runOnMainThread(new ListenerNotifyRunnable(this, handler));
                }
            }

        } else {
            // The log text joins a decoded prefix, the status code, a decoded separator and the
            // response text.
            LogUtils.LogDebug(ResponseHandler.decode("\u7dec\u1117\u2051\ub758", '\ub5f0', "\u4a3e\u5db5\u03b0\u98fe\u213e\u0f2c\uf099\ua45d\u54a8\u5f4f\u8c52\u9a8a\u7078\ub776\udcab\u5407", "\u4005\u340c\ua397\u2ea9", 0).intern(), ResponseHandler.decode("\u7750\ua744\u45ee\u931c", '\0', "\u6cbd\ua8da\u7ca7\u4e5e\u2361\ubbc7\ubd40\u023a\u4908\u9aab\uf936\ubcdf\u60c8\u4635\uc239\u141c\u9bae\uae1a\ue0c2\udb80\uec64\u4a03\ufb5f\u35b1\u3f14\u3c47\u4ecb", "\uaa7b\uc2af\u2287\u3132", 1558210770).intern() + statusCode + ResponseHandler.decode("\u2466\u8134\u8899\u9c12", '\u67ab', "\ue493\ufcca\u41ec\u9991\uee29\ueca8\ufd59\uacef\u14e5\u654c\u213e", "\u3561\u9da6\u4b49\u470e", -1609287395).intern() + message);
        }
        // A 403 leaves success false, so after the handlers are notified the flow still reaches
        // StatusErrorRunnable here.
        if (success) {
            // listener.list is cast to JsonRecord per element; only on success does each record's
            // data go back onto the reporter's queue.
            for (JsonRecord record : (List<JsonRecord>) listener.list) {
                listener.reporter.queue.add(record.getData());
            }
            MainThread2.runOnMainThread(new SuccessRunnable(this, response));
        } else {
            MainThread2.runOnMainThread(new StatusErrorRunnable(this, response, statusCode, message));
        }
    }

    @Override
    public final void onResult(ServerResponse response, String message) {
        // Passes the response and message to FailureRunnable without inspecting them; the counter
        // update after it does not affect what is posted.
        MainThread2.runOnMainThread(new FailureRunnable(this, response, message));
        int step = counterB + 59;
        counterA = step % 128;
        if (step % 2 != 0) {}
    }

    // Decodes an obfuscated string constant.
    private static String decode(String keyStr, char hradCode, String textStr, String dataStr, int offset) {
        // Turns the three strings into char arrays, where a null argument stays null through the
        // cast. It XORs data's first char with hradCode and adds offset to the key's third char.
        // Then, for each text char, it mixes the two arrays with CharMixer.mixBlock and XORs the
        // text char with one mixed char and mask. The result has the text's length. Data needs at
        // least one char and the key at least three; the calls in this document pass four-char
        // strings.
        int step = counterB + 81;
        counterA = step % 128;
        if (step % 2 != 0) {}
        char[] data;
        if (dataStr != null) {
            int step2 = counterA + 41;
            counterB = step2 % 128;
            if (step2 % 2 == 0) {}
            data = dataStr.toCharArray();
        } else {
            data = (char[]) (Object) dataStr;
        }
        char[] text;
        switch (textStr != null ? 12: 20) {
            case 12:
                int step3 = counterB + 69;
                counterA = step3 % 128;
                if (step3 % 2 != 0) {
                    text = textStr.toCharArray();
                    Object[] nullArray = null;
                    int count = nullArray.length;
                    break;
                }
                text = textStr.toCharArray();
                break;
            default:
                text = (char[]) (Object) textStr;
        }
        char[] keyChars;
        switch (keyStr != null ? 83: 69) {
            case 69:
                keyChars = (char[]) (Object) keyStr;
                break;
            default:
                int step4 = counterB + 39;
                counterA = step4 % 128;
                if (step4 % 2 != 0) {
                    keyChars = keyStr.toCharArray();
                    Object[] nullArray2 = null;
                    int cout = nullArray2.length;
                    break;
                }
                keyChars = keyStr.toCharArray();
        }
        // Works on copies, so the XOR, the offset and mixBlock change only these arrays.
        char[] first = (char[]) data.clone();
        char[] second = (char[]) keyChars.clone();
        first[0] = (char) (first[0] ^ hradCode);
        // The char cast wraps the sum modulo 65536, and offset 0 leaves the char unchanged.
        second[2] = (char) (second[2] + offset);
        int length = text.length;
        char[] out = new char[length];
        int i = 0;
        while (true) {
            switch (i < length ? 88 : 15) {
                case 15:
                    return new String(out);
                default:
                    CharMixer.mixBlock((char[]) first, (char[]) second, i);
                    // The index (i + 3) % 4 picks 3, 0, 1, 2 for i = 0 to 3 and repeats; the long
                    // XOR with mask is cut to 16 bits.
                    out[i] = (char) (text[i] ^ first[((i + 3)) % 4] ^ mask);
                    i++;
                    continue;
            }
        }
    }
}
