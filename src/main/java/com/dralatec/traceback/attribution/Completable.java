/*
 * A single callback signalling that some work has finished.
 */
package com.dralatec.traceback.attribution;

public interface Completable {
    void complete();
}
