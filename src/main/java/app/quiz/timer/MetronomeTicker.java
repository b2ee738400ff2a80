package app.quiz.timer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;

import com.dynseo.physical_tracker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MetronomeTicker implements Runnable {

	public SoundPool soundPool;
	public int soundId;
	public long intervalMillis;
	/**
	 * A bar of four beats with only the first accented.
	 */
	public List<Boolean> beatPattern = new ArrayList<>(Arrays.asList(true, false, false, false));
	public int beatIndex;
	public Handler handler;
	public boolean running = true;

	public MetronomeTicker(Context context, int tempo) {
		// Initialize the SoundPool to play the timer_beep sound effect
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.build();

		soundPool = new SoundPool.Builder()
				.setMaxStreams(1)
				.setAudioAttributes(audioAttributes)
				.build();

		// Load the timer_beep sound effect
		soundId = soundPool.load(context, R.raw.timer_beep, 1);
		// Calculate the interval in milliseconds from the tempo (beats per minute)
		intervalMillis = 60 * 1000 / tempo;

		// Initialize the handler to schedule the periodic timer_beep
		handler = new Handler();
	}

	@Override
	public void run() {
		if (running) {
			// Rescheduled before playing, so the beat continues until running is cleared or the
			// callbacks are removed.
			handler.postDelayed(this, intervalMillis);

			// Calculate the index of the current position in the beat pattern
			int currentIndex = beatIndex %= beatPattern.size();
			// Determine if the current position is an accent
			boolean isAccent = beatPattern.get(currentIndex);

			// Increment the beat counter
			beatIndex++;

			// Play the timer_beep sound effect at the current position, at a higher playback rate if it's an accent
			if (soundId != -1) {
				// Accented beats play at 1.5x rate, which raises their pitch.
				float rate = isAccent ? 1.5f : 1.0f;
				soundPool.play(soundId, 1.0f, 1.0f, 0, 0, rate);
			}
		}
	}
}
