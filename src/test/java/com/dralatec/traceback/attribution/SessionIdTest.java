/*
 * Checks that a session id is "s" followed by 32 lowercase hex digits, a UUID with its dashes
 * removed, and that two new ids differ.
 */
package com.dralatec.traceback.attribution;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SessionIdTest {

    @Test
    public void idIsThePrefixAndADashlessUuid() {
        String id = new SessionId().getId();
        assertTrue(id, id.matches("s[0-9a-f]{32}"));
        assertNotEquals(id, new SessionId().getId());
    }
}
