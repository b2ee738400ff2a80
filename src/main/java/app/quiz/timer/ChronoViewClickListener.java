package app.quiz.timer;

import android.view.View;
import android.widget.ImageButton;

import com.example.physical_tracker.ui.chronometer.ChronoFragment;
import com.example.physical_tracker.ui.chronometer.ChronoView;

public class ChronoViewClickListener implements View.OnClickListener {
	public final ChronoFragment chronoFragment;
	public final ImageButton startButton;
	public final ChronoView chronoView;
	public final MetronomeTicker callback;
	public final int index;

	public ChronoViewClickListener(ChronoFragment chronoFragment, ImageButton startButton, ChronoView chronoView, int index, MetronomeTicker callback) {
		this.chronoFragment = chronoFragment;
		this.startButton = startButton;
		this.chronoView = chronoView;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Hidden so the countdown cannot be restarted from this button.
		startButton.setVisibility(View.GONE);
		// The fragment's countDownTimer must already exist when the button is clicked.
		chronoFragment.countDownTimer.start();
		chronoView.startAnimation(index);
		if (callback != null) {
			// The first run() beeps at once and then reschedules itself.
			callback.run();
		}
	}
}
