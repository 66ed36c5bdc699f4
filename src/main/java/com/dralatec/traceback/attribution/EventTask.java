/*
 * Builds one event document on the dispatcher's handler thread, where dispatch posts it, and
 * passes it to the caller's callback. It takes the next number from the dispatcher's shared
 * sequence counter and fills the object JsonHelper.copy returns with the event name, the sequence
 * and a send URL. It then lets createSendableDocument add session and timing fields before
 * CallbackTask carries the result to MainThread2.runOnMainThread.
 */
package com.dralatec.traceback.attribution;

import android.text.TextUtils;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class EventTask extends SafeRunnable {
  private AsyncEventDispatcher dispatcher;
  private String eventName;
  private JSONObject extras;
  private JSONObject record;
  private boolean newSession;

  /**
   * A callback that may be used for sending results
   * back to the caller of this API
   */
  final AsyncEventDispatcher.EventCallback callback;

  EventTask(AsyncEventDispatcher dispatcher, JSONObject record, String eventName, JSONObject extras,
            boolean newSession, AsyncEventDispatcher.EventCallback callback) {
    this.dispatcher = dispatcher;
    this.record = record;
    this.eventName = eventName;
    this.extras = extras;
    this.newSession = newSession;
    this.callback = callback;
  }

  @Override
  public void safeRun() throws Exception {
    // The counter starts at 1, so the first event gets 1 and the next 2. Tasks on the one handler
    // thread run one at a time in posting order.
    final int seq = dispatcher.sequence;
    ++dispatcher.sequence;
    final JSONObject recordCopy = JsonHelper.copy(record);
    recordCopy.put(decodeChars(4, 0, '\uf8fe').intern(), eventName);
    recordCopy.put(decodeChars(2, 4, '\0').intern(), seq);

    String sendUrl = decodeChars(9, 6, '\0').intern();

    // When extras is present, its value replaces the default even if the key is missing. In that
    // case optString yields an empty string, and the check below swaps in a second default.
    if (extras != null) {
      sendUrl = extras.optString(StringTable.text20);
      recordCopy.put(StringTable.text24, extras.optString(StringTable.text24, null));
    }

    if (TextUtils.isEmpty(sendUrl)) {
      sendUrl = decodeChars(4, 15, '\u67b7').intern();
    }

    recordCopy.put(StringTable.text21, sendUrl);

    // Fills this field only when the record lacks it, so a value the caller set is kept.
    if (!recordCopy.has(StringTable.text22))
      recordCopy.put(StringTable.text22, sendUrl);

    final String eventSentinel = decodeChars(7, 19, '\ue5e0').intern();
    // The sentinel flag is true only on an exact match with the string built from charTable.
    // sdkEvent is always true here, so the last touch is added.
    final JSONObject result = dispatcher.createSendableDocument(recordCopy, newSession, true,
        eventName.equals(eventSentinel));
    MainThread2.runOnMainThread(new CallbackTask(this, result));
  }

  private static long signInput = -2363735206688568558L;
  private static char[] charTable = {
      '\uf890', '\ub38d', '\u6eb7', '\u19ad', 's', '\u4b63', 't', '\u4b60',
      '\u9645', '\ue155', '\u2c2d', '\u7738', '\uc20d', '\u0d1d', '\u58fb', '\u67d9',
      '\u2cca', '\uf1fd', '\u86e4', '\ue589', '\uae9c', '\u73b7', '\u04a2', '\uc9c9',
      '\u92d6', '\u27e0'
  };

  /**
   * Output char i is charTable[loc + i] XORed with i times signInput, cut to 16 bits, and with
   * charOffset. loc + len must stay within the table's 26 entries.
   */
  private static String decodeChars(int len, int loc, char charOffset) {
    char[] result = new char[len];
    int i = 0;
    for (; i < len; i++) {
      result[i] = (char) (charTable[loc + i] ^ i * signInput ^ charOffset);
    }
    return new String(result);
  }

}
