/*
 * Carries a web chrome client event, including the extra object that sits between the view and the
 * activity. When run, it delivers the event to one listener's onWebChromeClientEvent.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/**
 * Delivers {@link IAdListener#onWebChromeClientEvent} to a listener.
 * The class only holds arguments until being run.
 */
final class WebChromeEventTask extends SafeRunnable {
  WebChromeEventTask(
      AbstractAdsConnector.WebChromeEventRelay relay,
      IAdListener adListener,
      JSONObject data,
      Object inView,
      Object extra,
      Object activityHandle) {
    this.outer = relay;
    this.listener = adListener;
    this.eventData = data;
    this.view = inView;
    this.extra = extra;
    this.activity = activityHandle;
  }

  private AbstractAdsConnector.WebChromeEventRelay outer;
  private IAdListener listener;
  private JSONObject eventData;
  private Object view;
  private Object extra;
  private Object activity;

  @Override
  public final void safeRun() {
    // Argument order follows the constructor: view, then extra, then activity. The compiler would
    // not catch a swap of these Object slots.
    listener.onWebChromeClientEvent(eventData, view, extra, activity);
  }
}
