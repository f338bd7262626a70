/*
 * Checks that ImageAdapter turns image names into ImageViews. The first bind sets a background at
 * once, while the recycled second bind receives its drawable later, through the main looper.
 */
package adapters;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {

    @Test
    public void bindsPlaceholderImagesByName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GridView grid = new GridView(context);
        ImageAdapter adapter = new ImageAdapter(context, Arrays.asList("ph_1", "ph_2"));
        ImageView first = (ImageView) adapter.getView(0, null, grid);
        assertNotNull(first.getBackground());

        // Gives the view a 64-pixel size before it is passed back as the convert view for position
        // 1.
        first.layout(0, 0, 64, 64);
        ImageView second = (ImageView) adapter.getView(1, first, grid);
        // Polls up to 100 times at 20 ms, about two seconds, idling the paused main looper each
        // time so that work posted to it can run, and stops as soon as a drawable is set.
        for (int i = 0; i < 100 && second.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(second.getDrawable());
    }
}
