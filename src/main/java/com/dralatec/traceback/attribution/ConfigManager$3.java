package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the answer to the config request: a 2xx body is cached under the key the manager reads
 * at start, and becomes the payload. Either way the observers are told and the next request is
 * scheduled: after the refresh interval on success, after the timeout on failure.
 */
final class ConfigManager$3 implements ResultCallback {
    final ConfigManager manager;

    ConfigManager$3(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onError(ServerResponse response) {
        boolean applied = false;
        if (response.getInfo().getCode() / 100 == 2 && response.getJson() != null) {
            try {
                JSONObject json = new JSONObject(response.getJson());
                manager.preferences.putNonEncrypted("remote_config", response.getJson());
                manager.setPayload(json);
                applied = true;
            } catch (JSONException e) {
                LogUtils.LogError("ConfigManager", "cannot parse the config: " + e.getLocalizedMessage());
            }
        }
        finish(applied);
    }

    @Override
    public final void onResult(ServerResponse response, String message) {
        LogUtils.LogError("ConfigManager", "config request failed: " + message);
        finish(false);
    }

    private void finish(boolean applied) {
        manager.notifyObservers();
        manager.mainHandler.postDelayed(new ConfigManager$3$4(this),
                applied ? manager.getRefreshInterval() : manager.getTimeout());
    }
}
