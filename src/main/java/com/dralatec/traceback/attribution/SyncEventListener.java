/*
 * On each event, gets the reporter's request manager and joins the server base with the events
 * path. It then asks the manager to fetch JSON from that URL with the event as the body, sending
 * the outcome to a new ResponseHandler bound to this listener.
 */
package com.dralatec.traceback.attribution;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SyncEventListener implements AsyncEventDispatcher.EventCallback {

	final EventReporter reporter;
	/**
	 * On a 2xx response, array is passed to the debug log and each JsonRecord in list has its data
	 * put back on the reporter's queue.
	 */
	final JSONArray array;
	final List list;
	/**
	 * Receives the final outcome through SuccessRunnable, StatusErrorRunnable or FailureRunnable.
	 */
	final ResultCallback callback;

	SyncEventListener(EventReporter reporter, JSONArray array, List records, ResultCallback callback) {
		this.reporter = reporter;
		this.array = array;
		this.list = records;
		this.callback = callback;
	}

	@Override
	public void onEvent(JSONObject eventJson) {
		final RequestManager requestManager = EventReporter.getRequestManager(reporter);
		String url = EventReporter.getServer(reporter).join(EventReporter.getEventsUrl(reporter));
        requestManager.fetchJson(url, eventJson, new ResponseHandler(this));
    }
}
