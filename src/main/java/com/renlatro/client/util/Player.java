package com.renlatro.client.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

/**
 * Plays a local sound file and moves a SeekBar along with it. Once a second, while the sound is
 * playing and the bar is not held by the user, the bar is set to
 * getMax() * position / duration.
 */
public class Player {

	/**
	 * Created with the Player and never replaced, so callers may use it at any time.
	 */
	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private Handler handler = new Handler();

	private Runnable updateProgress = new Runnable() {
		public void run() {
			if (mediaPlayer.isPlaying() && !skbProgress.isPressed()) {
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					long position = (long) skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration;
					skbProgress.setProgress((int) position);
				}
			}
			handler.postDelayed(this, 1000);
		}
	};

	public Player(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * Starts playing the file at localPath. A file that cannot be opened is only printed, and
	 * nothing plays.
	 */
	public void playUrl(String localPath) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(localPath);
			mediaPlayer.prepare();
			mediaPlayer.start();
			handler.removeCallbacks(updateProgress);
			handler.post(updateProgress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	/**
	 * Stops the sound and the seek bar updates.
	 */
	public void stop() {
		handler.removeCallbacks(updateProgress);
		mediaPlayer.stop();
	}
}
