/*
 * Counts down for a ChronoFragment, storing the time left in its remainingMillis and showing it in
 * a TextView on each tick. When time runs out, it shows zero, stops and releases any metronome,
 * and reports -1 to the fragment.
 */
package app.quiz.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.physical_tracker.ui.chronometer.ChronoFragment;

public class ChronoCountDownTimer extends CountDownTimer {
	public final ChronoFragment chronoFragment;
	public final TextView display;

	public ChronoCountDownTimer(ChronoFragment chronoFragment, long millisInFuture, long countDownInterval, TextView display) {
		super(millisInFuture, countDownInterval);
		this.chronoFragment = chronoFragment;
		this.display = display;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		chronoFragment.remainingMillis = millisUntilFinished;
		// The shown time is shifted up one second, so with 4300 ms left formatTime receives 5300.
		display.setText(ChronoFragment.formatTime(chronoFragment, millisUntilFinished + 1000));
	}

	@Override
	public void onFinish() {
		display.setText("00:00");
		MetronomeTicker ticker = chronoFragment.metronomeTicker;
		if (ticker != null) {
			// Stop the metronome and free its sound
			ticker.handler.removeCallbacks(ticker);
			ticker.running = false;
			ticker.soundPool.release();
		}
		chronoFragment.finishWithResult(-1);
	}
}
