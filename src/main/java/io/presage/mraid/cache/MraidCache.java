/*
 * Process-wide list of cached MRAID items; removal locks on the list itself, matching items by
 * equals.
 */
package io.presage.mraid.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>The MRAID items cached for display</p>
 */
public final class MraidCache {
    static final List<MraidCacheItem> ITEMS = new ArrayList<>();

    private MraidCache() {
    }

    public static void removeItem(final MraidCacheItem item) {
        synchronized (ITEMS) {
            ITEMS.remove(item);
        }
    }
}
