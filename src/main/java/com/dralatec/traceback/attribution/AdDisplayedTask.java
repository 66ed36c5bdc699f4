/*
 * Keeps an ad-display event's data, view and activity and, when run, forwards them to one
 * listener's onAdDisplayed.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Delivers {@link IAdListener#onAdDisplayed} to a listener. */
final class AdDisplayedTask extends SafeRunnable {
  AdDisplayedTask(
      AbstractAdsConnector.AdDisplayedRelay relay,
      IAdListener client,
      JSONObject data,
      Object view,
      Object activity) {
    this.outer = relay;
    // The listener comes from the constructor parameter named client. It is the only object this
    // task calls.
    this.listener = client;
    this.eventData = data;
    this.view = view;
    this.activity = activity;
  }

  private AbstractAdsConnector.AdDisplayedRelay outer;
  private IAdListener listener;
  private JSONObject eventData;
  private Object view;
  private Object activity;

  @Override
  public final void safeRun() {
    listener.onAdDisplayed(eventData, view, activity);
  }
}
