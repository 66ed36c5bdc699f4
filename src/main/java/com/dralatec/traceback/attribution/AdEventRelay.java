/*
 * Turns each ad listener callback into a connector event tagged with one fixed placement. Every
 * callback casts its view argument to View and its client argument to Activity. It then calls the
 * connector's static fireLocalEvent with the owner, an event constant read from that owner, the
 * placement and the event data. The two click callbacks and the web chrome callback also pass
 * their extra object; the others pass none.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.view.View;

import com.dralatec.traceback.IViewAdListener;

import org.json.JSONObject;

/**
 * Relays ad listener callbacks to the connector as events for one placement.
 */
final class AdEventRelay implements IViewAdListener {

  private AbstractAdsConnector owner;
  /**
   * Set once in the constructor and attached to every event this relay fires, so one relay serves
   * one placement.
   */
  private String placement;

  AdEventRelay(AbstractAdsConnector connector, String placement) {
    super();
    this.owner = connector;
    this.placement = placement;
  }

  @Override
  public final void onAdClicked(
      JSONObject properties,
      Object viewRef,
      Object viewSpecific,
      Object clientInfo) {
    // These casts throw ClassCastException if the caller passes an object that is not a View or
    // not an Activity. A null passes the cast and reaches the connector as null.
    View v = (View) viewRef;
    Activity act = (Activity) clientInfo;
    AbstractAdsConnector.fireLocalEvent(
        this.owner, this.owner.EVENT_INTG_AD_CLICKED,
        this.placement, properties, v, viewSpecific, act);
  }

  @Override
  public final void onAdClickedFromJs(
      JSONObject properties,
      Object viewRef,
      Object activityExtra,
      Object clientInfo) {
    View v = (View) viewRef;
    Activity act = (Activity) clientInfo;
    // Uses the same click event constant as onAdClicked, so a JavaScript click reaches the
    // connector looking like an ordinary click.
    AbstractAdsConnector.fireLocalEvent(
        this.owner, this.owner.EVENT_INTG_AD_CLICKED,
        this.placement, properties, v, activityExtra, act);
  }

  @Override
  public final void onAdClosed(
      JSONObject properties,
      Object viewRef,
      Object clientInfo) {
    View v = (View) viewRef;
    Activity act = (Activity) clientInfo;
    AbstractAdsConnector.fireLocalEvent(this.owner,
        this.owner.EVENT_INTG_AD_CLOSED,
        this.placement, properties, v, act);
  }

  @Override
  public final void onAdDisplayed(
      JSONObject data,
      Object viewRef,
      Object clientRef) {
    View v = (View) viewRef;
    Activity act = (Activity) clientRef;
    AbstractAdsConnector.fireLocalEvent(this.owner,
        this.owner.EVENT_INTG_AD_DISPLAYED,
        this.placement, data, v, act);
  }

  @Override
  public final void onAdDisplayedExtra(
      JSONObject data,
      Object viewRef,
      Object clientRef) {
    View view = (View) viewRef;
    Activity host = (Activity) clientRef;

    AbstractAdsConnector.fireLocalEvent(this.owner,
        this.owner.EVENT_INTG_AD_DISPLAYED_EXTRA,
        this.placement, data, view, host);
  }

  @Override
  public final void onCustomEvent(
      JSONObject dictionary,
      Object viewInstance,
      Object activityClientInfo) {
    View view = (View) viewInstance;
    Activity activity = (Activity) activityClientInfo;

    AbstractAdsConnector.fireLocalEvent(this.owner, this.owner.EVENT_CUSTOM,
        this.placement, dictionary, view, activity);
  }

  @Override
  public final void onViewAttached(
      JSONObject dataMap,
      Object viewArg,
      Object clientObj) {
    View view = (View) viewArg;
    Activity act = (Activity) clientObj;

    AbstractAdsConnector.fireLocalEvent(
        this.owner, this.owner.EVENT_INTG_WEBVIEW_ATTACHED,
        this.placement, dataMap, view, act);
  }

  @Override
  public final void onWebChromeClientEvent(
      JSONObject dataArg,
      Object instViewArg,
      Object chromeClient,
      Object clientArg) {
    View fromFrame = (View) instViewArg;
    Activity client = (Activity) clientArg;

    // The chrome client object is passed between the view and the activity, in the slot the click
    // events use for their extra value.
    AbstractAdsConnector.fireLocalEvent(
        this.owner, this.owner.EVENT_WEB_CHROME_CLIENT,
        this.placement, dataArg, fromFrame, chromeClient, client);
  }
}
