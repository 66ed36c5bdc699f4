/*
 * Passes a document built by ArrayTask to that task's callback; ArrayTask hands this task to
 * MainThread2.runOnMainThread instead of calling onEvent itself.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class ArrayCallbackTask extends SafeRunnable {
  private ArrayTask outer;
  private JSONObject result;

  ArrayCallbackTask(ArrayTask outer, JSONObject result) {
    this.outer = outer;
    this.result = result;
  }

  @Override
  public void safeRun() {
    this.outer.callback.onEvent(result);
  }
}
