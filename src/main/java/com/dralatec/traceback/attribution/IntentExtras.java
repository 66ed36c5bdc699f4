package com.dralatec.traceback.attribution;

/**
 * Names of the install-attribution parameters: the tracked campaign parameters and two extras
 * that travel with them.
 */
final class IntentExtras {
    /**
     * Each value is the literal parameter name, so renaming a constant is harmless but changing a
     * value is not.
     */
    static final String FIRST_EXTRA_KEY = "referrer";
    static final String SECOND_EXTRA_KEY = "click_ts";
    static final String FIRST_TRACKED_KEY = "utm_source";
    static final String SECOND_TRACKED_KEY = "utm_medium";
    static final String THIRD_TRACKED_KEY = "utm_campaign";
    static final String FOURTH_TRACKED_KEY = "utm_term";
    static final String FIFTH_TRACKED_KEY = "utm_content";
    static final String SIXTH_TRACKED_KEY = "gclid";
    static final String SEVENTH_TRACKED_KEY = "fbclid";

    private IntentExtras() {
    }
}
