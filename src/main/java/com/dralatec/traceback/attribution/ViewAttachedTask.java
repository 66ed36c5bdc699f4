/*
 * Holds the arguments of a view-attached event until run, then passes them to one listener's
 * onViewAttached.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/**
 * Delivers {@link IAdListener#onViewAttached} to a listener.
 * The class only holds arguments until being run.
 */
final class ViewAttachedTask extends SafeRunnable {
  ViewAttachedTask(
      AbstractAdsConnector.ViewAttachedRelay relay,
      IAdListener adListener,
      JSONObject data,
      Object view,
      Object activity) {
    this.outer = relay;
    this.listener = adListener;
    this.eventData = data;
    this.view = view;
    this.activity = activity;
  }

  private AbstractAdsConnector.ViewAttachedRelay outer;
  private IAdListener listener;
  private JSONObject eventData;
  private Object view;
  private Object activity;

  @Override
  public final void safeRun() {
    // The task makes no check on its fields. Whatever the constructor received, null or not, is
    // what the listener gets.
    listener.onViewAttached(eventData, view, activity);
  }
}
