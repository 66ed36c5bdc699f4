/*
 * Groups several connectors behind one connector. Configuration, initialization and shutdown fan
 * out to every added connector in the order they were added. Name and version queries are answered
 * by the first connector added.
 */
package com.dralatec.traceback.attribution;

import android.content.Context;

import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.IDralatecMultiConnector;
import com.dralatec.traceback.DralatecConnector;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiConnector extends BaseConnector implements IDralatecMultiConnector {

    /**
     * Kept in insertion order, which fixes the order of the fan-out calls.
     */
    private List<DralatecConnector> connectors = new ArrayList<DralatecConnector>();

    protected MultiConnector(Context context, IAgent agent) {
        super(context, agent);
    }

    @Override
    public void setConfig(SessionId config) {
        // The base class gets the config first. Connectors added after this call do not receive
        // it.
        super.setConfig(config);
        for (DralatecConnector connector : connectors) {
            connector.setConfig(config);
        }
    }

    @Override
    public void addConnector(DralatecConnector connector) {
        // There is no duplicate check, so a connector added twice is configured, initialized and
        // shut down twice.
        connectors.add(connector);
    }

    @Override
    public void initialize() {
        for (DralatecConnector connector : connectors) {
            connector.initialize();
        }

    }

    @Override
    public String getConnectorName() {
        // At least one connector must be added first; on an empty list get(0) throws
        // IndexOutOfBoundsException.
        return connectors.get(0).getConnectorName();
    }

    @Override
    public String getConnectorDisplayName() {
        return connectors.get(0).getConnectorDisplayName();
    }

    @Override
    public String getConnectorVersion() {
        return connectors.get(0).getConnectorVersion();
    }

    @Override
    public String getSdkVersion() {
        return connectors.get(0).getSdkVersion();
    }

    @Override
    public String getMinAgentVersion() {
        return connectors.get(0).getMinAgentVersion();
    }

    @Override
    public String getMinSdkVersion() {
        return connectors.get(0).getMinSdkVersion();
    }

    @Override
    public String getMaxSdkVersion() {
        return connectors.get(0).getMaxSdkVersion();
    }

    @Override
    public void shutdown() {
        for (DralatecConnector connector : connectors) {
            connector.shutdown();
        }

    }
}
