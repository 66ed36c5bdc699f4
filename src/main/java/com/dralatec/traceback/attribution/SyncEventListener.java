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
		final RequestManager dispatcher = EventReporter.getRequestManager(reporter);
		String url = EventReporter.getServer(reporter).join(EventReporter.getEventsUrl(reporter));
        ResultCallback callback = new ResponseHandler(this);
        dispatcher.fetchJson(url, eventJSON, callback);
    }
}
