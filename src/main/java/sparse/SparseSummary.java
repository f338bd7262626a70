/*
 * Sums the counts in a SparseIntArray, also totalling the counts whose key exceeds 16 and the
 * counts whose key exceeds 700. Two summaries can then be subtracted field by field.
 */
package sparse;

import android.util.SparseIntArray;

public class SparseSummary {

	public static Totals summarize(SparseIntArray [] countsArray ) {
		int total = 0, above16 = 0, above700 = 0;
		
		// Only the first array element is read; a null array or a null first element yields
		// all-zero totals.
		if(countsArray != null && countsArray[0] != null ) {
			
			SparseIntArray counts = countsArray[0];
			for(int i=0; i < counts.size(); i++) {
			

				int key = counts.keyAt(i);
				int value = counts.valueAt(i);
				total += value;
				// The two checks are independent, so a key above 700 counts in both buckets. For
				// example, {10:3, 20:5, 800:2} gives total 10, above16 7 and above700 2.
				if( key > 700) {
					above700 += value;
				}
				if( key > 16) {
					above16 += value;
				}
			}
		}
		return new Totals(total, above16, above700);
	}
	
	public static class Totals {
		
		int total=0;
		int above16=0;
		int above700=0;
		
		public Totals(int total, int above16, int above700) {
			super();
			this.total = total;
			this.above16 = above16;
			this.above700 = above700;
		}
		public Totals subtract(Totals other) {
			int total = this.total - other.getTotal();
			int above16 = this.above16 - other.getAbove16();
			int above700 = this.above700 - other.getAbove700();
			return new Totals(total, above16, above700);
		}
		
		public int getAbove700() {
			return above700;
		}
		public int getAbove16() {
			return above16;
		}
		public int getTotal() {
			return total;
		}
	}
}
