/*
 * Opens the custom-level screen from Home and checks both paths through its create button. A relax
 * welcome game is inserted before Home starts, which makes Home's custom button open this screen.
 * Choosing an image, size, difficulty and rotation and pressing create stores a level, saves the
 * choices to SharedPrefs, launches the game on the new level and finishes the screen. A later Home
 * then resumes that level directly. Pressing create without an image only shows a tooltip.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.prefs.SharedPrefs;
import app.storage.PackLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

    private CheckoutApplication app;
    private CustomActivity custom;

    /** A played welcome level makes Home offer the custom mode; its button opens this screen. */
    @Before
    public void openFromHome() {
        // Every media source reports a 500 ms duration so the activities' music can be prepared
        // under the media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app = (CheckoutApplication) RuntimeEnvironment.getApplication();
        app.gameDao.insertGame("relax", "r_welcome", 2, 1, 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.customModeButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        custom = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
        // Runs the work the custom screen posted while starting, such as filling its image list,
        // before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdLevelIsPlayedOnTheChosenImageAndHomeResumesIt() {
        // The screen offers exactly these two images, so grid position 1 below selects "ph_2".
        assertEquals(Arrays.asList("ph_1", "ph_2"), custom.images);
        custom.findViewById(R.id.imageviewPhoto).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview_meditations);
        // performItemClick needs a row view, so the adapter builds the row for position 1 on the
        // spot.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Size progress 0 produces a 3-column level, and difficulty progress 3 is saved as 4, as
        // the assertions below show.
        custom.seekBarSize.setProgress(0);
        custom.seekBarDifficulty.setProgress(3);
        custom.rotationSwitch.setChecked(false);

        custom.findViewById(R.id.buttonCreate).performClick();
        // Advances the main looper clock by four seconds so work the create click delayed has run
        // before the level and launch intent are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        PackLevel level = app.levelDao.findLatestLevel("custom", "relax");
        assertEquals("ph_2", level.getPhSrc());
        assertEquals(3, level.getNbCol());
        // The fallback argument 0 differs from the expected 4, so a pass shows the value was
        // actually stored.
        assertEquals(4, SharedPrefs.getCustomModeDifficulty(custom, 0));
        // The fallback is true, so reading false proves the rotation switch's state was saved.
        assertEquals(false, SharedPrefs.getCustomModeWithRotation(custom, true));
        Intent play = shadowOf(custom).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("custom", play.getStringExtra("mode"));
        assertEquals("relax", play.getStringExtra("pack"));
        assertEquals(level.getRealLevel(), play.getIntExtra("realLevel", 0));
        assertTrue(custom.isFinishing());

        MainActivity game = Robolectric.buildActivity(MainActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The game built from the launch intent must load the very level row that was just
        // created.
        assertEquals(level.getId(), game.levelData.getId());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Once the custom level exists, Home's custom button goes straight to the game instead of
        // the creation screen.
        home.findViewById(R.id.customModeButton).performClick();
        Intent resume = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("relax", resume.getStringExtra("pack"));
        assertEquals(level.getRealLevel(), resume.getIntExtra("realLevel", 0));
    }

    @Test
    public void createWithNoImageShowsTheTooltipAndCreatesNothing() {
        custom.findViewById(R.id.buttonCreate).performClick();
        // One second of idling lets the create click's delayed work run, which here is only the
        // tooltip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The tooltip is a PopupWindow, so it is looked up through the application shadow rather
        // than as a dialog.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals(custom.getString(R.string.chooseImageMessage), ((TextView) tooltip.getContentView()).getText().toString());
        assertNull(app.levelDao.findLatestLevel("custom", "relax"));
        // No level row and no started activity show that creation stopped at the tooltip.
        assertNull(shadowOf(custom).getNextStartedActivity());
    }
}
