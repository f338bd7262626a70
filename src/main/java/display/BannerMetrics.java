/*
 * Computes, through a companion object, the pixel height of a 50 dp banner for an activity's
 * screen density.
 */
package display;

import android.app.Activity;

/**
 * Room a standard banner takes on screen.
 */
public class BannerMetrics {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * Distance from the top of the banner slot to the content under a standard 50 dp banner, in
         * pixels. Less the banner's measured height, it is the room still missing for the banner.
         */
        public int getBannerTop(Activity activity) {
            // At density 2.75, 50 x 2.75 = 137.5, which rounds to 138 px.
            return Math.round(50 * activity.getResources().getDisplayMetrics().density);
        }
    }
}
