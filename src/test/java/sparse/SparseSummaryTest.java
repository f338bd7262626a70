/*
 * Checks how SparseSummary totals SparseIntArray values by key range and subtracts totals;
 * Robolectric runs the Android class inside a JVM test.
 */
package sparse;

import static org.junit.Assert.assertEquals;

import android.util.SparseIntArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SparseSummaryTest {

	@Test
	public void summarizesByKeyAndSubtracts() {
		SparseIntArray counts = new SparseIntArray();
		counts.put(5, 2);
		counts.put(20, 3);
		counts.put(800, 4);
		SparseSummary.Totals totals = SparseSummary.summarize(new SparseIntArray[] {counts});
		// Every value adds to the total, 2 + 3 + 4 = 9; keys 20 and 800 give 3 + 4 = 7 above 16,
		// and key 800 alone gives 4 above 700.
		assertEquals(9, totals.getTotal());
		assertEquals(7, totals.getAbove16());
		assertEquals(4, totals.getAbove700());
		// A null array gives all-zero totals.
		SparseSummary.Totals empty = SparseSummary.summarize(null);
		assertEquals(0, empty.getTotal());
		// Each field is 0 minus the other total, so every field turns negative.
		SparseSummary.Totals diff = empty.subtract(totals);
		assertEquals(-9, diff.getTotal());
		assertEquals(-7, diff.getAbove16());
		assertEquals(-4, diff.getAbove700());
	}
}
