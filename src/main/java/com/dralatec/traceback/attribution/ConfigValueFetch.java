package com.dralatec.traceback.attribution;

import android.os.AsyncTask;

import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.OnValueReceivedListener;

/**
 * Hands a config task's value to its listener: the stored one when it is fresh, else the body
 * of a GET of the task's URL, which is then stored with its time.
 */
final class ConfigValueFetch extends AsyncTask<Object, Object, Object> {
    private final ConfigValueObserver owner;
    private OnValueReceivedListener listener;

    ConfigValueFetch(ConfigValueObserver owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The params must come in this order: url, key, listener, as ConfigValueObserver passes
        // them. Any other order fails on the casts.
        String url = (String) params[0];
        String key = (String) params[1];
        listener = (OnValueReceivedListener) params[2];
        // A fresh stored value, read in ConfigValueObserver, skips the network.
        String value = ConfigTask.getValue(owner.owner);
        if (value == null) {
            ServerResponse response = HttpRequester.doGet(url);
            // Integer division keeps only 2xx codes: 204/100 is 2, 302/100 is 3. On any other
            // outcome value stays null, pending stays true, and a later handle may fetch again.
            if (response != null && response.getInfo().getCode() / 100 == 2 && response.getJson() != null) {
                value = response.getJson();
                try {
                    ConfigTask.getStore(owner.owner).putTimestamped(key, value);
                } catch (Exception e) {
                    LogUtils.LogError("ConfigTask", "cannot store the value of " + key, e);
                }
                ConfigTask.setValue(owner.owner, value);
            }
        }
        return value;
    }

    @Override
    protected final void onPostExecute(Object value) {
        // Runs on the main thread. A null value, or a missing listener, leaves the task pending.
        if (value != null && listener != null) {
            ConfigTask.clearPending(owner.owner);
            listener.onValueReceived((String) value);
        }
    }
}
