package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

final class RequestManager$5$3 extends SafeRunnable {
    private RequestManager$5 task;
    private ResultCallback callback;
    private ServerResponse response;

    RequestManager$5$3(RequestManager$5 task, ResultCallback btVar, ServerResponse buVar) {
        this.task = task;
        this.callback = btVar;
        this.response = buVar;
    }

    @Override
    public final void safeRun() throws Exception {
        this.callback.onError(this.response);
    }
}
