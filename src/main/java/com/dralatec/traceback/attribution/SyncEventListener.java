package com.dralatec.traceback.attribution;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SyncEventListener implements AsyncEventDispatcher.EventCallback {

	final EventReporter reporter;
	final JSONArray array;
	final List list;
	final ResultCallback callback;

	SyncEventListener(EventReporter reporter, JSONArray array, List sessions, ResultCallback callback) {
		this.reporter = reporter;
		this.array = array;
		this.list = sessions;
		this.callback = callback;
	}

	@Override
	public void onEvent(JSONObject eventJSON) {
		final EventsDispatcher dispatcher = EventReporter.getDispatcher(reporter);
		String url = EventReporter.getFormatter(reporter).format(EventReporter.getSessionKey(reporter));
        ResultCallback callback = new ResponseHandler(this);
        dispatcher.dispatchEvent(url, eventJSON, callback);
    }
}
