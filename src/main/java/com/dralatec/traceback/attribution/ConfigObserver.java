package com.dralatec.traceback.attribution;

import java.io.UnsupportedEncodingException;

/**
 * Told by {@link ConfigManager} when its config is ready.
 */
public interface ConfigObserver {
    /**
     * May throw while encoding a value; whoever calls handle has to deal with it.
     */
    void handle(ConfigManager config) throws UnsupportedEncodingException;
}
