/*
 * Receives a view's clicks and hands each one, wrapped with the clicked view, to the connector's
 * thread instead of handling it inline.
 */
package com.dralatec.traceback.attribution;

import android.view.View;

/** Forwards {@link View.OnClickListener#onClick} onto the connector thread. */
final class ClickForwarder implements View.OnClickListener {
  ClickForwarder(ReplaceClickTask task) {
    outer = task;
  }

  final ReplaceClickTask outer;

  @Override
  public final void onClick(View clickedView) {
    ViewClickRunnable clickRunnable = new ViewClickRunnable(this, clickedView);
    outer.connector.postOnConnectorThread(clickRunnable);
  }
}
