/*
 * Callback that receives the key of an unloaded MRAID item.
 */
package io.presage.mraid.cache;

public interface MraidUnloadListener {
    void onUnload(String key);
}
