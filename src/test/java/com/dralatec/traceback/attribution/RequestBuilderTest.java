/*
 * Pins what a new RequestBuilder holds before anything is set: its URL and method strings, a
 * 120000 ms (two minute) timeout, 40 attempts, a limit of 9985, disabled, and empty header, cookie
 * and parameter collections.
 */
package com.dralatec.traceback.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RequestBuilderTest {

    @Test
    public void newBuilderHoldsItsDefaults() {
        RequestBuilder builder = new RequestBuilder();
        assertEquals("events/live", builder.getUrl());
        assertEquals("events/batch", builder.getMethod());
        assertEquals(120000, builder.getTimeoutMillis());
        assertEquals(40, builder.getAttempts());
        assertEquals(9985, builder.getLimit());
        assertFalse(builder.isEnabled());
        assertTrue(builder.getHeaders().isEmpty());
        assertTrue(builder.getCookies().isEmpty());
        assertTrue(builder.getParams().isEmpty());
    }
}
