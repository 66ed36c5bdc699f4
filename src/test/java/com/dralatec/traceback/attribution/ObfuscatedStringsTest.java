/*
 * Checks that join puts the API base address and a slash before a path, and that a null path gives
 * the base address with its trailing slash alone.
 */
package com.dralatec.traceback.attribution;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObfuscatedStringsTest {

    @Test
    public void joinPutsTheSeparatorBetweenBaseAddressAndPath() {
        ObfuscatedStrings strings = new ObfuscatedStrings();
        assertEquals("https://api.traceback.dralatec.com/config", strings.join("config"));
        assertEquals("https://api.traceback.dralatec.com/", strings.join(null));
    }
}
