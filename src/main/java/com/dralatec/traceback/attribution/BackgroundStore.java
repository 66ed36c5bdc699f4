/*
 * Keeps report payloads as JSON strings in a key-value store, under keys built from a fixed prefix
 * and each payload's id. Saving, paged loading and removal are posted to one private background
 * thread, so they run one at a time in the order they were posted. Results and follow-up runnables
 * are then handed back through MainThread2.runOnMainThread. The private static helpers rebuild the
 * key suffixes, JSON field names and log text from encoded literals when those strings are needed.
 */
package com.dralatec.traceback.attribution;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data storage that is accessed only via a background thread.
 */
final public class BackgroundStore {

  /**
   * Salt used by decodeText, both for CharArrayUtils.decode and in its per-character XOR.
   */
  private static long addSalt = 8420351836145229171L;
  /**
   * keyHigh, keyMid, keyLow and keySalt are the keys decodeLiteral passes to
   * CharPermuter.decipher.
   */
  private static char keyHigh = '\ud35a';
  private static char keyMid = '\ud79a';
  private static char keyLow = '\u5639';
  private static char keySalt = '\u0603';
  /**
   * Source pool for decodeString: each call copies the slice that starts at s[0] and is s[1] chars
   * long.
   */
  private static char[] literalChars = {
      '\030', 'B', '\205', '\215', '\213', '\220', '\225', '\220',
      'G', '\214', '4', 'i', 'q', 'M', 'E', 'o',
      'u', 'l', 'k', 'K', 'M', 't', 'q', 'q',
      'j', 'U', '4', '0', 'R', 'n', 's', 'l',
      'g', 'n', 'L', 'E', 'g', 'n', 's', 't',
      'v', 'L'
  };

  private boolean stopped = false;
  String storeTag = "";
  String keyPrefix = "";
  /**
   * Upper bound on stored entries; the constructor sets it to 10000 and addThen checks it before
   * each save.
   */
  int limit = 0;
  KeyValueStore storage;
  private Handler handler;

  public BackgroundStore(String tag, String prefix, KeyValueStore keyValueStore) {
    this(tag, prefix, keyValueStore, (byte) 0);
  }

