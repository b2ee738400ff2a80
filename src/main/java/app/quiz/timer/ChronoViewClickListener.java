/*
 * Starts a fixed-length countdown when clicked: it hides the start button, starts the fragment's
 * countDownTimer, animates the ChronoView over duration and, if a metronome was supplied, starts
 * it beating.
 */
package app.quiz.timer;

import android.view.View;
import android.widget.ImageButton;

import com.example.physical_tracker.ui.chronometer.ChronoFragment;
import com.example.physical_tracker.ui.chronometer.ChronoView;

public class ChronoViewClickListener implements View.OnClickListener {
	public final ChronoFragment chronoFragment;
	public final ImageButton startButton;
	public final ChronoView chronoView;
	public final MetronomeTicker metronomeTicker;
	public final int duration;

	public ChronoViewClickListener(ChronoFragment chronoFragment, ImageButton startButton, ChronoView chronoView, int duration, MetronomeTicker metronomeTicker) {
		this.chronoFragment = chronoFragment;
		this.startButton = startButton;
		this.chronoView = chronoView;
		this.duration = duration;
		this.metronomeTicker = metronomeTicker;
	}

	@Override
	public void onClick(View v) {
		startButton.setVisibility(View.GONE);
		chronoFragment.countDownTimer.start();
		chronoView.startAnimation(duration);
		if (metronomeTicker != null) {
			// run reposts itself before beating, so later beats follow at the metronome's interval
			// until running is cleared.
			metronomeTicker.run();
		}
	}
}
