/*
 * Handles commands sent by an MRAID creative. When a message asks for unload or close, the
 * matching cache item is removed from MraidCache and its key is passed to the listener's onUnload.
 * The listener and the cache item are held weakly, so if either has been collected the message is
 * ignored. Detecting these commands is done by the static check in Companion.
 */
package io.presage.mraid;

import java.lang.ref.WeakReference;

import kotlin.text.StringsKt;

import io.presage.common.network.models.NetworkModel;
import io.presage.common.util.StringNormalizer;
import io.presage.mraid.cache.MraidCache;
import io.presage.mraid.cache.MraidCacheItem;
import io.presage.mraid.cache.MraidUnloadListener;

/**
 * <p>This class is used to handle calls to unload() or close() from the creative</p>
 */
public final class MraidUnloadCommandHandler extends MraidCommandHandler {
    private final WeakReference<MraidUnloadListener> listenerReference;
    private final WeakReference<MraidCacheItem> cacheItemReference;
    public static final Companion COMPANION = new Companion((byte) 0);

    public MraidUnloadCommandHandler(final NetworkModel model,
                    final MraidUnloadListener listener, final MraidCacheItem mraidCacheItem) {
        super(model);
        listenerReference = new WeakReference<>(listener);
        cacheItemReference = new WeakReference<>(mraidCacheItem);
    }

    @Override
    public final void handleCommand(final String jsonObjectString) {
        // Removal from the cache happens before the listener is called, so by the time onUnload
        // runs the item is already gone from MraidCache.
        if (Companion.isUnloadOrClose(jsonObjectString)) {
            // Get listener
            final MraidUnloadListener listener = listenerReference.get();
            if (listener != null) {
                final MraidCacheItem mraidCacheItem = cacheItemReference.get();
                if (mraidCacheItem != null) {
                    // Delete mraidCacheItem from the cache
                    MraidCache.removeItem(mraidCacheItem);
                    // Forward the close/unload event to the listener
                    listener.onUnload(mraidCacheItem.getKey());
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {

        }

        /**
         * The byte argument is ignored; this public constructor only delegates to the private one
         * and is the one COMPANION uses.
         */
        public Companion(byte marker) {
            this();
        }

        /**
         * Normalizes the message, then checks for substrings case-insensitively instead of parsing
         * JSON. For example, {"method":"Close"} matches the close pattern.
         */
        public static boolean isUnloadOrClose(String message) {
            message = StringNormalizer.normalize(message);
            return StringsKt.contains(message, "\"method\":\"unload\"", true) ||
                    StringsKt.contains(message, "\"method\":\"close\"", true);
        }

    }
}
