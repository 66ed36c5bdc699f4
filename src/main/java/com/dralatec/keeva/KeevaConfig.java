package com.dralatec.keeva;

/**
 * Settings shared by every {@link Keeva} store.
 */
public final class KeevaConfig {
    /**
     * Read only by Keeva.decrypt. It is separate from LogUtils.logDebug.
     */
    public static boolean logDebug = false;

    private KeevaConfig() {
    }
}
