/*
 * Carries an ad-closed event's data, view and activity until run, then calls one listener's
 * onAdClosed with them.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Delivers {@link IAdListener#onAdClosed} to a listener. */
final class AdClosedTask extends SafeRunnable {
  AdClosedTask(
      AbstractAdsConnector.AdClosedRelay relay,
      IAdListener listener,
      JSONObject data,
      Object view,
      Object activity) {
    this.outer = relay;
    this.listener = listener;
    this.eventData = data;
    this.view = view;
    this.activity = activity;
  }

  private AbstractAdsConnector.AdClosedRelay outer;
  private IAdListener listener;
  private JSONObject eventData;
  private Object view;
  private Object activity;

  @Override
  public final void safeRun() {
    // Unlike the click tasks, this task carries no extra value. The three stored references are
    // passed through exactly as the constructor received them.
    listener.onAdClosed(eventData, view, activity);
  }
}
