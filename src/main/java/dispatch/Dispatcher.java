/*
 * Posts tasks to a Handler on the main looper, wrapping each Kotlin function as a Runnable.
 */
package dispatch;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs each posted task later on the main thread.
 */
public final class Dispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final void post(Function0<Unit> task) {
        // The Unit that the function returns is dropped.
        this.handler.post(task::invoke);
    }
}
