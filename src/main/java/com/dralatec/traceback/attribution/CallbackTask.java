/*
 * Passes the document built by EventTask to that task's callback; EventTask hands this task to
 * MainThread2.runOnMainThread instead of calling onEvent itself.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class CallbackTask extends SafeRunnable {
  private EventTask outer;
  private JSONObject result;

  CallbackTask(EventTask outer, JSONObject result) {
    this.outer = outer;
    this.result = result;
  }

  @Override
  public void safeRun() {
    this.outer.callback.onEvent(result);
  }
}
