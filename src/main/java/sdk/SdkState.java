/*
 * Holds the Dispatcher passed in at construction and returns that same reference from its getter.
 */
package sdk;

import dispatch.Dispatcher;

public final class SdkState {
    private final Dispatcher dispatcher;

    public SdkState(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final Dispatcher getDispatcher() {
        return this.dispatcher;
    }
}
