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
      result.put(decodeString("").intern(), data);
    } catch (JSONException e) {
      LogUtils.LogError(decodeString("").intern(), decodeString("").intern(), e);
    }

    MainThread2.runOnMainThread(new ArrayCallbackTask(this, result));
  }

  private static long key = -7131083231172086202L;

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
