/*
 * Holds one lazily created, app-wide looping music track and starts or pauses it according to a
 * static enabled flag.
 */
package app.prefs;

import android.content.Context;

import com.belroto.braingames.orion.dog.R;

public class MusicController {

    public static boolean musicEnabled ;

    public static void pauseMusic () {
        if(track != null ) {
            if(track.isPlaying()) {
                track.pause();
            }
        }
    }

    /**
     * Only records the flag; a track that is already playing keeps playing until pauseMusic is
     * called.
     */
    public static void setMusicEnabled (boolean enabled) {
        musicEnabled = enabled ;
    }

    public static void playMusic (Context ctx) {
        if(track != null) {
            if(!track.isPlaying() && musicEnabled) {
                track.start();
            }

        } else {
            // create and play
            track = MusicTrack.create(ctx, R.raw.music, musicEnabled );
            if(musicEnabled) {
                track.start();
            }

        }
    }
    public static MusicTrack track ;
}
