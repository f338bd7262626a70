/*
 * Checks that ConsentSequence lists CORE first, then PUBLISHER_TC and VENDORS_DISCLOSED, in that
 * order, each only when its TCModel flag is set.
 */
package tcf;

import static org.junit.Assert.assertEquals;

import java.util.List;
import model.TCModel;
import org.junit.Test;
import segment.Segment;

public class ConsentSequenceTest {

    private static List<Segment> segments(boolean publisherTc, boolean vendorsDisclosed) {
        // The cast expects getSequence to return a ListValue; any other kind fails the test with a
        // ClassCastException.
        return ((SequenceValue.ListValue) new ConsentSequence(new TCModel(publisherTc, vendorsDisclosed)).getSequence()).getList();
    }

    @Test
    public void coreThenEachSegmentTheModelCallsFor() {
        assertEquals(List.of(Segment.CORE), segments(false, false));
        assertEquals(List.of(Segment.CORE, Segment.PUBLISHER_TC, Segment.VENDORS_DISCLOSED), segments(true, true));
        assertEquals(List.of(Segment.CORE, Segment.VENDORS_DISCLOSED), segments(false, true));
    }
}
