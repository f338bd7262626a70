/*
 * Simulates a ready interstitial ad and a ready rewarded ad: newInstance marks both as loaded, and
 * showing one runs its reward on the host activity at once and then loads the next. The rewarded
 * state is kept in rewardedLoaded, and the interstitial state in whether interstitialAd is null.
 * The host must be MainActivity for the game origins and the interstitial, and ShopActivity for
 * "shop".
 */
package com.belroto.braingames.orion.dog;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * A stand-in for the AdMob interstitial and rewarded ads. Keeps an interstitial and a rewarded ad
 * ready for the game and the shop. No ad network is reached: an ad is loaded as soon as it is
 * asked for, and one that is shown counts as watched to its end.
 */
public class AdFragment extends Fragment {

    public boolean adLoadFailed;
    public Object rewardedAd;
    public String adOrigin;
    public Interstitial interstitialAd;
    private boolean rewardedLoaded;

    public static AdFragment newInstance(String adOrigin, boolean keywordsEnabled, String keywords) {
        AdFragment fragment = new AdFragment();
        fragment.loadRewarded(adOrigin);
        fragment.loadInterstitial();
        return fragment;
    }

    public void loadRewarded(String origin) {
        adOrigin = origin;
        // rewardedAd holds the origin string as the loaded ad.
        rewardedAd = origin;
        rewardedLoaded = true;
    }

    public boolean isRewardedLoaded() {
        return rewardedLoaded;
    }

    /**
     * The reward goes to the screen by origin: a hint, the solution, more moves or the next level
     * in the game, coins in the shop. A new rewarded ad is then loaded.
     */
    public void showRewarded(String origin) {
        // It is cleared first so that isRewardedLoaded reads false while the reward runs; an
        // origin matching no case grants nothing but still reloads.
        rewardedLoaded = false;
        Activity activity = getActivity();
        switch (origin) {
            case "hint":
                ((MainActivity) activity).showHint(true);
                break;
            case "solution":
                ((MainActivity) activity).showSolution();
                break;
            case "more_moves":
                ((MainActivity) activity).refillMoves();
                break;
            case "next_level":
                ((MainActivity) activity).onTurnEnded();
                break;
            case "shop":
                ((ShopActivity) activity).addCoins(origin);
                break;
        }
        loadRewarded(origin);
    }

    public void loadInterstitial() {
        interstitialAd = new Interstitial();
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    public class Interstitial {

        /**
         * Closing the ad ends the turn, as the result of InterstitialActivity does; the next one
         * is loaded.
         */
        public void show(Activity activity) {
            // Clearing first makes isInterstitialLoaded false while onTurnEnded runs;
            // loadInterstitial then makes it true again.
            interstitialAd = null;
            ((MainActivity) activity).onTurnEnded();
            loadInterstitial();
        }
    }
}
