/*
 * Checks what Home's mode buttons start, both before and after a saved game exists, and what a
 * first start creates. Each test starts Home and idles the main looper. click presses a button and
 * returns the next intent Home started. A saved game changes the targets: the mode buttons move
 * from welcome levels to the packs screen, and a quick-start button appears that resumes the game.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void playableMusic() {
        // The media player shadow must know every source's duration or preparing Home's music
        // fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work Home posted while starting, so user creation and button visibility are
        // finished before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private Intent click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // Each call takes the intent off the shadow's queue, so successive clicks read their own
        // intents.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void firstStartCreatesTheUserAndShowsTheModes() {
        HomeActivity home = startHome();

        // A first start creates a user with 200 coins and hides quick start, because there is no
        // game to resume.
        assertEquals(200, home.userDao.findUser().getCoins());
        assertEquals(View.VISIBLE, home.findViewById(R.id.skillModeButton).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.infiniteModeButton).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.textviewChooseOneMode).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.quickStartButton).getVisibility());
    }

    @Test
    public void beforeAnyGameTheModesOpenTheirWelcomeLevel() {
        HomeActivity home = startHome();

        Intent genius = click(home, R.id.skillModeButton);
        assertEquals(MainActivity.class.getName(), genius.getComponent().getClassName());
        assertEquals("genius", genius.getStringExtra("mode"));
        assertEquals("g_welcome", genius.getStringExtra("pack"));
        // A mode with no saved game opens level 1 of its welcome pack directly in the game.
        assertEquals(1, genius.getIntExtra("realLevel", 0));

        Intent relax = click(home, R.id.infiniteModeButton);
        assertEquals("relax", relax.getStringExtra("mode"));
        assertEquals("r_welcome", relax.getStringExtra("pack"));
        assertEquals(1, relax.getIntExtra("realLevel", 0));
    }

    @Test
    public void afterAGameTheModesOpenTheirPacksAndQuickStartResumesIt() {
        ((CheckoutApplication) RuntimeEnvironment.getApplication()).gameDao.insertGame("relax", "r_set2", 4, 0, 0);
        HomeActivity home = startHome();

        Intent genius = click(home, R.id.skillModeButton);
        assertEquals(PacksActivity.class.getName(), genius.getComponent().getClassName());
        assertEquals("genius", genius.getStringExtra("mode"));
        assertEquals("relax", click(home, R.id.infiniteModeButton).getStringExtra("mode"));

        // Quick start resumes the saved game, reusing its mode and pack.
        Intent quickStart = click(home, R.id.quickStartButton);
        assertEquals(MainActivity.class.getName(), quickStart.getComponent().getClassName());
        assertEquals("relax", quickStart.getStringExtra("mode"));
        assertEquals("r_set2", quickStart.getStringExtra("pack"));
    }
}
