package com.dralatec.traceback;

import com.dralatec.traceback.attribution.EventTypes;

/**
 * Names of the local events a connector registers for (an ad event's name is followed by "."
 * and the ad's integration key), the ad events an activity ad's resume and pause are sent as,
 * and the keys of the integration in an event's JSON.
 */
public class LocalEventConsts {
    /**
     * Registered as name + "." + integration key; with the key k1 this is "intg_ad_clicked.k1".
     * Only these ad event names take the suffix.
     */
    public static final String EVENT_INTG_AD_CLICKED = "intg_ad_clicked";
    public static final String EVENT_INTG_AD_CLOSED = "intg_ad_closed";
    public static final String EVENT_INTG_AD_DISPLAYED = "intg_ad_displayed";
    public static final String EVENT_INTG_AD_DISPLAYED_EXTRA = "intg_ad_displayed_extra";
    public static final String EVENT_INTG_WEBVIEW_ATTACHED = "intg_webview_attached";
    public static final String EVENT_WEB_CHROME_CLIENT = "web_chrome_client";
    public static final String EVENT_CUSTOM = "custom";

    public static final String EVENT_APP_TO_BACKGROUND = "app_to_background";
    public static final String EVENT_APP_TO_FOREGROUND = "app_to_foreground";
    public static final String EVENT_ACTIVITY_CREATED = "activity_created";
    public static final String EVENT_ACTIVITY_STARTED = "activity_started";
    public static final String EVENT_ACTIVITY_RESUMED = "activity_resumed";
    public static final String EVENT_ACTIVITY_PAUSED = "activity_paused";
    public static final String EVENT_ACTIVITY_STOPPED = "activity_stopped";
    public static final String EVENT_ACTIVITY_SAVE_INSTANCE_STATE = "activity_save_instance_state";
    public static final String EVENT_ACTIVITY_DESTROYED = "activity_destroyed";

    /**
     * Both names are EventTypes values, so an activity ad's resume and pause go out under those
     * types. Changing EventTypes changes them.
     */
    public static final String EVENT_ACT_RESUMED = EventTypes.CUSTOM_APP_RESUME;
    public static final String EVENT_ACT_PAUSED = EventTypes.HIDDEN;

    /**
     * Keys in an event's JSON that identify the integration.
     */
    public static final String EVENT_KEY_INTEGRATION = "integration";
    public static final String EVENT_KEY_IV = "iv";
    public static final String EVENT_KEY_SIV = "siv";
}
