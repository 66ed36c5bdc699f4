package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Delivers {@link IAdListener#onAdDisplayedExtra} to a listener. */
final class AdDisplayedExtraTask extends SafeRunnable {
  AdDisplayedExtraTask(
      AbstractAdsConnector.AdDisplayedExtraRelay relay,
      IAdListener client,
      JSONObject data,
      Object view,
      Object specifics) {
    this.outer = relay;
    this.listener = client;
    this.eventData = data;
    this.view = view;
    this.activity = specifics;
  }

  private AbstractAdsConnector.AdDisplayedExtraRelay outer;
  private IAdListener listener;
  private JSONObject eventData;
  private Object view;
  private Object activity;

  @Override
  public final void safeRun() {
    listener.onAdDisplayedExtra(eventData, view, activity);
  }
}
