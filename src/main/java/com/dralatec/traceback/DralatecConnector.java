package com.dralatec.traceback;

import android.content.Context;

import com.dralatec.traceback.attribution.SessionId;

/**
 * An ad-network connector as the SDK sees it: its identity, its lifecycle, and the
 * JavaScript it brings ({@link #getJs()}), whose functions {@link #callJsFunction} calls.
 */
public interface DralatecConnector {
    Context getContext();

    IAgent getAgent();

    /**
     * Agent.addConnector calls this after initialize, and again whenever the config is fetched.
     */
    void setConfig(SessionId config);

    void initialize();

    void shutdown();

    String getConnectorName();

    String getConnectorDisplayName();

    String getConnectorVersion();

    String getSdkVersion();

    String getMinAgentVersion();

    String getMinSdkVersion();

    String getMaxSdkVersion();

    String getFullSdkVersion();

    /** Script run once in a WebView; its value is the JSON text {"n": namespace, "i": identifier}. */
    String getJs();

    /**
     * Calls a function the script from getJs defined. The outcome goes to the callback.
     */
    void callJsFunction(JsCallback callback, String functionName, Object... params);
}
