/*
 * Tests that the level selector unlocks levels up to the saved progress and that only an unlocked
 * level starts the game. A saved genius welcome game sets the progress. The selector is built
 * straight from an intent naming the mode and pack. The test then inspects its grid and
 * levelItems, taps a locked cell and an open one, and reads the resulting game intent.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectorActivityTest {

    @Test
    public void levelsOpenAsFarAsTheProgressAndAnOpenOneStartsTheGame() {
        // Every media source gets a 500 ms duration so the selector's music can be prepared under
        // the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        CheckoutApplication app = (CheckoutApplication) RuntimeEnvironment.getApplication();
        // This saved game row sets how far the welcome pack is unlocked.
        app.gameDao.insertGame("genius", "g_welcome", 2, 1, 0);
        Intent intent = new Intent(app, LevelSelectorActivity.class).putExtra("mode", "genius").putExtra("pack", "g_welcome");
        LevelSelectorActivity selector = Robolectric.buildActivity(LevelSelectorActivity.class, intent).setup().get();

        assertEquals("Pack WELCOME", ((TextView) selector.findViewById(R.id.packTitle)).getText().toString());
        GridView grid = selector.findViewById(R.id.gridLevels);
        // The welcome pack has six levels. Index 2 is both unlocked and current, and index 3 is
        // still locked.
        assertEquals(6, grid.getAdapter().getCount());
        assertTrue(selector.levelItems[2].unlocked && selector.levelItems[2].current);
        assertEquals(false, selector.levelItems[3].unlocked);

        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        // Tapping the locked cell at position 3 starts nothing.
        assertNull(shadowOf(selector).getNextStartedActivity());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent game = shadowOf(selector).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("genius", game.getStringExtra("mode"));
        assertEquals("g_welcome", game.getStringExtra("pack"));
        // Grid positions count from zero, so the open cell at position 2 starts real level 3.
        assertEquals(3, game.getIntExtra("realLevel", 0));
    }
}
