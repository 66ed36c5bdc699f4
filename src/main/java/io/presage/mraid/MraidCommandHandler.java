package io.presage.mraid;

import io.presage.common.network.models.NetworkModel;

/**
 * <p>Base of the handlers of the commands a creative sends through the MRAID bridge</p>
 */
public abstract class MraidCommandHandler {
    private final NetworkModel model;

    public MraidCommandHandler(final NetworkModel model) {
        this.model = model;
    }

    /**
     * Receives the command as raw JSON text; parsing is left to each subclass.
     */
    public abstract void handleCommand(final String jsonObjectString);
}
