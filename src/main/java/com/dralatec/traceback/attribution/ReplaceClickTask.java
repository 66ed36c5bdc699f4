/*
 * When run, asks the agent to swap the view's click listener for a forwarder that points back at
 * this task.
 */
package com.dralatec.traceback.attribution;

import android.view.View;

import com.dralatec.traceback.SafeRunnable;

/** Safely replaces the click listener on the View. */
final class ReplaceClickTask extends SafeRunnable {
  /**
   * Package-visible so the forwarder can reach the connector and the listener through this task.
   */
  final AbstractAdsConnector connector;
  private View view;
  final View.OnClickListener listener;

  ReplaceClickTask(
      AbstractAdsConnector aConnector,
      View aView,
      View.OnClickListener aListener) {
    super();
    this.connector = aConnector;
    this.view = aView;
    this.listener = aListener;
  }

  @Override
  public final void safeRun() {
    connector.getAgent()
        .replaceOnClickListener(this.view, new ClickForwarder(this));
  }
}
