/*
 * Delivers one deferred click to the listener reached through the ClickForwarder parent's outer
 * object, passing the clicked view.
 */
package com.dralatec.traceback.attribution;

import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ViewClickRunnable extends SafeRunnable {
    private ClickForwarder parent;
    private View view;

    ViewClickRunnable(ClickForwarder parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void safeRun() {
        parent.outer.listener.onClick(view);
    }
}
