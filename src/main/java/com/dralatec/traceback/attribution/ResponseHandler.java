package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LogUtils;

import java.util.List;

final class ResponseHandler implements ResultCallback {
    final SyncEventListener listener;

    ResponseHandler(SyncEventListener listener) {
        this.listener = listener;
    }
    private static int counterA = 0;
    private static int counterB = 1;
    private static long mask = -508221189587838168L;

    @Override
    public final void onError(ServerResponse response) {
        int statuCode = response.getInfo().getCode();
        String message = response.getInfo().getText();
        boolean success = false;
        if (statuCode >= 200 && statuCode <= 299) {
            success = true;
            LogUtils.LogDebug(ResponseHandler.decode("", '\ub5f0', "", "", 0).intern(), ResponseHandler.decode("", '\0', "", "", 94713622).intern(), listener.array);
        } else if (statuCode == 403) {
            synchronized (listener . reporter) {
                for (Callback2 obj : EventReporter.access$5500(listener . reporter)) {
                    MainThread2.runOnMainThread(new ListenerNotifyRunnable(this, obj));
                }
            }

        } else {
            LogUtils.LogDebug(ResponseHandler.decode("", '\ub5f0', "", "", 0).intern(), ResponseHandler.decode("", '\0', "", "", 1558210770).intern() + statuCode + ResponseHandler.decode("", '\u67ab', "", "", -1609287395).intern() + message);
        }
        if (success) {
            for (JsonRecord obj : (List<JsonRecord>) listener . list) {
                listener . reporter.queue.add(obj.getData());
            }
            MainThread2.runOnMainThread(new SuccessRunnable(this, response));
        } else {
            MainThread2.runOnMainThread(new StatusErrorRunnable(this, response, statuCode, message));
        }
    }

    @Override
    public final void onResult(ServerResponse response, String message) {
        MainThread2.runOnMainThread(new FailureRunnable(this, response, message));
        int step = counterB + 59;
        counterA = step % 128;
        if (step % 2 != 0) {}
    }

    // Decodes an obfuscated string constant.
    private static String decode(String keyStr, char hradCode, String textStr, String dataStr, int offset) {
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
        char[] first = (char[]) data.clone();
        char[] second = (char[]) keyChars.clone();
        first[0] = (char) (first[0] ^ hradCode);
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
                    out[i] = (char) (text[i] ^ first[((i + 3)) % 4] ^ mask);
                    i++;
                    continue;
            }
        }
    }
}
