package com.dralatec.traceback.attribution;

final class RequestManager$5$2 implements Completable {
    private RequestManager$5 task;
    private ResultCallback callback;
    private RequestManager.ResultSupplier supplier;

    RequestManager$5$2(RequestManager$5 task, ResultCallback btVar, RequestManager.ResultSupplier buVar) {
        this.task = task;
        this.callback = btVar;
        this.supplier = buVar;
    }

    @Override
    public final void complete() {
        RequestManager.access$5000(this.task.owner).removeListener(this);
        RequestManager.access$5100(this.task.owner, this.callback, this.supplier);
    }
}
