package com.dralatec.traceback;

/**
 * The app's listener for the ads its connectors show, set with AdEventTracker.setAdListener.
 */
public interface AdListener {
    /** An ad of {@code sdk} was displayed. */
    void adDisplayed(String sdk, Advertising.AdType type);

    /** An ad of {@code sdk} is no longer shown: the tracker tells this when the ad is closed. */
    void adClosed(String sdk, Advertising.AdType type);
}
