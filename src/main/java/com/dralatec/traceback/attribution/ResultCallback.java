/*
 * Receives a server response with its body text, or an error response.
 */
package com.dralatec.traceback.attribution;

public interface ResultCallback {
    void onResult(ServerResponse response, String content);

    void onError(ServerResponse response);
}
