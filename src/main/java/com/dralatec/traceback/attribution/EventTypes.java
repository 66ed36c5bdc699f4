/*
 * String constants naming the ad events a connector reports; each value is its constant's name in
 * lower case with words joined by underscores, and the private constructor keeps the class from
 * being instantiated.
 */
package com.dralatec.traceback.attribution;

/**
 * The ad events a connector sends with {@code AbstractAdsConnector.sendEvent}.
 */
public final class EventTypes {
    /**
     * Each field is a compile-time constant, so its value is copied into every class that uses it,
     * and changing a value means rebuilding those classes too.
     */
    public static final String RESET_TIMER = "reset_timer";
    public static final String LEAVE_APP = "leave_app";
    public static final String CLICKED = "clicked";
    public static final String CLOSED = "closed";
    public static final String COUNTED = "counted";
    public static final String DISPLAYED = "displayed";
    public static final String RENDERED = "rendered";
    public static final String SKIPPED = "skipped";
    public static final String STOPPED = "stopped";
    public static final String FINISHED = "finished";
    public static final String ERROR = "error";
    public static final String LOAD_FAILED = "load_failed";
    public static final String LOADED = "loaded";
    public static final String MUTED = "muted";
    public static final String STARTED = "started";
    public static final String OPENED = "opened";
    public static final String SHOWN = "shown";
    public static final String PLAYED = "played";
    public static final String REFRESHED = "refreshed";
    public static final String RETRIED = "retried";
    public static final String LEAVE_APP_CHECK = "leave_app_check";
    public static final String HIDDEN = "hidden";
    public static final String EXPIRED = "expired";
    public static final String DISMISSED = "dismissed";
    public static final String CUSTOM_APP_RESUME = "custom_app_resume";
    public static final String COMPLETED = "completed";

    /**
     * Never called, since the class only holds constants.
     */
    private EventTypes() {
    }
}
