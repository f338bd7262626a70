/*
 * Fills the banner slot with a fixed-height grey view and reaches no ad network; newInstance gives
 * a fresh fragment, and onCreateView builds the view each time it runs.
 */
package app.attrs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A stand-in for the AdMob banner: a plain 50 dp strip in the banner slot, as no ad network is reached.
 */
public class AdsFragment extends Fragment {

    public static AdsFragment newInstance(boolean consentGiven, boolean keywordsEnabled, String keywords) {
        return new AdsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View banner = new View(inflater.getContext());
        // The height is 50 dp turned into pixels by the screen density and rounded: at density 3
        // it is 150 px, and at 2.75 it is 138 px.
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(50 * inflater.getContext().getResources().getDisplayMetrics().density)));
        banner.setBackgroundColor(Color.LTGRAY);
        return banner;
    }
}
