/*
 * Holds the arguments of a click raised from JavaScript and, when run, hands them unchanged to one
 * ad listener's onAdClickedFromJs.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/**
 * Delivers {@link IAdListener#onAdClickedFromJs} to a listener.
 * The class only holds arguments until being run.
 */
final class AdClickedFromJsTask extends SafeRunnable {
  AdClickedFromJsTask(
      AbstractAdsConnector.AdClickedFromJsRelay relay,
      IAdListener adListener,
      JSONObject data,
      Object inView,
      Object extras,
      Object activityHandle) {
    this.outer = relay;
    this.listener = adListener;
    this.eventData = data;
    this.view = inView;
    this.extra = extras;
    this.activity = activityHandle;
  }

  private AbstractAdsConnector.AdClickedFromJsRelay outer;
  private IAdListener listener;
  private JSONObject eventData;
  private Object view;
  private Object extra;
  private Object activity;

  @Override
  public final void safeRun() {
    // Arguments go out in the order the constructor stored them. The JSON object is the caller's
    // own reference, so edits made to it before the task runs reach the listener.
    listener.onAdClickedFromJs(eventData, view, extra, activity);
  }
}
