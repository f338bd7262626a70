/*
 * Checks the small result-returning screens: the bonus screen, the local interstitial and the
 * hint-without-ad screen. Each is built with Robolectric and its OK button is clicked through
 * okResult. The result is then handed back to the game with receiveResult, so the test covers both
 * the screen's result and the game's handling of it. startGame reaches a running game from Home's
 * skill button, with or without a daily bonus pending.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.prefs.SharedPrefs;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Before
    public void playableMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Clicks the given OK button and requires the screen to finish with RESULT_OK. It returns the
     * result intent for the caller to inspect or pass back.
     */
    private Intent okResult(Activity dialog, int okId) {
        dialog.findViewById(okId).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        return shadowOf(dialog).getResultIntent();
    }

    /**
     * Home must exist before its prefs can be set and its skill button clicked. The game is built
     * from the intent Home started.
     */
    private MainActivity startGame(boolean dailyBonus) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is set after Home has started but before the game exists, so only the game acts
        // on it.
        SharedPrefs.setDailyBonus(home, dailyBonus);
        home.findViewById(R.id.skillModeButton).performClick();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Three seconds of main-looper time let the game's delayed startup run, including any
        // request for the bonus screen.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return game;
    }

    @Test
    public void dailyBonusReturnsItsValueAndTheGameCreditsIt() {
        MainActivity game = startGame(true);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;

        BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class, intent).setup().get();
        assertEquals(bonus.getString(R.string.daily_bonus_title), ((TextView) bonus.findViewById(R.id.messageBonus)).getText().toString());
        Intent result = okResult(bonus, R.id.buttonOk);
        assertEquals("bonus", result.getStringExtra("choix"));
        // A daily bonus is worth 20 coins.
        assertEquals(20, result.getIntExtra("INTENT_VALUE_BONUS_KEY", 0));

        shadowOf(game).receiveResult(intent, Activity.RESULT_OK, result);
        // The new user's 200 coins plus the 20 returned in the result give 220.
        assertEquals(220, game.userDao.findUser().getCoins());
        assertEquals(1, SharedPrefs.getNbGotDailyBonus(game));
    }

    @Test
    public void bonusWithoutValueOrTypeClosesWithoutResult() {
        // Neither an empty intent nor a value without a bonus type is enough. Both close the
        // screen at once with RESULT_CANCELED and no data.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("INTENT_VALUE_BONUS_KEY", 20)}) {
            BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class, intent).setup().get();
            assertTrue(bonus.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(bonus).getResultCode());
        }
    }

    @Test
    public void localInterstitialReturnsToTheGameWhichLoadsTheNextAd() {
        MainActivity game = startGame(false);
        // With no network interstitial loaded, showInterstitial falls back to starting the local
        // InterstitialActivity for a result.
        game.adFragment.interstitialAd = null;
        game.showInterstitial();
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        Intent result = okResult(Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get(), R.id.interstitialButtonOk);
        assertEquals("interstitial_local", result.getStringExtra("choix"));

        shadowOf(game).receiveResult(intent, Activity.RESULT_OK, result);
        // Receiving the local interstitial's result makes the game load its next ad.
        assertTrue(game.adFragment.isInterstitialLoaded());
    }

    @Test
    public void hintWithoutAdReturnsItsChoice() {
        // Built without an intent, since the screen needs no input to return its choice.
        HintWithoutAdActivity hint = Robolectric.buildActivity(HintWithoutAdActivity.class).setup().get();
        assertEquals("pro_version_hint", okResult(hint, R.id.buttonOk).getStringExtra("choix"));
    }
}
