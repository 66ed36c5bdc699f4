/*
 * Holds the arguments of an ad click and, when run, passes them unchanged to one listener's
 * onAdClicked.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Delivers {@link IAdListener#onAdClicked} to a listener. */
final class AdClickedTask extends SafeRunnable {
  AdClickedTask(
      AbstractAdsConnector.AdClickedRelay relay,
      IAdListener listener,
      JSONObject data,
      Object view,
      Object extra,
      Object activity) {
    this.outer = relay;
    this.listener = listener;
    this.eventData = data;
    this.view = view;
    this.extra = extra;
    this.activity = activity;
  }

  private AbstractAdsConnector.AdClickedRelay outer;
  private IAdListener listener;
  private JSONObject eventData;
  private Object view;
  private Object extra;
  private Object activity;

  @Override
  public final void safeRun() {
    // The stored view, extra and activity stay typed as Object here. The listener receives them
    // without any cast, and gets the JSON data by reference, not as a copy.
    listener.onAdClicked(eventData, view, extra, activity);
  }
}
