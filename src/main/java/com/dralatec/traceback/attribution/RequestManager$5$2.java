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
        RequestManager.getConnectivity(this.task.owner).removeListener(this);
        RequestManager.executeAgain(this.task.owner, this.callback, this.supplier);
    }
}
