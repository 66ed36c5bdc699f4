/*
 * Stores the arguments of an extra ad-display event and, when run, passes them to one listener's
 * onAdDisplayedExtra.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Delivers {@link IAdListener#onAdDisplayedExtra} to a listener. */
final class AdDisplayedExtraTask extends SafeRunnable {
  AdDisplayedExtraTask(
      AbstractAdsConnector.AdDisplayedExtraRelay relay,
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

  private AbstractAdsConnector.AdDisplayedExtraRelay outer;
  private IAdListener listener;
  private JSONObject eventData;
  private Object view;
  private Object activity;

  @Override
  public final void safeRun() {
    // Runs on whichever thread executes the task, not on the one that built it. The data object is
    // shared by reference with the creator.
    listener.onAdDisplayedExtra(eventData, view, activity);
  }
}
