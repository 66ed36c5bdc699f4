package com.dralatec.traceback;

/**
 * A connector made of several connectors.
 */
public interface IDralatecMultiConnector extends DralatecConnector {
    /**
     * This is itself a DralatecConnector, so Agent.addConnector takes the whole group as one: one
     * initialize and one setConfig per fetch.
     */
    void addConnector(DralatecConnector connector);
}
