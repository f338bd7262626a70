/*
 * Checks that CallbackHolder delivers results only while an Sdk instance exists, and then posts
 * them through its Dispatcher to the main looper instead of calling back inline.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import dispatch.Dispatcher;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sdk.Sdk;
import sdk.SdkState;

@RunWith(RobolectricTestRunner.class)
public class CallbackHolderTest {

    @After
    public void dropSdk() {
        // The Sdk instance is static, so clearing it here lets the next test start without one.
        Sdk.Companion.setInstance(null);
    }

    @Test
    public void deliversThroughTheDispatcherAndDropsNullOrMissingSdk() {
        final List<String> seen = new ArrayList<String>();
        CallbackHolder<String> holder = new CallbackHolder<String>(result -> {
            seen.add(result);
            return Unit.INSTANCE;
        });
        // There is no Sdk yet, so this result is dropped and never reaches seen.
        holder.dispatch("lost");
        Sdk.Companion.setInstance(new Sdk(new SdkState(new Dispatcher())));
        holder.dispatch(null);
        holder.dispatch("done");
        // Nothing arrives before the main looper runs, and the null result is never delivered at
        // all.
        assertEquals(0, seen.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("done"), seen);
    }
}
