/*
 * Reacts to an event callback by passing the event JSON to EventReporter.enqueue, along with a
 * RefreshRunnable that later refreshes this same reporter.
 */
package com.dralatec.traceback.attribution;

import org.json.JSONObject;

class EventRefreshListener implements AsyncEventDispatcher.EventCallback {

	final EventReporter reporter;

	EventRefreshListener(EventReporter reporter) {
		super();
		this.reporter = reporter;
	}

	@Override
	public void onEvent(JSONObject eventJSON) {
		EventReporter.enqueue(reporter, eventJSON, new RefreshRunnable(this));
	}
}
