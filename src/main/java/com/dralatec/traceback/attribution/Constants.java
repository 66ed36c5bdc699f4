package com.dralatec.traceback.attribution;

/**
 * Keys shared by the JSON helpers.
 */
final class Constants {
    /** The event time, dropped from JSON copies kept for later events so they get their own time. */
    static final String STRIPPED_KEY = "ts";

    /**
     * There are no instances; the class only holds keys.
     */
    private Constants() {
    }
}
