/*
 * Wraps an optional listener and passes each non-null result to it by posting a task to the
 * dispatcher taken from the current Sdk config. Nothing is posted when the result, the Sdk
 * instance, its config or its dispatcher is null.
 */
package app.consent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;
import sdk.Sdk;
import sdk.SdkState;
import dispatch.Dispatcher;

public final class CallbackHolder<T> {
    private Function1<? super T, Unit> listener;

    public CallbackHolder() {
        // Calls the mask constructor with bit 1 set, so the listener starts as null.
        this(null, 1, null);
    }

    public CallbackHolder(Function1<? super T, Unit> listener) {
        this.listener = listener;
    }

    // Bit 1 of mask means the listener was left out and defaults to null.
    public CallbackHolder(Function1 listener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : listener);
    }

    public final void dispatch(T result) {
        if (result == null) return;

        Sdk sdk = Sdk.Companion.getInstance();
        if (sdk == null) return;

        SdkState config = sdk.getConfig();
        if (config == null) return;

        Dispatcher dispatcher = config.getDispatcher();
        if (dispatcher == null) return;

        // The listener is looked up only when the dispatcher runs the task, not when it is posted.
        // If the listener is null at that point, the task does nothing.
        Function0<Unit> task = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                notifyListener();
                return Unit.INSTANCE;
            }

            public final void notifyListener() {
                Function1<T, Unit> listener = CallbackHolder.this.getListener();
                if (listener != null) {
                    listener.invoke(result);
                }
            }
        };
        dispatcher.post(task);
    }

    public final Function1<T, Unit> getListener() {
        return (Function1<T, Unit>) this.listener;
    }
}
