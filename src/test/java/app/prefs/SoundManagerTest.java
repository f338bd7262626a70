/*
 * Checks the SoundManager singleton and the static MusicController against Robolectric's shadow
 * SoundPool and MediaPlayer.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import com.belroto.braingames.orion.dog.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void soundManagerLoadsEveryKeyAndPlaysOne() {
        SoundManager sounds = SoundManager.getInstance();
        sounds.load(context);
        // load registers one sound id per key, so the map's size equals initialCapacity.
        assertEquals(sounds.initialCapacity, sounds.soundIds.size());

        sounds.play("to_neura_style");
        // The key passed to play names the raw resource that is played.
        assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(R.raw.to_neura_style));

        // While disabled, play returns -1 and plays nothing. The flag is restored afterwards
        // because getInstance hands the same object to later callers.
        sounds.setEnabled(false);
        assertEquals(-1, sounds.play("coins"));
        assertFalse(shadowOf(sounds.soundPool).wasResourcePlayed(R.raw.coins));
        sounds.setEnabled(true);
    }

    @Test
    public void musicControllerPlaysAndPausesTheMusic() {
        // Every media source reports a 500 ms duration, so the shadow MediaPlayer can prepare and
        // play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        MusicController.setMusicEnabled(true);
        MusicController.playMusic(context);
        assertTrue(MusicController.track.isPlaying());

        MusicController.pauseMusic();
        assertFalse(MusicController.track.isPlaying());

        // With music switched off, playMusic leaves the track stopped.
        MusicController.setMusicEnabled(false);
        MusicController.playMusic(context);
        assertFalse(MusicController.track.isPlaying());
    }
}
