/*
 * Checks which MRAID commands make MraidUnloadCommandHandler drop its cache item. The unload and
 * close methods, matched ignoring case and JSON whitespace, remove the item from MraidCache.ITEMS
 * and pass its key to the listener. Any other method does neither, even when another field says
 * close.
 */
package io.presage.mraid.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import io.presage.common.network.models.NetworkModel;
import io.presage.mraid.MraidUnloadCommandHandler;

public class MraidUnloadCommandHandlerTest {
    private final List<String> unloaded = new ArrayList<>();
    private final MraidUnloadListener listener = unloaded::add;

    /**
     * Adds a new item to the shared static ITEMS list, handles one command, and reports whether
     * the item is still in the list; items that stay are left there for later tests.
     */
    private boolean handle(String command, String key) {
        MraidCacheItem item = new MraidCacheItem(key);
        MraidCache.ITEMS.add(item);
        new MraidUnloadCommandHandler(new NetworkModel(), listener, item).handleCommand(command);
        return MraidCache.ITEMS.contains(item);
    }

    @Test
    public void unloadAndCloseRemoveTheItemAndCallTheListenerOtherCommandsDoNeither() {
        assertEquals(false, handle("{\"method\":\"unload\"}", "ad-1"));
        assertEquals(false, handle("{ \"method\" : \"CLOSE\" }", "ad-2"));
        assertTrue(handle("{\"method\":\"expand\",\"url\":\"close\"}", "ad-3"));

        // Only the two removed items reach the listener, in the order they were handled.
        assertEquals(List.of("ad-1", "ad-2"), unloaded);
    }
}
