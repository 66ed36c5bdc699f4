package com.dralatec.traceback.attribution;

import java.util.Map;

/**
 * Takes the attribution one source has read: its source code, the attribution as a map and the
 * id the attribution SDK gives the device (null where it has none).
 */
interface AttributionCallback {
    /**
     * sourceCode is the source's short tag, e.g. "kc" or "is".
     */
    void deliver(String sourceCode, Map<String, String> data, String sdkId);
}
