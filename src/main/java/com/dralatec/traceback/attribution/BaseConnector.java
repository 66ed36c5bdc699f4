package com.dralatec.traceback.attribution;

import android.content.Context;

import com.dralatec.traceback.DralatecConnector;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.JsContext;
import com.dralatec.traceback.SafeRunnable;

/**
 * The base of a connector: it keeps the context, the agent and the config the agent hands it,
 * and runs the connector's JavaScript ({@link #getJs()}) in a WebView of its own, made on the
 * main thread at the first call.
 */
public abstract class BaseConnector implements DralatecConnector {
    private final Context context;
    private final IAgent agent;
    private JsContext jsContext;
    /**
     * Null until the agent calls setConfig.
     */
    protected SessionId config;

    protected BaseConnector(Context context, IAgent agent) {
        this.context = context;
        this.agent = agent;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public IAgent getAgent() {
        return agent;
    }

    @Override
    public void setConfig(SessionId config) {
        this.config = config;
    }

    @Override
    public void callJsFunction(final JsCallback callback, final String functionName, final Object... params) {
        // The WebView behind the JsContext is made and called on the main thread, so both steps
        // are posted there.
        MainThread2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                // Made once on first call and reused; touched only on the main thread, so no lock.
                if (jsContext == null) {
                    jsContext = new JsContextImpl(new ContextHelper(context), getJs());
                }
                jsContext.callFunction(callback, functionName, params);
            }
        });
    }
}
