/*
 * Plays one raw resource in a gapless loop by chaining two MediaPlayers. Each current player has a
 * prepared next player attached through setNextMediaPlayer. On completion the next player becomes
 * current, a fresh next player is prepared, and the finished player is released.
 */
package app.prefs;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicTrack {

	private Context context = null;
	private int resId = 0;
	private int loopCount = 1;
	boolean autoStart = true;

	private MediaPlayer current = null;
	private MediaPlayer next = null;
	/**
	 * Order matters: current is advanced before prepareNext so that the new successor is attached
	 * to the player that is now playing.
	 */
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer finishedPlayer) {
			current = next;
			prepareNext();
			finishedPlayer.release();
		}
	};

	public static MusicTrack create(Context ctx, int resId, boolean autoStart) {
		return new MusicTrack(ctx, resId, autoStart);
	}

	private MusicTrack(Context context, int resId, boolean autoStart) {
		this.context = context;
		this.resId = resId;
		this.autoStart = autoStart;
		current = MediaPlayer.create(context, resId);
		current.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Reads the field when the callback fires, so the autoStart value given to create
				// decides whether playback begins once the player is prepared.
				if(MusicTrack.this.autoStart) {
					current.start();
				}
			}
		});

		prepareNext();
	}

	private void prepareNext() {
		try {
			next = MediaPlayer.create(this.context, this.resId);
			current.setNextMediaPlayer(next);
			current.setOnCompletionListener(completionListener);
		} catch(Exception e) {

		}
	}

	public boolean isPlaying() {
		if(current != null) {
			return current.isPlaying();
		} else return false;
	}

	public void pause() {
		if(current != null) {
			current.pause();
		}
	}
	public void start() {
		if(current != null) {
			current.start();
		}
	}
}
