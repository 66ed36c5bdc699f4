package com.dralatec.traceback;

/**
 * The kinds of ads and advertiser ids an ad event names. An event carries the ad's type as the
 * int {@link AdType#fromInt} reads and its advertiser id's type as {@link AdvertiserIdType#getValue}.
 */
public final class Advertising {

    private Advertising() {
    }

    /** The ad's format; all but BANNER, NATIVE, NATIVE_HTML and EXTERNAL are full-screen. */
    public enum AdType {
        BANNER, INTERSTITIAL, NATIVE, NATIVE_HTML, EXTERNAL;

        /** @return the type whose number is {@code value}, or null for an unknown number */
        public static AdType fromInt(int value) {
            // The number is the constant's position: 1 gives INTERSTITIAL, while 5 and -1 give
            // null. Reordering the constants changes what numbers in events mean.
            return value >= 0 && value < values().length ? values()[value] : null;
        }
    }

    /** What the advertiser id of an event is: a store package, an Amazon id or a web domain. */
    public enum AdvertiserIdType {
        PACKAGE_NAME, AMAZON_ID, DOMAIN;

        public int getValue() {
            // PACKAGE_NAME is 0, AMAZON_ID 1 and DOMAIN 2. Reordering the constants changes the
            // values sent.
            return ordinal();
        }
    }
}
