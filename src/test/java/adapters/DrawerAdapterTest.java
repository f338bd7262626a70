/*
 * Drives DrawerAdapter directly through getView under Robolectric to check how each of its three
 * row kinds is bound. A second test lets a real ListView measure and lay out while scrolling, so
 * recycled rows pass back through the adapter. Rows are added in order, so positions follow the
 * add calls: header 0, item 1, connect row 2.
 */
package adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.belroto.braingames.orion.dog.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerAdapterTest {

    @Test
    public void bindsHeadersItemsAndTheProfileRow() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        DrawerAdapter adapter = new DrawerAdapter(context);
        adapter.addHeader(new MenuItem2("Settings", 0, null));
        adapter.addItem(new MenuItem2("Music", R.drawable.ic_music, "Yes"));
        MenuItem2 profile = new MenuItem2("", R.drawable.ic_person, null);
        adapter.addConnectItem(profile);
        list.setAdapter(adapter);
        // A one-element array lets the lambda record the clicked position, because a local
        // captured by a lambda must be effectively final.
        int[] clicked = {-1};
        list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);

        View header = adapter.getView(0, null, list);
        assertEquals("Settings", ((TextView) header.findViewById(R.id.textSeparator)).getText().toString());

        View item = adapter.getView(1, null, list);
        // The adapter is expected to lower-case the title, so "Music" shows as "music", while the
        // value text is shown unchanged.
        assertEquals("music", ((TextView) item.findViewById(R.id.item_title)).getText().toString());
        assertEquals("Yes", ((TextView) item.findViewById(R.id.item_value)).getText().toString());

        // While the profile title is empty, the connect row shows the sign-in button and hides the
        // icon.
        View connect = adapter.getView(2, null, list);
        View signIn = connect.findViewById(R.id.sign_in_button);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, connect.findViewById(R.id.item_icon).getVisibility());
        ((ViewGroup) signIn).getChildAt(0).performClick();
        // A click on the button's first child must reach the ListView's item-click listener with
        // the row's own position, 2.
        assertEquals(2, clicked[0]);

        // Giving the profile a title and rebinding the same view flips both visibilities. signIn
        // still refers to the view inside connect, so the assertion holds only if the adapter
        // rebinds that view in place rather than building a new one.
        profile.setTitle("Scores");
        connect = adapter.getView(2, connect, list);
        assertEquals(View.GONE, signIn.getVisibility());
        assertEquals(View.VISIBLE, connect.findViewById(R.id.item_icon).getVisibility());

        // After clear, a plain item added first reports view type 0.
        adapter.clear();
        adapter.addItem(new MenuItem2("Share", R.drawable.ic_star, null));
        assertEquals(0, adapter.getItemViewType(0));
    }

    @Test
    public void scrollingReusesRowsOnlyOfTheirOwnKind() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        DrawerAdapter adapter = new DrawerAdapter(context);
        // Ten plain items come first and the connect row last, at position 10, so scrolling to the
        // end hands rows of the other kind back for reuse.
        for (int i = 0; i < 10; i++) {
            adapter.addItem(new MenuItem2("Music", R.drawable.ic_music, "Yes"));
        }
        adapter.addConnectItem(new MenuItem2("", R.drawable.ic_person, null));
        list.setAdapter(adapter);
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        // Measuring at an exact 200 by 200 and laying out after each selection makes the list
        // build its visible rows for that position, which passes scrolled-off rows back to getView
        // as convert views.
        for (int position : new int[] {0, 5, 10}) {
            list.setSelection(position);
            list.measure(size, size);
            list.layout(0, 0, 200, 200);
        }

        // The last child is the connect row, and with its empty title it must show sign-in, which
        // the test expects only when rows are reused within their own kind.
        View connect = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.VISIBLE, connect.findViewById(R.id.sign_in_button).getVisibility());
    }
}
