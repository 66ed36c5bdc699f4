package com.dralatec.traceback;

/**
 * An expander a connector registers for its outgoing ad events.
 */
public interface ConnectorEventExpander {
}
