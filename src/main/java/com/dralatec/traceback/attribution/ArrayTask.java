/*
 * Runs on the dispatcher's handler thread, where dispatchArray posts it, and wraps a batch of
 * events into one document for the caller's callback. The document comes from
 * createSendableDocument with no custom data and with the last-touch and sentinel flags off. The
 * array is stored under a single key, and ArrayCallbackTask carries the result to
 * MainThread2.runOnMainThread.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ArrayTask extends SafeRunnable {
  private AsyncEventDispatcher dispatcher;
  private boolean newSession;
  private JSONArray data;

  final AsyncEventDispatcher.EventCallback callback;

  ArrayTask(AsyncEventDispatcher dispatcher, boolean newSession, JSONArray data,
            AsyncEventDispatcher.EventCallback callback) {
    this.dispatcher = dispatcher;
    this.newSession = newSession;
    this.data = data;
    this.callback = callback;
  }

  @Override
  public void safeRun() throws Exception {
    final JSONObject result;

    result = dispatcher.createSendableDocument(null, newSession, false, false);
    try {
      // If this put fails, the error is only logged, so the callback still receives the document,
      // just without the array.
      result.put(decodeString("\u77d8\u41fb\ud980\u51ab\ue948\u610a\uf925").intern(), data);
    } catch (JSONException e) {
      LogUtils.LogError(decodeString("\u387a\u0e68\u46c0\u9f49\ud7cd\u2c41\u64f8\ubd71\uf5f5\uca67\u02ac\u5b3c\u9397\ue807\u209a\u7901\ub192\uf63f\uceba\u072d\u5fbc").intern(), decodeString("\u1a0e\u2c0b\u0235\u7819\u5e12\ub464\uaa32\u804a\ue659\udc4c\u32ea\u28bd\u0e8a\u6494\u5aa2\ub0e0\u96ce\u8ccd\ue29a\ud929\u3f28\u1505\u0b1c\u6170\u4765\ubd38\u935e\u8953\uefee\uc5a4\u3b8a\u1191\u77a6\u6dea\u43fb\ub9d8\u9fdd\uf228").intern(), e);
    }

    MainThread2.runOnMainThread(new ArrayCallbackTask(this, result));
  }

  private static long key = -7131083231172086202L;

  /**
   * Uses the first char as a seed. Each later char at position p is XORed with p times the seed
   * and with key, which the char cast cuts to its low 16 bits. The result is one char shorter than
   * the input.
   */
  private static String decodeString(String x) {
    char[] chars;
    if (x != null) {
      chars = x.toCharArray();
    } else
      chars = null;
    char c = chars[0];
    char[] intermediate = new char[chars.length - 1];
    for (int p = 1; p < chars.length; p++) {
      intermediate[p - 1] = (char) (chars[p] ^ (p * c) ^ key);
    }
    return new String(intermediate);
  }
}