  /**
   * Starts its own HandlerThread, and the handler is bound to that thread's looper. Every posted
   * task therefore runs serially on that single thread.
   */
  private BackgroundStore(String tag, String prefix, KeyValueStore keyValueStore, byte unused) {
    keyPrefix = prefix;
    limit = 10000;
    storeTag = tag;
    storage = keyValueStore;
    HandlerThread handlerThread = new HandlerThread(decodeLiteral("\u6831\u5098\u2410\ue214\ua8ca\u2dca\u2025\ue339\u2642\udaaf\u3e9e\u4e05\u8a4a\u0758\ua01b\u01c6\u801e\u0b45").intern());
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  public static ReportPayload fromJson(JSONObject json) {
    return new ReportPayload(json);
  }

  public interface Callback2 {
    void onResult(List<ReportPayload> list);
  }

  /**
   * Parses up to limitCount stored entries into ReportPayloads and hands the list to the callback
   * on the main thread. An entry that fails to parse is logged and left out, so the list can be
   * shorter than the page.
   */
  public final void loadBatch(final int limitCount, final Callback2 callback) {
    handler.post(new SafeRunnable() {
      @Override
      public final void safeRun() throws UnsupportedEncodingException {
        List<ReportPayload> list = new ArrayList<>();
        for (String storedJson : storage.queryNonEncryptedPage(keyPrefix + decodeString(true, "\001", new int[]{0, 1, 12, 0}).intern(), limitCount).values()) {
          try {
            JSONObject entry = new JSONObject(storedJson);
            // Each stored entry holds a nested JSON object and a string field, and both go into
            // the payload constructor along with true.
            ReportPayload reportPayload = new ReportPayload(entry.getJSONObject(decodeString(false, "\000\001\000\001\000\001\001", new int[]{1, 7, 35, 2}).intern()), true, entry.getString(decodeString(true, "\001\001", new int[]{8, 2, 38, 1}).intern()));
            list.add(reportPayload);
          } catch (Exception unused) {
            LogUtils.LogError(logTag(), decodeString(true, "\000\001\000\000\001\000\001\001\001\000\000\001\001\000\001\000\001\000\000\000\001\000\000\001\000\000\001\001\001\001\001\001", new int[]{10, 32, 3, 16}).intern() + storedJson);
          }
        }
        MainThread2.runOnMainThread(new SafeRunnable() {
          @Override
          public final void safeRun() {
            callback.onResult(list);
          }
        });
      }

      // If the background run fails, the callback still receives an empty list, so callers waiting
      // on it are not left hanging.
      @Override
      public final void onThrowableCaught(Throwable e) {
        super.onThrowableCaught(e);
        MainThread2.runOnMainThread(new SafeRunnable() {
          @Override
          public final void safeRun() {
            callback.onResult(new ArrayList<>());
          }
        });
      }
    });
  }

  /**
   * Runs on the calling thread rather than being posted, so it can run at the same time as pending
   * writes.
   */
  public final int count() {
    return storage.countNonEncrypted(keyPrefix + decodeLiteral("\uca34\u93f0").intern());
  }

  /**
   * Saves the payload and then runs the runnable on the main thread. The runnable is skipped if
   * the key is empty or if serialising to JSON throws.
   */
  public final void addThen(final ReportPayload reportPayload, final Runnable runnable) {
    handler.post(new SafeRunnable() {
      @Override
      public final void safeRun() {
        // the store is full: skip saving and just continue
        if (storage.countNonEncrypted(keyPrefix + decodeText("\uf6bd\u52dd\uc72c\u63e1\u670d").intern()) > limit) {
          MainThread2.runOnMainThread(runnable);
          return;
        }
        String key = keyPrefix + reportPayload.getId();
        if (TextUtils.isEmpty(key)) {
          LogUtils.LogError(logTag(), decodeText("\365\u4fff\u7721\u41b4\u9123\ua4fa\u0f97\u6d00\u1461\u4835\ud84f\ua4cd\u1718\u7506\u5f45\uee5e\u043f\u2c11\uf069\u090b\ud80b\u5018\u8c99\ua5e0\u4f66\ub79b\u1219\u2668\u054d\u532f\u6cf9\u91f8\u2fbd\u6d3c\uc509\u548d\uad94\ub77a\u4cea\ubddc\uccd2\ue28f\u89b3").intern());
          return;
        } else {
          String json;
          try {
            json = reportPayload.toJson().toString();
          } catch (JSONException e) {
            e.printStackTrace();
            return;
          }
          LogUtils.LogDebug(logTag(), decodeText("\ub7f3\udfff\uf001\u41ad\u2635\u34fa\u88af\u6d1e\ua366\ud826\u5f6f\ua4d3\ua002\ue50c\ud837\uee47\ub36f\ubc15\u7749\u0946\u6f52\uc04e").intern(), json);

          storage.putNonEncrypted(key, json);

          MainThread2.runOnMainThread(runnable);
          return;
        }
      }
    });
  }

  /**
   * Removes the stored entry whose key is the prefix plus the payload id; the removal runs on the
   * background thread.
   */
  public final void add(final ReportPayload reportPayload) {
    handler.post(new SafeRunnable() {
      @Override
      public final void safeRun() {
        storage.removeNonEncrypted(keyPrefix + reportPayload.getId());
      }
    });
  }

  private String logTag() {
    return decodeLiteral("\u7ea5\ucfc7\uc550\u3aad\ub99e\u9e89\u5b9c\u8106\u76cc\u793a\ua722\u8d6e\u943d\u0cfd\u4a15\uf966\u1f13\u95a4").intern() + storeTag + decodeLiteral("\u6a7f\uf0d2").intern();
  }

  /**
   * s holds {start, length, offset, rotation}. The slice is turned into running differences,
   * rotated, optionally reversed, and then has the offset subtracted from each char.
   */
  private static String decodeString(boolean reverse, String cipherText, int[] s) throws UnsupportedEncodingException {
    int i = 0;
    byte[] cipherBytes = cipherText != null ? cipherText.getBytes("ISO-8859-1") : null;
    int start = s[0];
    int resultLength = s[1];
    int p = s[2];
    int t = s[3];

    char[] tmpResult = new char[resultLength];
    System.arraycopy(literalChars, start, tmpResult, 0, resultLength);

    // undo the running-difference encoding, guided by the flag bytes
    char[] result;
    if (cipherBytes != null) {
      char[] tmp = new char[resultLength];
      char lastResult = 0x00;
      for (int j = 0; j < resultLength; j++) {
        if (cipherBytes[j] == 1) {
          // Each char becomes twice the source char plus its flag, minus the previous result. For
          // example, sources 3 and 5 with flags 1 and 0 give 7, then 10-7=3.
          tmp[j] = (char) ((tmpResult[j] << 1) + 1 - lastResult);
        } else {
          tmp[j] = (char) ((tmpResult[j] << 1) - lastResult);
        }
        lastResult = tmp[j];
      }
      result = tmp;
    } else {
      result = tmpResult;
    }

    // rotate left by t
    if (t > 0) {
      char[] tmpShifted = new char[resultLength];
      System.arraycopy(result, 0, tmpShifted, 0, resultLength);
      // Rotating left by t, for example "abcde" with t=2, gives "cdeab".
      System.arraycopy(tmpShifted, 0, result, resultLength - t, t);
      System.arraycopy(tmpShifted, t, result, 0, resultLength - t);
    }

    // reverse
    if (reverse) {
      char[] reversedResult = new char[resultLength];
      for (int j = 0; j < resultLength; j++) {
        reversedResult[j] = result[resultLength - j - 1];
      }
      result = reversedResult;
    }

    // subtract the offset from every char
    if (p > 0) {
      // Subtracts s[2], which is the same value as p.
      for (; i < resultLength; i++) {
        result[i] -= s[2];
      }
    }

    return String.valueOf(result);
  }

  /**
   * The input length must be even, because chars are deciphered in pairs.
   */
  private static String decodeLiteral(String s) {
    final char[] x = s != null ? s.toCharArray() : null;

    char[] cipherArray2 = new char[x.length];
    char[] mi = new char[2];

    // decipher the input two chars at a time
    for (int i = 0; i < x.length; i += 2) {
      mi[0] = x[i];
      mi[1] = x[i + 1];

      CharPermuter.decipher(mi, keyMid, keyHigh, keyLow, keySalt);

      cipherArray2[i] = mi[0];
      cipherArray2[i + 1] = mi[1];
    }

    // the first char holds the length of the text
    return String.valueOf(cipherArray2, 1, (int) cipherArray2[0]);
  }

  private static String decodeText(String s) {
    final int initialSalt = 4;

    final char[] charArray = s != null
      ? s.toCharArray()
      : null;
    final char[] charArray2 = CharArrayUtils.decode(
      addSalt,
      charArray);

    // mix cipher with salt; the first four chars are a header
    for (int i = initialSalt; i < charArray2.length; i++) {
      // The product is long, but only its low 16 bits survive the cast to char.
      charArray2[i] = (char) (charArray2[i] ^ charArray2[i % initialSalt] ^ (i - initialSalt) * addSalt);
    }

    // Drops the four header chars and keeps the rest.
    return new String(charArray2, initialSalt, charArray2.length - initialSalt);
  }
}
