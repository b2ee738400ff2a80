/*
 * Starts an open-ended stopwatch when clicked: the chronometer is shown and started from the
 * current elapsed realtime, and the start button is hidden. The stop button is rewired so that its
 * next click stops the chronometer and passes the elapsed milliseconds to finishWithResult.
 */
package app.quiz.timer;

import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.physical_tracker.ui.chronometer.ChronoFragment;

public class ChronoStartClickListener implements View.OnClickListener {
	public final ChronoFragment chronoFragment;
	public final ImageButton startButton;
	public final Button stopButton;

	public ChronoStartClickListener(ChronoFragment chronoFragment, ImageButton startButton, Button stopButton) {
		this.chronoFragment = chronoFragment;
        this.startButton = startButton;
		this.stopButton = stopButton;
	}

	@Override
	public void onClick(View v) {
		chronoFragment.chronometer.setVisibility(View.VISIBLE);
		// Both this base and the stop handler read elapsedRealtime, so the result is a plain
		// difference that wall-clock changes cannot shift.
		chronoFragment.baseTime = SystemClock.elapsedRealtime();
		chronoFragment.chronometer.setBase(chronoFragment.baseTime);
		chronoFragment.chronometer.start();

		startButton.setVisibility(View.GONE);
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chronoFragment.chronometer.stop();
				// Record exact time as end of chrono
				chronoFragment.finishWithResult(SystemClock.elapsedRealtime() - chronoFragment.chronometer.getBase());
			}
		});
		stopButton.setText("Stop");
	}

}
