/*
 * Holds a server reply as the raw JSON body text plus a Status that carries a numeric code and a
 * message text.
 */
package com.dralatec.traceback.attribution;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerResponse {
    private Status info;
    private String json;

    public ServerResponse(String jsonString, int code, String message) {
        json = jsonString;
        info = new Status(code, message);
    }

    public final String getJson() {
        return json;
    }

    /**
     * A null or empty body gives an empty JSONObject; a malformed body throws JSONException.
     */
    public final JSONObject toJSONObject() throws JSONException {
        return !TextUtils.isEmpty(json) ? new JSONObject(json) : new JSONObject();
    }

    public final Status getInfo() {
        return info;
    }

    /**
     * A code and text pair, set once in the constructor.
     */
    public static final class Status {
        private int code;
        private String text;

        public Status(int code, String text) {
            this.code = code;
            this.text = text;
        }

        public final int getCode() {
            return code;
        }

        public final String getText() {
            return text;
        }
    }
}
