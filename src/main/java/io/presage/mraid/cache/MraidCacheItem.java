/*
 * An MRAID cache entry identified by a key fixed at construction.
 */
package io.presage.mraid.cache;

public class MraidCacheItem {
    private final String key;

    public MraidCacheItem(final String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
