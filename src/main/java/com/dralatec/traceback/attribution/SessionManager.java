package com.dralatec.traceback.attribution;

/**
 * The id section of the config: the {@link SessionId} handed to connectors, taken from the
 * payload's "sid" when it has one, else this manager's own random id.
 */
public final class SessionManager extends PayloadHolder {
    private final SessionId defaultId = new SessionId();

    public SessionManager(SettingsStore settings) {
        setInfo(settings);
    }

    public final SessionId getSessionInfo() {
        // With no payload, or a missing or empty "sid", the same default object is returned on
        // every call. A present sid gives a new SessionId on each call.
        String id = getPayload() != null ? getPayload().optString("sid") : "";
        return id.isEmpty() ? defaultId : new SessionId().setId(id);
    }
}
