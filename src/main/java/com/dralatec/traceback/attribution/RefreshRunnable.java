/*
 * When safeRun runs, calls EventReporter.refresh on the reporter held by the EventRefreshListener
 * that created this runnable.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class RefreshRunnable extends SafeRunnable {

	private EventRefreshListener owner;

	RefreshRunnable(EventRefreshListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void safeRun() {
		EventReporter.refresh(owner.reporter);
	}
}
