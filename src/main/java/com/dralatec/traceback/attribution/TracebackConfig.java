package com.dralatec.traceback.attribution;

import org.json.JSONObject;

/**
 * The event-upload section of the config: builds the {@link RequestBuilder} that drives the
 * {@link EventReporter}, from the payload's values over the built-in defaults.
 */
public final class TracebackConfig extends PayloadHolder {

    public TracebackConfig(SettingsStore settings) {
        setInfo(settings);
    }

    /**
     * @param fallback true to ignore the payload and keep the built-in defaults
     */
    public final RequestBuilder buildConfig(boolean fallback) {
        RequestBuilder builder = new RequestBuilder();
        JSONObject payload = getPayload();
        // A null payload, like fallback, leaves every field at the RequestBuilder's defaults; a
        // key missing from the payload keeps just that field's default.
        if (fallback || payload == null) {
            return builder;
        }
        // Each opt call is given the builder's current value as its default, so the defaults live
        // only in RequestBuilder.
        return builder.setTimeoutMillis(payload.optInt("send_delay", builder.getTimeoutMillis()))
                .setAttempts(payload.optInt("batch_size", builder.getAttempts()))
                .setLimit(payload.optInt("max_len", builder.getLimit()))
                .setHeaders(JsonHelper.optStringList(payload, "drop_keys", builder.getHeaders()))
                .setCookies(JsonHelper.optStringList(payload, "blocked_events", builder.getCookies()))
                .setParams(JsonHelper.optStringList(payload, "skipped_events", builder.getParams()))
                .setEnabled(payload.optBoolean("realtime", builder.isEnabled()));
    }
}
